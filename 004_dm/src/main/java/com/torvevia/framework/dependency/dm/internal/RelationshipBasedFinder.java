/*
 * Finds dependees through a relationship object instead of plain property values. A rule with no
 * property names is passed back to the listener as a special case. Otherwise the rule manager
 * supplies the rule's relationship object, and for each property name an ObjectRelativesEx built
 * over the input object yields relative IDs. Each of those IDs becomes a dependee through
 * addNewDependee. If the relationship object is missing, nothing is reported.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class RelationshipBasedFinder extends AbstractDependencyFinder {

	private static final ILogger LOG = LoggerManager.getLogger(RelationshipBasedFinder.class);

	RelationshipBasedFinder(IRepositoryManager repoMgr, IRuleManager ruleMgr) {
		super(repoMgr, ruleMgr);
	}

	void getDependees(IInfoObject inputObj, IDependencyRule rule, DependencyFinder.DependeeListener depListener) throws SDKException, OMException,
			DMException {
		// For special rules this finder reports no IDs itself and leaves the work to the
		// listener's addSpecial.
		if (isSpecialQuery(rule)) {
			depListener.addSpecial(inputObj, rule);
		} else {
			IInfoObject relationObj = m_ruleMgr.getRelationshipObject(rule);
			if (relationObj == null) {
				return; // relationship object is not valid
			}

			Collection<String> propertyNames = rule.getPropertyNames();
			Iterator<String> iter = propertyNames.iterator();

			while (iter.hasNext()) {
				String propertyName = iter.next();
				// A new helper is built for each name because initialize binds it to a single
				// property.
				ObjectRelativesEx relHelper = new ObjectRelativesEx();

				// The property name is converted to its numeric ID before the helper is
				// initialized.
				relHelper.initialize(IDHelper.nameToID(propertyName), inputObj, relationObj);
				Iterator<Integer> ids = relHelper.iterator();
				while (ids.hasNext()) {
					Integer id = ids.next();
					// Each relative ID is passed as an Integer dependee.
					addNewDependee(inputObj, rule, id, depListener);
				}
			}
		}
	}

	/**
	 * True for a null or empty property list.
	 */
	boolean isSpecialQuery(IDependencyRule rule) throws SDKException {
		List props = rule.getPropertyNames();
		if (props == null || props.size() == 0)
			return true;

		return false;
	}
}
