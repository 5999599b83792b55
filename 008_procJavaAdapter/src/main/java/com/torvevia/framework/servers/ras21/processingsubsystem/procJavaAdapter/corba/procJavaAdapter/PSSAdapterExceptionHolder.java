/*
 * Mutable box that lets a PSSAdapterException be passed as an out or inout value; its Streamable
 * methods delegate to PSSAdapterExceptionHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

public final class PSSAdapterExceptionHolder implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable {

    public PSSAdapterException value;

    public PSSAdapterExceptionHolder() {
    } // ctor

    public PSSAdapterExceptionHolder(PSSAdapterException initial) {
        value = initial;
    } // ctor

    /**
     * Replaces value with a newly read exception, so the stream must start with the repository ID
     * that the helper checks.
     */
    public void _read(com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in) {
        value = PSSAdapterExceptionHelper.read(in);
    } // _read()

    public void _write(com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out) {
        PSSAdapterExceptionHelper.write(out, value);
    } // _write()

    public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type() {
        return PSSAdapterExceptionHelper.type();
    } // _type()

} // class PSSAdapterExceptionHolder
