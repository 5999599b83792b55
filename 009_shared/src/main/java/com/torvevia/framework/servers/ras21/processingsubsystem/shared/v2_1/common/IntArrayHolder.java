package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

/**
 * Class IntArrayHolder is a helper Class for returning values as
 * output arguments to methods.  Clients pass IntArrayHolders as output arguments.
 * When the client implementation method is executed, it has to set the contents
 * of the IntArrayHolder to whatever the method is supposed to return.
 */
public class IntArrayHolder
{
    /**
     * Creates a IntArrayHolder with an initial value
     * of null.
     */
    public IntArrayHolder() { }

    // ----------------------------------------------------------------

    /**
     * Creates a IntArrayHolder with a given initial value
     */
    public IntArrayHolder( int[] i_arrInts ) { m_arrInts = i_arrInts; }

    // ----------------------------------------------------------------

    public int[] get( ) { return m_arrInts; }

    // ----------------------------------------------------------------

    public void set( int[] i_arrInts ) { m_arrInts = i_arrInts; }

    // ----------------------------------------------------------------

    private int[] m_arrInts = null;
}
