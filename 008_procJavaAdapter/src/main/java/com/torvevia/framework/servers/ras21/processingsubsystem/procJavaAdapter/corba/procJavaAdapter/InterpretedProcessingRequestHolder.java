package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Class InterpretedProcessingRequestHolder
 */
public final class InterpretedProcessingRequestHolder implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable {

    /// Holds an instance of type InterpretedProcessingRequest.
    public InterpretedProcessingRequest value;

    /// 
    /// The default constructor.
    /// 
    public InterpretedProcessingRequestHolder () {
    } // ctor

    /// 
    /// A constructor taking the instance of type InterpretedProcessingRequest to be held.
    /// 
    /// @param  initial The InterpretedProcessingRequest instance to be held.
    /// 
    public InterpretedProcessingRequestHolder (InterpretedProcessingRequest initial) {
        // Stores the reference as given, null included.
        value = initial;
    } // ctor

    /// 
    /// Reads a value from an instance of the "InputStream" type. (Part of the "Streamable" interface implementation.)
    /// 
    /// @param  in The "InputStream" from where to read.
    /// 
    public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in) {
        // Replaces value with a newly decoded instance; the previous object is not modified.
        value = InterpretedProcessingRequestHelper.read(in);
    } // _read()

    /// 
    /// Writes the stored value into an instance of the "OutputStream" type. (Part of the "Streamable" interface implementation.)
    /// 
    /// @param  out The "OutputStream" into which the object is to be written.
    /// 
    public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out) {
        // Used when the request travels as an out or inout parameter; the layout is the one fixed
        // by the helper.
        InterpretedProcessingRequestHelper.write(out, value);
    } // _write()

    /// 
    /// Returns the "TypeCode" associated with this "Streamable" (Part of the "Streamable" interface implementation.)
    /// 
    public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type () {
        // Returns the helper's cached TypeCode, so every holder shares one instance.
        return InterpretedProcessingRequestHelper.type();
    } // _type()

} // class InterpretedProcessingRequestHolder
