/*
 * Reports serialization failures as internal PSSExceptions and lets catch blocks rethrow any
 * Throwable while keeping this type. Callers pass the root-cause id first, but the constructors
 * hand the problem object to the base class before it. The locale is accepted and not passed on.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.util.Locale;

public class SerializationException extends PSSException
{
    public SerializationException(String i_sRootCause, String i_sProblemObject,
        Locale i_locale, String i_sDebugMessage)
    {
        super(ErrorCode.INTERNAL, i_sProblemObject, i_sRootCause,
            i_sDebugMessage);
    }

    public SerializationException(String i_sRootCause, String i_sProblemObject,
        Locale i_locale, String i_sDebugMessage, Throwable i_cause)
    {
        // Same as above, with the underlying cause kept for chaining.
        super(ErrorCode.INTERNAL, i_sProblemObject, i_sRootCause,
            i_sDebugMessage, i_cause);
    }

    /*==========================================================================
    -- _rethrowHelper
    --
    -- throws the exception i_except if it happens to be of type SerializationException,
    -- otherwise hands it over to ExceptionRethrower.
    --========================================================================*/
    public static void _rethrowHelper(Throwable i_except)
        throws SerializationException
    {
        if (i_except instanceof SerializationException)
        {
            throw ((SerializationException)i_except);
        }

        // any other exception is rethrown by ExceptionRethrower
        ExceptionRethrower.rethrow(i_except);
    }
}
