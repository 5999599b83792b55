// Stand-in for the platform SDK's manifest on the origin: the application folders to replicate and the relationships to follow.
package com.torvevia.sdk.plugin.desktop.manifest;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Collection;

public interface IManifest extends IInfoObject
{
    /** The SI_IDs (Integer) of the replicable application folders. */
    Collection getReplicableObjects();

    IIncludedDependencies getIncludedDependencies() throws SDKException;
}
