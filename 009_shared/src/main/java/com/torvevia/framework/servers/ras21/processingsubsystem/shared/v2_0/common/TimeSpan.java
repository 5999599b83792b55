package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common;

/**
a span of elapsed time in milliseconds
*/
public class TimeSpan
{
    public TimeSpan(final long i_nTotalMilliseconds)
    {
        m_nTotalMilliseconds = i_nTotalMilliseconds;
    }

    /**
    not an epoch, not a date. elapsed time in milliseconds
    */
    public long getTotalMilliseconds()
    {
        return m_nTotalMilliseconds;
    }

    /**
     * Not validated, so zero or negative spans are kept exactly as given.
     */
    private final long m_nTotalMilliseconds;
}
