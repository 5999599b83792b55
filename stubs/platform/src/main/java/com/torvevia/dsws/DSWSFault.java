// Stand-in for a web-service fault carrying the platform's error details (as the fault detail would).
package com.torvevia.dsws;

import org.apache.axis2.AxisFault;

public class DSWSFault extends AxisFault
{
    private final DSWSException m_details;

    public DSWSFault(DSWSException details)
    {
        super(details.getMessage());
        m_details = details;
    }

    public DSWSException getPlatformDetails()
    {
        return m_details;
    }
}
