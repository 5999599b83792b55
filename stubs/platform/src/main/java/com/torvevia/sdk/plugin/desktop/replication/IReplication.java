// Stand-in for the platform SDK's replication object (a child of a remote cluster on the destination):
// the origin's manifest to replicate and the options of a replication job.
package com.torvevia.sdk.plugin.desktop.replication;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Collection;

public interface IReplication extends IInfoObject
{
    /** 0 normal, 1 refresh the destination from the origin, 2 refresh the origin from the destination. */
    int getApplicationRefreshMode();

    /** True for two-way replication. */
    boolean isPushEnabled();

    /** 0 none, 1 origin wins, 2 destination wins. */
    int getConflictResolutionMode();

    /** The CUIDs of the applications to refresh. */
    Collection getRefreshApplicationObjects();

    /** The CUID of the origin's manifest. */
    String getRemoteManifest();

    boolean getReplicateDocumentTemplates();

    boolean getReplicateRemoteSchedules();

    boolean getReplicateLocalInstances();

    /** How many CUIDs the origin returns for cleanup: -1 all, 0 none. */
    int getMaxCUIDsReturned();

    String getNextStartCUID();

    String getParentCUID();
}
