/*
 * Finds the manual relatives of a set of objects by turning dependency rules into quoted lists of
 * relationship names for the source repository's getRelatives. It loads all rules, keeps the
 * single relationship ID of each, and queries the destination repository to map those IDs to
 * titles. Each rule's title is then sorted by direction into a parent list or a child list.
 * Results go to the ResultListener, which is flushed at the end. The source manager serves the
 * relatives and the destination manager serves the relationship names.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class handles manual dependency information of objects, which are not
 * contained by properties.
 * 
 */
class RelativeHandler {

	protected static final ILogger LOG = LoggerManager.getLogger(RelativeHandler.class);

	// manual relationship ID - manual relationship Name
	private class RelationshipQueryListener implements IObjectListener {

		/**
		 * This is the caller's map; notify fills it during the query and getRelativeObjects reads
		 * it afterwards.
		 */
		private Map<Integer, String> m_relations;

		public RelationshipQueryListener(Map<Integer, String> relations) {
			m_relations = relations;
		}

		@Override
		public void notify(Collection<IInfoObject> objs) throws SDKException, OMException {
			Iterator<IInfoObject> iter = objs.iterator();
			while (iter.hasNext()) {
				IInfoObject obj = iter.next();
				// A repeated ID overwrites the earlier title.
				m_relations.put(obj.getID(), obj.getTitle());
			}
		}
	}

	private IRepositoryManager m_srcRepoMgr;
	private IRepositoryManager m_destRepoMgr;
	private IRuleManager m_ruleMgr;

	public RelativeHandler(IRepositoryManager srcRepoMgr, IRepositoryManager destRepoMgr, IRuleManager ruleMgr) {
		m_srcRepoMgr = srcRepoMgr;
		m_destRepoMgr = destRepoMgr;
		m_ruleMgr = ruleMgr;
	}

	void getRelativeObjects(Collection inputObjs, String queryProperties, String postFilter, ResultListener results) throws SDKException, OMException,
			DMException {

		// With no rules the method returns without calling getRelatives or flushing results.
		Collection<IDependencyRule> rules = m_ruleMgr.getRules(0);
		if (rules.size() == 0) {
			return;
		}

		Set<Integer> relationshipIDs = new HashSet<Integer>();
		// each rule is assumed to use exactly one relationship
		for (IDependencyRule rule : rules) {
			Set<Integer> relIDs = rule.getRelationships().getRelationshipIDs();
			// Rules with zero or several relationship IDs are logged and contribute no ID here.
			if (relIDs.size() == 0 || relIDs.size() > 1) {
				LOG.error("Internal error, rule: " + rule.getTitle()
						+ " associated with two relationships");
				continue;
			}

			relationshipIDs.addAll(relIDs);
		}

		// This early return also skips getRelatives and flush.
		if (relationshipIDs.size() == 0) {
			LOG.warn("Cannot find any relationships for the rules");
			return;
		}

		Map<Integer, String> relations = new HashMap<Integer, String>();
		// During the destination query the listener fills relations, so only IDs found there get a
		// title.
		IObjectListener listener = new RelationshipQueryListener(relations);
		// get relationship objects
		m_destRepoMgr.getSpecifiedObjects(relationshipIDs, null, "SI_ID, SI_NAME", "SI_PARENTID = 46", listener);

		StringBuffer quotedRelParentNames = new StringBuffer();
		StringBuffer quotedRelChildNames = new StringBuffer();
		boolean bFirstParentChildren = true;
		boolean bFirstChildParents = true;

		for (IDependencyRule rule : rules) {
			IUsingRelationships rels = rule.getRelationships();
			Set ids = rels.getRelationshipIDs();
			if (ids.isEmpty()) {
				continue;
			}
			// For a rule with several IDs, only the first one returned by the set's iterator is
			// used.
			IUsingRelationship rel = rels.get((Integer) ids.iterator().next());
			int id = rel.getID();
			int direction = rel.getDirection();

			// Relationships the destination query did not return are left out of both lists.
			if (relations.containsKey(id)) {
				String relName = relations.get(id);
				// Direction 1 feeds the child list and 2 the parent list, and other values are
				// ignored; e.g. titles A (1), B (2) and C (2) give child "'A'" and parent
				// "'B','C'".
				if (direction == 1) {
					addName(quotedRelChildNames, relName, bFirstParentChildren);
					bFirstParentChildren = false;
				} else if (direction == 2) {
					addName(quotedRelParentNames, relName, bFirstChildParents);
					bFirstChildParents = false;
				}
			}
		}

		// A direction with no names is passed as an empty string.
		m_srcRepoMgr.getRelatives(inputObjs, quotedRelParentNames.toString(), quotedRelChildNames.toString(), queryProperties, postFilter, results);

		// Flushing after getRelatives delivers whatever the listener still buffers.
		results.flush();
	}

	/**
	 * A comma goes before every name but the first; the caller clears its own flag after each
	 * call.
	 */
	private void addName(StringBuffer quotedNames, String newName, boolean bFirstOne) {
		if (!bFirstOne)
			quotedNames.append(",");
		quotedNames.append("'");
		quotedNames.append(newName);
		quotedNames.append("'");
	}
}
