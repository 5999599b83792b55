/*
 * CORBA user exception carrying an error code, a root cause and a message;
 * PSSAdapterExceptionHelper marshals the three public fields, and its id() becomes the exception
 * message.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

public final class PSSAdapterException extends com.crystaldecisions.thirdparty.org.omg.CORBA.UserException {

    public int eErrorCode;
    public String sRootCause;
    public String sMessage;

    public PSSAdapterException() {
        super(PSSAdapterExceptionHelper.id());
    } // ctor

    public PSSAdapterException(int eErrorCode, String sRootCause, String sMessage) {
        super(PSSAdapterExceptionHelper.id());
        this.eErrorCode = eErrorCode;
        this.sRootCause = sRootCause;
        this.sMessage = sMessage;
    } // ctor

    /**
     * The reason is appended after a space, so for the reason "timeout", getMessage() returns
     * "IDL:procJavaAdapter/PSSAdapterException:1.0 timeout".
     */
    public PSSAdapterException(String reason, int eErrorCode, String sRootCause, String sMessage) {
        super(PSSAdapterExceptionHelper.id() + " " + reason);
        this.eErrorCode = eErrorCode;
        this.sRootCause = sRootCause;
        this.sMessage = sMessage;
    } // ctor

} // class PSSAdapterException
