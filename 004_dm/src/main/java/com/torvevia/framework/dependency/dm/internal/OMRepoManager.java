/*
 * Runs repository queries through an IObjectManager given at construction instead of through an
 * enterprise session, so the session and info-store getters return null and relative queries are
 * reported as unsupported. A query is the QueryHelper select prefix plus the caller's condition,
 * run on the manager cast to IAdvObjectManager. The result is either wrapped in a
 * RepositoryIterator or gathered into one collection for an IObjectListener. pagingQuery does no
 * paging of its own and hands off to noPagingQuery, and getRelatives throws NotImplemented.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.IAdvObjectManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;

public class OMRepoManager extends RepositoryManager {

	@Override
	public boolean supportRelativeQuery() throws SDKException {
		// Relative queries are reported as unsupported, matching getRelatives below, which always
		// throws.
		return false;
	}

	/**
	 * Both query methods cast this to IAdvObjectManager, so a manager of another type fails with
	 * ClassCastException only when a query runs.
	 */
	private IObjectManager m_objMgr;
	private int m_contentVersion;

	public OMRepoManager(IObjectManager objMgr, int contentVersion) {
		m_objMgr = objMgr;
		m_contentVersion = contentVersion;
	}

	@Override
	public int getContentVersion() {
		return m_contentVersion;
	}

	@Override
	public IEnterpriseSession getRepositorySession() {
		return null;
	}

	@Override
	public IInfoStore getRepositoryInfoStore() {
		return null;
	}

	@Override
	public IObjectManager getRepositoryObjectManager() {
		return m_objMgr;
	}

	@Override
	protected IRepositoryIterator queryObject(String qryStr) throws SDKException, OMException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("get objects from OM, query:" + qryStr);
		}
		IAdvObjectManager adv = (IAdvObjectManager) m_objMgr;
		IManagedObjectIterator itr = adv.query(qryStr);
		if (itr != null) {
			// The wrapper holds the open OM iterator; the caller owns it and must call close() on
			// it.
			return new RepositoryIterator(itr);
		} else {
			return null;
		}
	}

	/**
	 * Paging is ignored, so the whole result set is held in memory and reaches the listener in a
	 * single notify call.
	 */
	@Override
	public void pagingQuery(String queryProps, String condition, IObjectListener qryListener) throws SDKException, OMException, DMException {
		// use the nopaging mode instead
		noPagingQuery(queryProps, condition, qryListener);
	}

	@Override
	public void noPagingQuery(String queryProps, String condition, IObjectListener qryListener) throws SDKException, OMException, DMException {

		// The prefix ends with "where ", so condition must carry the whole where clause; e.g.
		// "SI_ID, SI_NAME" plus "SI_KIND='Folder'" gives "SELECT SI_ID, SI_NAME from
		// ci_infoobjects, ci_appobjects, ci_systemobjs where SI_KIND='Folder'".
		StringBuffer qryStr = QueryHelper.getSelectString(queryProps);

		qryStr.append(condition);

		if (LOG.isDebugEnabled()) {
			LOG.debug("get objects from OM, query:" + qryStr);
		}

		IAdvObjectManager adv = (IAdvObjectManager) m_objMgr;
		IManagedObjectIterator itr = null;
		try {
			itr = adv.query(qryStr.toString());
			// An empty result makes no notify call at all.
			if (itr.hasNext()) {
				Collection<IInfoObject> objs = new ArrayList<IInfoObject>();
				while (itr.hasNext()) {
					IInfoObject obj = itr.next();
					/*
					 * Objects whose kind cannot be read are given an empty
					 * kind, so their dependencies are dropped.
					 */
					try {
						// getKind is called only to test whether the kind can be read, and its
						// value is discarded.
						obj.getKind();
					} catch (SDKException e) {
						LOG.warn("Failed to get object kind, the object's dependency will be dropped, object cuid:" + obj.getCUID() + " error:"
								+ e.getMessage());
						obj.properties().setProperty(PropertyIDs.SI_KIND, "");
					}
					// The object is added even after a failed kind read, so one bad object does
					// not abort the batch.
					objs.add(obj);
				}
				qryListener.notify(objs);
			}
		} finally {
			// itr is still null here only when the query call itself threw.
			if (itr != null) {
				itr.close(); // should ensure it is closed in any case
			}
		}
	}

	@Override
	public void getRelatives(Collection srcObjs, String quotedRelParentNames, String quotedRelChildNames, String queryProperties, String filter,
			IObjectListener listener) throws SDKException, OMException, DMException {
		throw new SDKException.NotImplemented("OMRepoManager::getRelatives()");

	}

}
