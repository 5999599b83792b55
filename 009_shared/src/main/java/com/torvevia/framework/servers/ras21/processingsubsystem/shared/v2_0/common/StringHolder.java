package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common;

/**
used where you want to pass a string parameter as returned rather than as passed in.

compare to String class which is immutable and has no getString function
*/
public class StringHolder
{
    public StringHolder()
    {
    }

    public StringHolder(final String i_sValue)
    {
        m_sValue = i_sValue;
    }

    public String get()
    {
        return m_sValue;
    }

    public void set(final String i_sValue)
    {
        m_sValue = i_sValue;
    }

    /**
     * Starts null. An output holder the callee never sets still reads null, so callers must check
     * before use.
     */
    private String m_sValue = null;
}
