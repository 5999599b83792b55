/*
 * Finds dependees by asking the object itself. The input object must implement IPluginDependency,
 * whose getDependees fills a set of SI_IDs and a set of CUIDs for the given rule. The results are
 * then reported to the dependee listener under the input object's CUID, IDs first and CUIDs
 * second.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.ObjectManagerAdaptor;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.HashSet;
import java.util.Set;

/*
 * calls the plugin's IPluginDependency#getDependees functionality
 */
class CustomBasedFinder extends AbstractDependencyFinder
{
    CustomBasedFinder( IRepositoryManager repoMgr, IRuleManager ruleMgr )
    {
    	super( repoMgr, ruleMgr);
    }

    void getDependees(IInfoObject inputObj, IDependencyRule rule, DependencyFinder.DependeeListener depListener)
        throws SDKException, OMException, DMException
    {
        // Objects of a kind without this interface are logged and skipped, with no exception and
        // no report.
        if (!(inputObj instanceof  IPluginDependency))
        {
            LOG.error("Cannot find IPluginDependency interface on the infoobject kind:" + inputObj.getKind());
            return;
        }
        IPluginDependency plgDep = (IPluginDependency)inputObj;
        try
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("DM start calling plugin for object kind:" + inputObj.getKind());
            }
            // Sets drop duplicates, so each dependee is reported at most once per call, in no
            // fixed order.
            Set<Integer>  tmpIDs   = new HashSet<Integer>();
            Set<String>   tmpCUIDs = new HashSet<String>();
            // use the info store when available, otherwise the object manager
            if (m_repoMgr.getRepositoryInfoStore() != null)
            {
                // The plugin gets the info store when the repository manager has one. Only when it
                // is null is the repository's object manager wrapped in an adaptor and passed
                // instead.
                plgDep.getDependees(rule, m_repoMgr.getRepositoryInfoStore(), inputObj, tmpIDs, tmpCUIDs);
            }
            else
            {
                IInternalObjectManager internalObjMgr = new ObjectManagerAdaptor(m_repoMgr.getRepositoryObjectManager());
                plgDep.getDependees(rule, internalObjMgr, inputObj, tmpIDs, tmpCUIDs);
            }

            for (Integer id : tmpIDs)
            {
                depListener.addNewID(inputObj.getCUID(), id, rule);
            }

            for (String cuid : tmpCUIDs)
            {
                depListener.addNewCUID(inputObj.getCUID(), cuid, rule);
            }
            
            if (LOG.isDebugEnabled())
            {
                LOG.debug("DM finish calling into plugin for object kind:" + inputObj.getKind());
            }
        }
        catch (SDKException e)
        {
            // SDK and object manager failures are logged with the object kind and rethrown
            // unchanged.
            LOG.warn("SDKException thrown from plugin kind:" + inputObj.getKind() + ", error:" + e);
            throw e;
        }
        catch (OMException e)
        {
            LOG.warn("OMException thrown from plugin kind:" + inputObj.getKind() + ", error:" + e);
            throw e;
        }
        catch (Throwable e)
        {
            
            // Any other Throwable, including errors and a DMException raised by the listener, is
            // logged and wrapped in a new ExceptionWrapper whose message comes from the cause.
            LOG.warn("Exception thrown from plugin kind:" + inputObj.getKind() + ", error:" + e);
            throw new DMException.ExceptionWrapper(e);
        }
    }

}
