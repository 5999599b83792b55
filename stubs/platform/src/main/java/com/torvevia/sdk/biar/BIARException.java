// Stand-in for the platform SDK's archive (BIAR) exception: checked, with a localized message and a detail.
package com.torvevia.sdk.biar;

import java.util.Locale;

public class BIARException extends Exception
{
    public BIARException(String message)
    {
        super(message);
    }

    public BIARException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /** The message; the stand-in has one language only. */
    public String getMessage(Locale locale)
    {
        return getMessage();
    }

    /** The cause's message, or null. */
    public String getDetailMessage()
    {
        return getCause() == null ? null : getCause().toString();
    }
}
