/*
 * Gives dependency calculation one way to read a repository, whether it is backed by a session, an
 * info store or an object manager. Callers fetch one object by CUID, or pass an IObjectListener
 * that receives the matching objects of an id, CUID or relative query. DependencyManager reads
 * supportRelativeQuery, together with the rule kinds and filters, to decide between the
 * relative-query path and rule-by-rule finding.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.Collection;

interface IRepositoryManager
{
	/* The default static and relationship properties needed to calculate the dependencies */
	static final String [] DEFAULT_QUERY_PROPS = {"static", "relationships"};
	/* The default properties used for relative query */
	static final String [] DEFAULT_RELATIVE_PROPS = {"SI_ID", "SI_CUID"};

	static final int BATCH_SIZE = 1000;

	/**
	 * Only when this is true can DependencyManager skip the DependencyFinder and answer with a
	 * relative query.
	 */
	boolean supportRelativeQuery() throws SDKException;

	int getContentVersion();

	IEnterpriseSession getRepositorySession();

	IInfoStore getRepositoryInfoStore();

	IObjectManager getRepositoryObjectManager();

	/**
	 * DependencyManager treats a null result as the object being absent and raises ObjectNotFound
	 * for that CUID.
	 */
	IInfoObject getObject(String cuid, String queryProps) throws SDKException, OMException;

	/**
	 * Objects can be named by numeric ids, CUIDs or both; results go to the listener rather than
	 * being returned.
	 */
	void getSpecifiedObjects(Collection<Integer> ids, Collection<String> cuids, String queryProps, String preFilter, IObjectListener listener) throws SDKException, OMException, DMException;

	void pagingGetObjects(Collection<Integer> ids, String queryProps, String preFilter, IObjectListener listener, String extraFilter, String conditionIDProp) throws SDKException, OMException, DMException;

	void getRelatives(Collection<?> srcObjs, String quotedRelParentNames, String quotedRelChildNames, String queryProps, String filter, IObjectListener listener) throws SDKException, OMException, DMException;
}
