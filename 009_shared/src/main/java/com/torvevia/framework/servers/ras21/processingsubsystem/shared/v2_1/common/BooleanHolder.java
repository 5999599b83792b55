package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

/**
 * Class BooleanHolder is a helper Class for returning primitive types as
 * output arguments to methods.  Clients pass BooleanHolders as output arguments.
 * When the client implementation method is executed, it has to set the contents
 * of the BooleanHolder to whatever the method is supposed to return.
 */
public class BooleanHolder
{
    /**
     * Creates a BooleanHolder with an initial value
     * of false.
     */
    public BooleanHolder() { }

    // ----------------------------------------------------------------

    /**
     * Creates a BooleanHolder with a given initial value
     */
    public BooleanHolder( boolean i_bValue ) { m_bValue = i_bValue; }

    // ----------------------------------------------------------------

    public boolean get( ) { return m_bValue; }

    // ----------------------------------------------------------------

    public void set( boolean i_bValue ) { m_bValue = i_bValue; }

    // ----------------------------------------------------------------

    private boolean m_bValue = false;
}
