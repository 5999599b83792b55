package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is used to throw a PSSException whose Root Cause String is of the
 * form "R21JW-" followed by the digits of the root cause.
 * 
 * The root cause is mapped to a message key through the root cause property 
 * bundle, and the key is used to look up the message in the error message bundle.  
 * 
 */
public class ExceptionHelper
{
    /** Type of PSSException : Internal error that should never happen. */
    public final static int INTERNAL = 0;
    /** Type of PSSException : Timeout error, try again. */
    public final static int TIMEOUT = 1;
    /** Type of PSSException : General error, generally should try again. */
    public final static int TRY_AGAIN = 2;
    /** Type of PSSException : Failed to start or timed out while running the processing unit. */
    public final static int FAILURE = 3;
    
    /** Throw Exception : translate the root cause, use default locale, no debug message, no cause */
    public static void ThrowException(long rootCause) throws PSSException
    {ThrowException(FAILURE, rootCause, "", null, null);}

    /** Throw Exception : translate the root cause, use default locale, debug message, no cause */
    public static void ThrowException(long rootCause, String dMsg) throws PSSException
    {ThrowException(FAILURE, rootCause, dMsg, null, null);}

    /** Throw Exception : translate the root cause, use default locale, rootcause's message, rootcause */
    public static void ThrowException(long rootCause, Throwable e) throws PSSException
    {ThrowException(FAILURE, rootCause, e.getMessage(), null, e);}
    
    /** Throw Exception : translate the root cause, use default locale, debugmessage, rootcause */
    public static void ThrowException(long rootCause, String dMsg, Throwable e) throws PSSException
    {ThrowException(FAILURE, rootCause, dMsg, null, e);}

    /** Throw Exception : translate the root cause, use desired locale, no debugmessage, no cause */
    public static void ThrowException(long rootCause, Locale loc) throws PSSException
    {ThrowException(FAILURE, rootCause, "", loc, null);}

    /** Throw Exception : translate the root cause, use desired locale, debugmessage, no cause */
    public static void ThrowException(long rootCause, String dMsg, Locale loc) throws PSSException
    {ThrowException(FAILURE, rootCause, dMsg, loc, null);}

    /** 
     * Throw Exception : translate the root cause, use desired locale, rootcause's message, rootcause.  
     */
    public static void ThrowException(long rootCause, Locale loc, Throwable e) throws PSSException
    {ThrowException(FAILURE, rootCause, e.getMessage(), loc, e);}

    /** Throw Exception : translate the root cause, use desired locale, debugmessage, rootcause */
    public static void ThrowException(long rootCause, String dMsg, Locale loc, Throwable e) throws PSSException
    {ThrowException(FAILURE, rootCause, dMsg, loc, e);}

    /**
     * Throw Exception : This is the ultimate function, all others are wrappers which just set the debug message, 
     * locale and cause, but fix the type of PSSException to be "FAILURE".
     * 
     * @param type One of INTERNAL, TIMEOUT, TRY_AGAIN, FAILURE (see the static constants of this class)
     * @param rootCause The root cause, used to index the message for user presentation.
     * @param debugMessage This message is planned for debugging use, it can be user/presentation presented
     *        if necessary, but in an English-only modality, i.e. not localized.
     * @param locale The locale to use when finding the user presentation message.
     * @param cause Another exception that caused this exception, null if none.
     * @throws PSSException
     */
    public static void ThrowException(int type, long rootCause, String debugMessage, Locale locale, Throwable cause) 
    throws PSSException
    {
            // The decimal root cause is the key into RootCauseToMessageMap.
            // ResourceBundle.getString throws MissingResourceException when a key is absent, so an
            // unmapped root cause surfaces as that exception, not as a PSSException.
            String messagekey;
            
            // map the root cause to a message key
            if (rootCauseMapping==null) messagekey = "MessageUnknown";
            else messagekey = rootCauseMapping.getString(Long.toString(rootCause));

            // find the message resources for the requested locale
            ResourceBundle res;
            if(locale==null) res = defaultResources;
            else
            {
                // getBundle falls back through the requested locale's parents and the default
                // locale to the base bundle. It throws MissingResourceException when no bundle at
                // all is found.
                res = ResourceBundle.getBundle("ErrorMessages", locale);
                if(res == null) res = defaultResources;
            }
            
            String message;
            if(res==null) 
            {
                // This fallback text is fixed English whatever locale was requested.
                message = "INTERNAL ERROR: error message resources not found.";
            }
            else 
                message = res.getString(messagekey);
            
            // The root cause string is the decimal value after "R21JW-". For example, 1234 gives
            // "R21JW-1234".
            String rootCauseString = "R21JW-" + Long.toString(rootCause);
                        
            // The error type constants must match the PSSException.ErrorCode values.
            PSSException.ErrorCode errorCode = PSSException.ErrorCode.get(type);
            // This method always throws, so callers can treat any call to it as ending their
            // normal path.
            throw(new PSSException(errorCode, message, rootCauseString, debugMessage, cause));                
    }

    /**
     * Throws a PSSAdapterException from a PSSException, carrying over the error code,
     * root cause and message.  The PSSException and PSSAdapterException error codes
     * must use the same set of values.
     *
     * @throws PSSAdapterException
     */     
    public static void ThrowException(PSSException e) throws PSSAdapterException
    {
        // Only the numeric error code, root cause and message cross over. The debug message,
        // locale and cause are dropped.
        throw new PSSAdapterException(e.getErrorCode().nValue, e.getRootCause(), e.getMessage());
    }
        
    /** 
     * Translate a PSSAdapterException into a PSSException, with a fixed debug message naming its source.
     * Note that the locale will be unavailable as it doesn't come across in the PSSAdapterException.
     *
     * @throws PSSException
     */
    public static void ThrowException(PSSAdapterException e) throws PSSException
    {
        // The adapter exception is kept as the cause, so its details remain reachable from the new
        // PSSException.
        PSSException.ErrorCode errorCode = PSSException.ErrorCode.get(e.eErrorCode);
        throw new PSSException(errorCode, e.sMessage, e.sRootCause, 
                "Source: RASHost CORBA Interface", e);
    }

    /**
     * Both bundles are loaded once, when the class is initialized. A missing bundle makes class
     * initialization fail, so no method of this class becomes usable.
     */
    private static ResourceBundle rootCauseMapping = ResourceBundle.getBundle("com/businessobjects/framework/servers/ras21/processingsubsystem/procJavaAdapter/common/RootCauseToMessageMap");
    private static ResourceBundle defaultResources = ResourceBundle.getBundle("com/businessobjects/framework/servers/ras21/processingsubsystem/procJavaAdapter/common/ErrorMessages");
}
