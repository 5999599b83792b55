// Stand-in for the platform's base checked exception.
package com.crystaldecisions.celib.exception;

import java.util.Locale;

public class CEException extends Exception
{
    public CEException(String message)
    {
        super(message);
    }

    public CEException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /** The message; the stand-in has one language only. */
    public String getMessage(Locale locale)
    {
        return getMessage();
    }

    /** The message followed by the cause's, if any. */
    public String getDetailMessage(Locale locale)
    {
        Throwable cause = getCause();
        return cause == null ? getMessage(locale) : getMessage(locale) + ": " + cause.getMessage();
    }
}
