package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

import java.util.Date;

/**
 * Class DateHolder is a helper Class for returning values as
 * output arguments to methods.  Clients pass DateHolders as output arguments.
 * When the client implementation method is executed, it has to set the contents
 * of the DateHolder to whatever the method is supposed to return.
 */
public class DateHolder
{
    /**
     * Creates a DateHolder with an initial value
     * of null.
     */
    public DateHolder() { }

    // ----------------------------------------------------------------

    /**
     * Creates a DateHolder with a given initial value
     */
    public DateHolder( Date i_dateValue ) { m_dateValue = i_dateValue; }

    // ----------------------------------------------------------------

    public Date get( ) { return m_dateValue; }

    // ----------------------------------------------------------------

    public void set( Date i_dateValue ) { m_dateValue = i_dateValue; }

    // ----------------------------------------------------------------

    private Date m_dateValue = null;
}
