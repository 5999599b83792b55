/*
 * Shared base for dependency finders. It holds the repository and rule managers given at
 * construction. addNewDependee is the common step that turns a dependee value found by a subclass
 * into a report on the dependee listener, keyed by the dependent object's CUID.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

/*
 * implement the common logic for the dependency finders
 * 
 */
abstract class AbstractDependencyFinder
{
	protected final static ILogger LOG = LoggerManager.getLogger(AbstractDependencyFinder.class);
	
	protected IRepositoryManager   m_repoMgr;
	protected IRuleManager         m_ruleMgr;
	/**
	 * Not set by the constructor, so it stays null unless assigned elsewhere.
	 */
	protected ResultListener       m_results;
	
	AbstractDependencyFinder(IRepositoryManager repoMgr, IRuleManager ruleMgr)
	{
		m_repoMgr = repoMgr;
		m_ruleMgr = ruleMgr;
	}

	/*
	 * reports a dependee given as SI_ID, property bag with SI_ID or CUID
	 * to the dependee listener
	 */
	protected void addNewDependee(IInfoObject dependentObj, IDependencyRule rule, Object dep, DependencyFinder.DependeeListener depListener)
			throws SDKException, OMException, DMException
	{
	    // The runtime type of dep decides the report: an Integer is an SI_ID, a property bag is
	    // read for its SI_ID, and a String is a CUID. Anything else, including null, is logged as
	    // an error and dropped.
	    if (dep instanceof Integer)
	    {
	        depListener.addNewID(dependentObj.getCUID(), (Integer) dep, rule);
	    }
	    else if (dep instanceof IProperties)
	    {
	        IProperty depProp = ((IProperties)dep).getProperty(PropertyIDs.SI_ID);
	        // A property bag without SI_ID is skipped silently. Its value is cast to Integer, so a
	        // value of any other type throws ClassCastException.
	        if (depProp != null)
	        {
	            Integer depID = (Integer)depProp.getValue();
	            depListener.addNewID(dependentObj.getCUID(), depID, rule);
	        }
	    }
	    else if (dep instanceof String)
	    {
	        String depCUID = (String)dep;
	        depListener.addNewCUID(dependentObj.getCUID(), depCUID, rule);
	    }
	    else
	    {
	        LOG.error("Unknown property type in object: " + dependentObj.getID() + " for rule:" + rule.getTitle());
	    }
	}
}
