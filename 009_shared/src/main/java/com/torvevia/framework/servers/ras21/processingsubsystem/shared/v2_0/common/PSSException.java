/*
 * Carries a processing failure as a checked exception with an error code, a user message, a
 * root-cause text and a debug text. ErrorCode is a fixed set of four shared instances looked up by
 * integer value, and _errorCodeAsString turns the held code into the label that prefixes both
 * toString and toDebugString. toDebugString follows the getCause chain so wrapped exceptions are
 * described too, and the static rethrow lets a catch block pass on any Throwable while declaring
 * only PSSException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common;

/**
this is the exception that a PS can throw to indicate that a problem has occurred at runtime.
*/
public class PSSException extends Exception
{
    /**
     * The constructor is private, so the four constants below are the only instances and can be
     * compared by reference.
     */
    public static class ErrorCode
    {
        public static final int MIN_VALUE = 0;
        public static final int INTERNAL_VALUE = 0;
        public static final int TIMEOUT_VALUE = 1;
        public static final int TRY_AGAIN_VALUE = 2;
        public static final int FAILURE_VALUE = 3;
        /**
         * MIN_VALUE and MAX_VALUE bound the valid codes to 0 through 3.
         */
        public static final int MAX_VALUE = 3;

        public static final ErrorCode INTERNAL = new ErrorCode(INTERNAL_VALUE);
        public static final ErrorCode TIMEOUT = new ErrorCode(TIMEOUT_VALUE);
        public static final ErrorCode TRY_AGAIN = new ErrorCode(TRY_AGAIN_VALUE);
        public static final ErrorCode FAILURE = new ErrorCode(FAILURE_VALUE);

        /**
         * Maps an integer back to its shared instance; any value outside 0 through 3, such as 7,
         * yields null.
         */
        public static ErrorCode get(final int i_nValue)
        {
            switch(i_nValue) 
            {
                case INTERNAL_VALUE : return INTERNAL;
                case TIMEOUT_VALUE : return TIMEOUT;
                case TRY_AGAIN_VALUE : return TRY_AGAIN;
                case FAILURE_VALUE : return FAILURE;
            }
            return null;
        }

        public final int nValue;

        private ErrorCode(final int i_nValue)
        {
            this.nValue = i_nValue;
        }
    }
    
    /**
    throw a rethrowable exception - itself if of type PSSException, or cast if appropriate,
    otherwise wrapped in a RuntimeException
    */
    static public void rethrow(final Throwable i_except) throws PSSException
    {
        // Always throws and never returns: checked PSSException, unchecked RuntimeException and
        // Error pass through unchanged, and any other checked exception is wrapped with its cause
        // kept.
        if     (i_except instanceof PSSException)        throw (PSSException)i_except;
        else if(i_except instanceof RuntimeException)    throw (RuntimeException)i_except;
        else if(i_except instanceof Error)              throw (Error)i_except;
        else                                            throw new RuntimeException("Unknown exception", i_except);
    }

    /**
    @param i_sMessage is the error message
    @param i_sRootCause contains additional information about the cause of the error
    @param i_sDebugMessage contains information for debugging
    */
    public PSSException(final ErrorCode i_eErrorCode,
        final String i_sMessage, 
        final String i_sRootCause,
        final String i_sDebugMessage)
    {
        super(i_sMessage);
        // The error code must not be null, because _errorCodeAsString reads its nValue when the
        // exception is printed.
        m_eErrorCode = i_eErrorCode;
        m_sRootCause = i_sRootCause;
        m_sDebugMessage = i_sDebugMessage;
    }

    public PSSException(final ErrorCode i_eErrorCode,
        final String i_sMessage, 
        final String i_sRootCause,
        final String i_sDebugMessage,
        final Throwable i_cause)
    {
        // Keeping the cause lets toDebugString walk on to the wrapped exception.
        super(i_sMessage, i_cause);
        m_eErrorCode = i_eErrorCode;
        m_sRootCause = i_sRootCause;
        m_sDebugMessage = i_sDebugMessage;
    }

    public String getRootCause()
    {
        return m_sRootCause;
    }

    public String getDebugString()
    {
        return m_sDebugMessage;
    }

    public ErrorCode getErrorCode()
    {
       return m_eErrorCode;
    }

    /**
    describes this exception and its chain of causes, including root causes and debug messages
    */
    public String toDebugString()
    {
       final StringBuffer debugStringBuf = new StringBuffer();
       debugStringBuf.append(_errorCodeAsString());
       debugStringBuf.append("\n");

       // Starts at this exception and stops when getCause returns null, so each link is printed
       // once in order.
       for (Throwable currentExcept = this;
          null != currentExcept;
          currentExcept = currentExcept.getCause())
       {
          if (currentExcept instanceof PSSException)
          {
             final PSSException except = (PSSException)currentExcept;
             debugStringBuf.append(except.getMessage());
             // A null root cause or debug text prints as the word null.
             debugStringBuf.append(" [").append(except.getRootCause()).append("]");
             debugStringBuf.append(" Debug: ").append(except.getDebugString());
             debugStringBuf.append("\n");
          }
          else
          {
             // Other exceptions get no trailing newline, so a following entry starts on the same
             // line.
             debugStringBuf.append(currentExcept.toString());
          }
       }

       return debugStringBuf.toString();
    }

    public String toString()
    {
       final StringBuffer stringBuf = new StringBuffer();
       // Only the code, message and root cause are shown; the debug text and causes appear only in
       // toDebugString.
       stringBuf.append(_errorCodeAsString()).append(": ");
       stringBuf.append("\n");
       stringBuf.append(getMessage());
       stringBuf.append(" [").append(getRootCause()).append("]");
       stringBuf.append("\n");
       return stringBuf.toString();
    }

    private String _errorCodeAsString()
    {
       // For example FAILURE has nValue 3 and gives ErrorFailure.
       switch(m_eErrorCode.nValue)
       {
          case ErrorCode.INTERNAL_VALUE:
          {
             return "ErrorInternal";
          }
          case ErrorCode.TIMEOUT_VALUE:
          {
             return "ErrorTimeout";
          }
          case ErrorCode.TRY_AGAIN_VALUE:
          {
             return "ErrorTryAgain";
          }
          case ErrorCode.FAILURE_VALUE:
          {
             return "ErrorFailure";
          }
          default:
          {
             return "Unknown ErrorCode";
          }
       }
    }


    private final ErrorCode m_eErrorCode;
    private final String m_sRootCause;
    private final String m_sDebugMessage;
}
