/*
 * A checked exception that carries an ErrorCode, a root-cause string and a debug string besides
 * the message and optional cause. ErrorCode follows the same pattern as other constant classes:
 * four shared instances keyed by the ints 0 to 3, found again through get. toString gives a short
 * form with code label, message and root cause, while toDebugString walks the whole cause chain.
 * rethrow lets a handler that caught a plain Throwable pass it on while its signature declares
 * only PSSException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

/**
 * The <code>PSSException</code> (Processing SubSystem Exception) class
 * represents the checked exceptions of a processing subsystem.
 */
public class PSSException
extends Exception
{
    // -----------------------------------------------------------------

    /**
     * ErrorCode represents the type of error which occurs when the
     * associated {@link PSSException} occurs.
     * <P>
     * @see PSSException
     */
    public static class ErrorCode
    {
        public static final int INTERNAL_VALUE = 0;
        public static final ErrorCode INTERNAL =
            new ErrorCode(INTERNAL_VALUE);

        public static final int TIMEOUT_VALUE = 1;
        public static final ErrorCode TIMEOUT =
            new ErrorCode(TIMEOUT_VALUE);

        public static final int TRY_AGAIN_VALUE = 2;
        public static final ErrorCode TRY_AGAIN =
            new ErrorCode(TRY_AGAIN_VALUE);

        public static final int FAILURE_VALUE = 3;
        public static final ErrorCode FAILURE =
            new ErrorCode(FAILURE_VALUE); 

        /**
         * The range 0..3 is the set of codes that both get and _errorCodeAsString handle.
         */
        public static final int MIN_VALUE = 0;
        public static final int MAX_VALUE = 3;
        public final int nValue;

        public static ErrorCode get(final  int i_nValue)
        {
            ErrorCode eRet = null;
            // A code outside 0..3 matches no case and returns null; get(2) returns TRY_AGAIN,
            // while get(4) returns null.
            switch(i_nValue)
            {
            case INTERNAL_VALUE: eRet = INTERNAL; break;
            case TIMEOUT_VALUE: eRet = TIMEOUT; break;
            case TRY_AGAIN_VALUE: eRet = TRY_AGAIN; break;
            case FAILURE_VALUE: eRet = FAILURE; break;
            }
    
            return eRet;
        }

        private ErrorCode (final int i_nValue)
        {
            nValue = i_nValue;
        }
    }
    
    // -----------------------------------------------------------------

    /**
     * rethrow Rethrows the exception passed to it as a PSSException,
     * RuntimeException or Error; any other throwable is wrapped
     * in a RuntimeException.
     */
    public static void rethrow(Throwable i_except) throws PSSException
    {
        // A PSSException is declared by this method, and RuntimeException and Error need no
        // declaration, so all three are thrown unchanged; any other throwable, such as an
        // IOException, is wrapped in a RuntimeException so the signature can stay limited to
        // PSSException.
        if(i_except instanceof PSSException)
            throw (PSSException)i_except;
        else if(i_except instanceof RuntimeException)
            throw (RuntimeException)i_except;
        else if(i_except instanceof Error)
            throw (Error)i_except;
        else
            throw new RuntimeException("Unknown exception", i_except);
    }

    // -----------------------------------------------------------------

    public PSSException(final ErrorCode i_eErrorCode, 
                        final String i_sMessage,
                        final String i_sRootCause,
                        final String i_sDebugMessage)
    {
        // The error code must be non-null, because toString and toDebugString read its nValue
        // through _errorCodeAsString.
        super(i_sMessage);
        m_eErrorCode = i_eErrorCode;
        m_sRootCause = i_sRootCause;
        m_sDebugMessage = i_sDebugMessage;
    }

    // -----------------------------------------------------------------

    public PSSException(final ErrorCode i_eErrorCode,
                        final String i_sMessage,
                        final String i_sRootCause,
                        final String i_sDebugMessage,
                        final Throwable i_cause)
    {
        // Stores the cause as well, which toDebugString follows through getCause.
        super(i_sMessage, i_cause);
        m_eErrorCode = i_eErrorCode;
        m_sRootCause = i_sRootCause;
        m_sDebugMessage = i_sDebugMessage;
    }

    // -----------------------------------------------------------------

    public String getRootCause()
    {
        return (m_sRootCause);
    }

    // -----------------------------------------------------------------

    public String getDebugString()
    {
        return (m_sDebugMessage);
    }

    // -----------------------------------------------------------------

    public ErrorCode getErrorCode()
    {
        return (m_eErrorCode);
    }

    // -----------------------------------------------------------------

    public String toDebugString()
    {
        final StringBuffer debugStringBuf = new StringBuffer();
        debugStringBuf.append( _errorCodeAsString());
        debugStringBuf.append( "\n");
    
        // Starts with this exception and follows getCause until null; each PSSException link adds
        // its message, bracketed root cause and debug text followed by a newline, and any other
        // throwable adds its toString with no newline. For a PSSException wrapping an IOException,
        // the output is the code label line, the PSSException line, then the IOException's text.
        for( Throwable currentExcept = this;
            (null != currentExcept);
            currentExcept = currentExcept.getCause())
        {
            if( currentExcept instanceof PSSException) {
                final PSSException except = 
                    (PSSException)currentExcept;
    
                debugStringBuf.append( except.getMessage());
                debugStringBuf.append( " [");
                debugStringBuf.append( except.getRootCause());
                debugStringBuf.append( "]");
                debugStringBuf.append( " Debug: ");
                debugStringBuf.append( except.getDebugString());
                debugStringBuf.append( "\n");
            }
            else { 
                debugStringBuf.append( currentExcept.toString());
            }
        }
    
        return debugStringBuf.toString();
    }

    // -----------------------------------------------------------------

    public String toString()
    {
        // Leaves out the debug string and the cause chain; with TIMEOUT, message "m" and root
        // cause "r" the result is "ErrorTimeout: ", a newline, "m [r]" and a final newline.
        final StringBuffer stringBuf = new StringBuffer();
        stringBuf.append( _errorCodeAsString() + ": ");
        stringBuf.append( "\n");
        stringBuf.append( getMessage());
        stringBuf.append( " [" + getRootCause() + "]");
        stringBuf.append( "\n");
        return stringBuf.toString();
    }

    // -----------------------------------------------------------------

    private String _errorCodeAsString()
    { 
        String sRet = null;

        // Switches on the int code because a Java switch needs constant case labels; each of the
        // four codes maps to a fixed label.
        switch(m_eErrorCode.nValue)
        {
        case ErrorCode.INTERNAL_VALUE:
            sRet = "ErrorInternal";
            break;
        case ErrorCode.TIMEOUT_VALUE:
            sRet = "ErrorTimeout";
            break;
        case ErrorCode.TRY_AGAIN_VALUE:
            sRet = "ErrorTryAgain";
            break;
        case ErrorCode.FAILURE_VALUE:
            sRet = "ErrorFailure";
            break;
        default:
            sRet = "Unknown ErrorCode";
        }

        return sRet;
    }

    // -----------------------------------------------------------------

    private final ErrorCode		m_eErrorCode;

    /**
     * The root cause of the error.
     */
    private final String		m_sRootCause;

    /**
     * Additional debugging information for the error.
     */
    private final String       m_sDebugMessage;
}
