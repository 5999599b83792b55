// Stand-in for the platform SDK's plug-in manager: information on the installed object kinds.
package com.crystaldecisions.sdk.occa.pluginmgr;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IPluginMgr
{
    IPluginInfo getPluginInfo(String kind) throws SDKException;
}
