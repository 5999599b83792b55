// Stand-in for the platform SDK's scheduling information of an object: the SI_SCHEDULEINFO bag.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface ISchedulingInfo
{
    IProperties properties();
}
