// Stand-in for the platform SDK's scheduling information of an object: the SI_SCHEDULEINFO bag.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface ISchedulingInfo
{
    IProperties properties();

    /** The SI_SCHEDULE_STATUS property. */
    default int getStatus() throws com.crystaldecisions.sdk.exception.SDKException
    {
        return ((com.crystaldecisions.celib.properties.PropertyBag)properties()).getInt("SI_SCHEDULE_STATUS");
    }
}
