package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

/**
 * Class IntHolder is a helper Class for returning primitive types as
 * output arguments to methods.  Clients pass IntHolders as output arguments.
 * When the client implementation method is executed, it has to set the contents
 * of the IntHolder to whatever the method is supposed to return.
 */
public class IntHolder
{
    /**
     * Creates a IntHolder with an initial value
     * of 0.
     */
    public IntHolder() { }

    // ----------------------------------------------------------------

    /**
     * Creates a IntHolder with a given initial value
     */
    public IntHolder( int i_nValue ) { m_nValue = i_nValue; }

    // ----------------------------------------------------------------

    public int get( ) { return m_nValue; }

    // ----------------------------------------------------------------

    public void set( int i_nValue ) { m_nValue = i_nValue; }

    // ----------------------------------------------------------------

    private int m_nValue = 0;
}
