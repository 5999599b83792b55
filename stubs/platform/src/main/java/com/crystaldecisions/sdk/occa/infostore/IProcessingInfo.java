// Stand-in for the platform SDK's processing information of an object: the SI_PROCESSINFO bag.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface IProcessingInfo
{
    IProperties properties();
}
