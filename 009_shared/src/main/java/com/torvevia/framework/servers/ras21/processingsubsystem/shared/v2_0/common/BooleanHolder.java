package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common;

/**
used where you want to pass a boolean parameter as returned rather than as passed in.

compare to boolean class which just wraps a boolean but is immutable and has no getBool function
*/
public class BooleanHolder
{
    public BooleanHolder()
    {
    }

    public BooleanHolder(final boolean i_bValue)
    {
        m_bValue = i_bValue;
    }

    public boolean get()
    {
        return m_bValue;
    }

    public void set(final boolean i_bValue)
    {
        m_bValue = i_bValue;
    }

    /**
     * Defaults to false, so a holder built with the no-argument constructor reads false until set
     * is called.
     */
    private boolean m_bValue = false;
}
