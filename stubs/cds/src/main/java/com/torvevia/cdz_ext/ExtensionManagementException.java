// Stand-in for the extension container's management error, with major and minor codes.
package com.torvevia.cdz_ext;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExtensionManagementException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int m_majorCode;
    private final int m_minorCode;

    public ExtensionManagementException(String message, int majorCode, int minorCode)
    {
        super(message);
        m_majorCode = majorCode;
        m_minorCode = minorCode;
    }

    public int getMajorCode()
    {
        return m_majorCode;
    }

    public int getMinorCode()
    {
        return m_minorCode;
    }

    public String getStackTraceAsString()
    {
        return getStackTraceAsString(this);
    }

    public static String getStackTraceAsString(Throwable t)
    {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
