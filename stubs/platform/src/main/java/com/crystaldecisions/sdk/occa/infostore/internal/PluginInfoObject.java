// Stand-in for the platform SDK's plug-in objects that name their own dependees: the kind's
// registered handler does the work.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import java.util.Set;

class PluginInfoObject extends InfoObject implements IPluginDependency
{
    private final IPluginDependency m_handler;

    PluginInfoObject(PropertyBag bag, String table, IPluginDependency handler)
    {
        super(bag, table);
        m_handler = handler;
    }

    public void getDependees(IDependencyRule rule, IInfoStore infoStore, IInfoObject obj, Set<Integer> ids, Set<String> cuids)
        throws SDKException
    {
        m_handler.getDependees(rule, infoStore, obj, ids, cuids);
    }

    public void getDependees(IDependencyRule rule, IInternalObjectManager objMgr, IInfoObject obj, Set<Integer> ids, Set<String> cuids)
        throws SDKException
    {
        m_handler.getDependees(rule, objMgr, obj, ids, cuids);
    }
}
