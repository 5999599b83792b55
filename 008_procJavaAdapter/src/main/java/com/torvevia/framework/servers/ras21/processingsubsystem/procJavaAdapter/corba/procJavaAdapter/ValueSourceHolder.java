package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Class ValueSourceHolder
 */
public final class ValueSourceHolder implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable {

    /// Holds an instance of type ValueSource.
    public ValueSource value;

    /// 
    /// The default constructor.
    /// 
    public ValueSourceHolder () {
    } // ctor

    /// 
    /// A constructor taking the instance of type ValueSource to be held.
    /// 
    /// @param  initial The ValueSource instance to be held.
    /// 
    public ValueSourceHolder (ValueSource initial) {
        // ValueSource instances have no setters, so keeping the shared reference is enough.
        value = initial;
    } // ctor

    /// 
    /// Reads a value from an instance of the "InputStream" type. (Part of the "Streamable" interface implementation.)
    /// 
    /// @param  in The "InputStream" from where to read.
    /// 
    public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in) {
        // Decodes the code and swaps in the matching shared instance; an unknown code throws
        // inside from_int before value changes.
        value = ValueSourceHelper.read(in);
    } // _read()

    /// 
    /// Writes the stored value into an instance of the "OutputStream" type. (Part of the "Streamable" interface implementation.)
    /// 
    /// @param  out The "OutputStream" into which the object is to be written.
    /// 
    public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out) {
        // Writes only the numeric code of the held instance.
        ValueSourceHelper.write(out, value);
    } // _write()

    /// 
    /// Returns the "TypeCode" associated with this "Streamable" (Part of the "Streamable" interface implementation.)
    /// 
    public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type () {
        // Shares the TypeCode cached by ValueSourceHelper.
        return ValueSourceHelper.type();
    } // _type()

} // class ValueSourceHolder
