package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common;

/**
used where you want to pass a byte array parameter as returned rather than as passed in.
*/
public class ByteArrayHolder
{
    public ByteArrayHolder()
    {
    }

    public ByteArrayHolder(final byte[] i_arrBytes)
    {
        m_arrBytes = i_arrBytes;
    }

    public byte[] get()
    {
        return m_arrBytes;
    }

    public void set(final byte[] i_arrBytes)
    {
        m_arrBytes = i_arrBytes;
    }

    /**
     * Starts null. The array is stored by reference, not copied, so later changes to it show
     * through get.
     */
    private byte[] m_arrBytes = null;
}
