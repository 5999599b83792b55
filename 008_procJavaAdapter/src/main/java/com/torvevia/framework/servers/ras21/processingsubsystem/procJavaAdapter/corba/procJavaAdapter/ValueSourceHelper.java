package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Class ValueSourceHelper
 */
public final class ValueSourceHelper {

    /**
     * Created once by type() and reused afterwards.
     */
    private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode typeCode_;

    /// 
    /// Inserts the instance of type ValueSource "val" into the "Any" "any".
    /// 
    /// @param  any The "Any" where the instance is to be inserted.
    /// @param  val The instance of type ValueSource to be inserted into the "Any".
    /// 
    public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any, ValueSource val) {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    } // insert()

    /// 
    /// Extracts a value of type ValueSource from the "Any" "any".
    /// 
    /// @param  any The "Any" instance to be used for the extraction of the data.
    /// 
    public static ValueSource extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any) {
        if (!any.type().equivalent(type())) {
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION();
        }
        return read(any.create_input_stream());
    } // extract()

    /// 
    /// Returns the TypeCode corresponding to the type ValueSource.
    /// 
    public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type () {
        if (typeCode_ == null) {
            com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init();
            // Names must stay in code order: position 0 is ValueSourceNoValue and position 6 is
            // ValueSourceSetValue, matching the int constants in ValueSource.
            String[] members = new String[7];
            members[0] = "ValueSourceNoValue";
            members[1] = "ValueSourceDefaultValue";
            members[2] = "ValueSourceFromCommandLineArgument";
            members[3] = "ValueSourceFromServerStoredConfiguration";
            members[4] = "ValueSourceFromRegistry";
            members[5] = "ValueSourceFromServerConfigurationProxy";
            members[6] = "ValueSourceSetValue";
            // An enum TypeCode carries only the names in order; the wire value is the position.
            typeCode_ = orb.create_enum_tc(id(), "ValueSource", members);
        }
        return typeCode_;
    } // type()

    /// 
    /// Returns the ID representing the type ValueSource.
    /// 
    public static String id () {
        return "IDL:procJavaAdapter/ValueSource:1.0";
    } // id()

    /// 
    /// Reads an instance of the type ValueSource from the stream "in".
    /// 
    /// @param  in The stream from where the data is to be read.
    /// 
    public static ValueSource read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in) {
        // Enums travel as an unsigned long holding the code. read_ulong returns it in a Java int,
        // so a code above 2^31-1 arrives negative and, like any code above 6, makes from_int
        // throw.
        ValueSource result = ValueSource.from_int(in.read_ulong());
        return result;
    } // read()

    /// 
    /// Writes "val" into the stream "out".
    /// 
    /// @param  out The stream into which "val" is to be written.
    /// @param  val The instance of type ValueSource to be written into the stream.
    /// 
    public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out, ValueSource val) {
        // Only the numeric code is sent, for example 4 for ValueSourceFromRegistry.
        out.write_ulong(val.value());
    } // write()

} // class ValueSourceHelper
