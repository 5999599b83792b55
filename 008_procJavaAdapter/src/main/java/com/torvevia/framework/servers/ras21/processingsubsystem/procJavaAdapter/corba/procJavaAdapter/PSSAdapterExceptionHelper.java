/*
 * Marshals PSSAdapterException to and from CORBA streams and Anys and builds its exception
 * TypeCode. Unlike a plain struct, the encoding starts with the repository ID as a narrow string,
 * followed by eErrorCode, sRootCause and sMessage. write emits that prefix and read requires it,
 * so the two must be called at matching stream positions. The members array in type() must list
 * the fields in the same order as read and write.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

public final class PSSAdapterExceptionHelper {

    /**
     * Built by type() on its first call and reused on every call after that.
     */
    private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode typeCode_;

    public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any, PSSAdapterException val) {
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    } // insert()

    public static PSSAdapterException extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any) {
        // Only an Any tagged with this exception's TypeCode is accepted; anything else raises
        // BAD_OPERATION before any decoding.
        if (!any.type().equivalent(type())) {
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION();
        }
        return read(any.create_input_stream());
    } // extract()

    public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type () {
        if (typeCode_ == null) {
            com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init();
            com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember[] members = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember[3];
            members[0] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[0].name = "eErrorCode";
            members[0].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_long);
            members[1] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[1].name = "sRootCause";
            members[1].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[2] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[2].name = "sMessage";
            members[2].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            // create_exception_tc, rather than create_struct_tc, gives the TypeCode the exception
            // kind, although its members are listed the same way.
            typeCode_ = orb.create_exception_tc(id(), "PSSAdapterException", members);
        }
        return typeCode_;
    } // type()

    public static String id () {
        return "IDL:procJavaAdapter/PSSAdapterException:1.0";
    } // id()

    public static PSSAdapterException read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in) {
        // If the leading string is any other ID, MARSHAL is thrown and no field is read, so
        // callers must not consume the ID themselves before calling read.
        if (!id().equals(in.read_string())) {
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.MARSHAL();
        }
        PSSAdapterException result = new PSSAdapterException();
        result.eErrorCode = in.read_long();
        result.sRootCause = in.read_wstring();
        result.sMessage = in.read_wstring();
        return result;
    } // read()

    public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out, PSSAdapterException val) {
        // The narrow-string ID goes first, ahead of the fields, because read() checks for exactly
        // this prefix.
        out.write_string (id());
        out.write_long(val.eErrorCode);
        out.write_wstring(val.sRootCause);
        out.write_wstring(val.sMessage);
    } // write()

} // class PSSAdapterExceptionHelper
