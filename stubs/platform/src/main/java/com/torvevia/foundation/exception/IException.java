// Stand-in for the platform's exception interface: error code, messages and a serialized form.
package com.torvevia.foundation.exception;

import java.util.Locale;

public interface IException
{
    String getErrorCodeString();

    String getMessage();

    String getMessage(Locale locale);

    String getDetailMessage();

    String getDetailMessage(Locale locale);

    /** The exception as one line of text: error code, then message. */
    String serialize();
}
