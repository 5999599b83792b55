// Stand-in for the platform SDK's remote cluster object on the destination: the origin it replicates from.
package com.torvevia.sdk.plugin.desktop.remotecluster;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IRemoteCluster extends IInfoObject
{
    ICleanupOptions getCleanupOptions();
}
