package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common;

/**
used where you want to pass a int parameter as returned rather than as passed in.

there is no java Integer type that is not immutable.
*/
public class IntHolder
{
    public IntHolder()
    {
    }

    public IntHolder(final int i_nValue)
    {
        m_nValue = i_nValue;
    }

    public int get()
    {
        return m_nValue;
    }

    public void set(final int i_nValue)
    {
        m_nValue = i_nValue;
    }

    /**
     * Starts at 0, so an unset holder cannot be told apart from one set to 0.
     */
    private int m_nValue = 0;
}
