/*
 * Holds one Date as a mutable slot so a callee can hand a date back through a parameter; it starts
 * as null.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common;

import java.util.Date;

public class DateHolder
{
    public DateHolder()
    {
    }

    public DateHolder(final Date i_dateValue)
    {
        m_dateValue = i_dateValue;
    }

    public Date get()
    {
        return m_dateValue;
    }

    public void set(final Date i_dateValue)
    {
        m_dateValue = i_dateValue;
    }

    private Date m_dateValue = null;
}
