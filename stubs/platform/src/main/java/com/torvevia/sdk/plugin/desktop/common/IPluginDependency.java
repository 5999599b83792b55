// Stand-in for the platform SDK's plug-in side of custom dependency rules: an object that names its own dependees.
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import java.util.Set;

public interface IPluginDependency
{
    /** Adds the SI_IDs and CUIDs obj depends on under the rule; the object lives in a repository. */
    void getDependees(IDependencyRule rule, IInfoStore infoStore, IInfoObject obj, Set<Integer> ids, Set<String> cuids) throws SDKException;

    /** As above for an object read through an object manager (archive). */
    void getDependees(IDependencyRule rule, IInternalObjectManager objMgr, IInfoObject obj, Set<Integer> ids, Set<String> cuids) throws SDKException;
}
