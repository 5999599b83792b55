// Stand-in for the platform's base checked exception: a product, an id and an error code, with
// parameters that are appended to the message (the stand-in has no message resources).
package com.torvevia.foundation.exception;

import java.util.Arrays;
import java.util.Locale;

public class CheckedException extends Exception implements IException
{
    private final String m_product;
    private final String m_id;
    private final String m_errorCode;
    private final Object[] m_params;

    public CheckedException(String errorCode, Object[] params, Throwable cause)
    {
        this(null, null, errorCode, params, cause);
    }

    public CheckedException(String product, String id, Object[] params)
    {
        this(product, id, null, params, null);
    }

    public CheckedException(String product, String id, Object[] params, Throwable cause)
    {
        this(product, id, null, params, cause);
    }

    public CheckedException(String product, String id, String errorCode, Object[] params, Throwable cause)
    {
        super(cause);
        m_product = product;
        m_id = id;
        m_errorCode = errorCode;
        m_params = params == null ? new Object[0] : params;
    }

    /** The error code, else the id, else the class name. */
    public String getErrorCodeString()
    {
        return m_errorCode != null ? m_errorCode : m_id != null ? m_id : getClass().getName();
    }

    /** The product, id or code followed by the parameters, else the cause's text. */
    public String getMessage()
    {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[] {m_product, m_id, m_errorCode})
        {
            if (s != null)
            {
                sb.append(sb.length() > 0 ? " " : "").append(s);
            }
        }
        if (m_params.length > 0)
        {
            sb.append(sb.length() > 0 ? " " : "").append(Arrays.toString(m_params));
        }
        if (sb.length() == 0 && getCause() != null)
        {
            return getCause().toString();
        }
        return sb.toString();
    }

    public String getMessage(Locale locale)
    {
        return getMessage();
    }

    /** The message followed by the cause's. */
    public String getDetailMessage()
    {
        Throwable cause = getCause();
        return cause == null ? getMessage() : getMessage() + ": " + cause;
    }

    public String getDetailMessage(Locale locale)
    {
        return getDetailMessage();
    }

    public String serialize()
    {
        return getErrorCodeString() + ": " + getMessage();
    }
}
