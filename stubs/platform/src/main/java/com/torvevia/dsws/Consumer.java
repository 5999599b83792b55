// Stand-in for the platform's web-service consumer helpers.
package com.torvevia.dsws;

import org.apache.axis2.AxisFault;

public class Consumer
{
    /** The platform error details a fault carries, or null for a plain fault. */
    public static DSWSException GetAxisFaultDetails(AxisFault fault)
    {
        return fault instanceof DSWSFault ? ((DSWSFault)fault).getPlatformDetails() : null;
    }
}
