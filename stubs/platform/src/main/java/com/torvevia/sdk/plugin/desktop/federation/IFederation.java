// Stand-in for the platform SDK's Federation application object: replication settings of a cluster.
package com.torvevia.sdk.plugin.desktop.federation;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Collection;
import java.util.Set;

public interface IFederation extends IInfoObject
{
    Set<IFederationRelationshipOption> getRelationshipOptions();

    Set<IRequiredDependency> getRequiredDependencies() throws SDKException;

    /** The kinds that are never replicated. */
    Collection getNonReplicablePlugins();
}
