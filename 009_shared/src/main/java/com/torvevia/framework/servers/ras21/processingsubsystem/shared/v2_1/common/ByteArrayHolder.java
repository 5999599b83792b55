package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

/**
 * Class ByteArrayHolder is a helper Class for returning values as
 * output arguments to methods.  Clients pass ByteArrayHolders as output arguments.
 * When the client implementation method is executed, it has to set the contents
 * of the ByteArrayHolder to whatever the method is supposed to return.
 */
public class ByteArrayHolder
{
    /**
     * Creates a ByteArrayHolder with an initial value
     * of null.
     */
    public ByteArrayHolder() { }

    // ----------------------------------------------------------------

    /**
     * Creates a ByteArrayHolder with a given initial value
     */
    public ByteArrayHolder( byte[] i_arrBytes ) { m_arrBytes = i_arrBytes; }

    // ----------------------------------------------------------------

    public byte[] get( ) { return m_arrBytes; }

    // ----------------------------------------------------------------

    public void set( byte[] i_arrBytes ) { m_arrBytes = i_arrBytes; }

    // ----------------------------------------------------------------

    private byte[] m_arrBytes = null;
}
