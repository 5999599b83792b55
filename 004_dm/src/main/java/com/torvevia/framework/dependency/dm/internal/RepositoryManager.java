/*
 * Fetches repository objects by CUID or by batches of IDs and CUIDs, and keeps per-instance caches
 * so that repeated lookups with the same query properties skip the repository. getObject runs a
 * single SI_CUID query through queryObject. It stores the hit under both its CUID and its ID,
 * together with the properties string it was fetched with. getSpecifiedObjects and
 * pagingGetObjects both go through getObjects, which first hands cached matches to the listener.
 * It then builds where-clauses of at most 1000 keys and sends each one to the subclass's
 * pagingQuery or noPagingQuery. Subclasses supply the three query primitives, and the two static
 * factories pick the implementation from a session or an object manager.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class RepositoryManager implements IRepositoryManager {
    static final ILogger LOG = LoggerManager.getLogger(RepositoryManager.class);

    /**
     * Returns the implementation backed by an enterprise session; an SDKException thrown while
     * constructing it reaches the caller.
     */
    static RepositoryManager getRepoManager(IEnterpriseSession session) throws SDKException {
        return new CMSRepoManager(session);
    }

    /**
     * Returns the implementation backed by an object manager and passes the content version
     * through to it.
     */
    static RepositoryManager getRepoManager(IObjectManager objMgr, int contentVersion) {
        return new OMRepoManager(objMgr, contentVersion);
    }

    /**
     * Runs a full query string and returns an iterator over the matches, or null; getObject closes
     * any non-null iterator it receives.
     */
    abstract IRepositoryIterator queryObject(String query) throws SDKException, OMException;

    /**
     * Both query variants take the select property list and a where condition, and report their
     * results to the listener; getObjects picks one by its paging flag.
     */
    abstract void noPagingQuery(String queryProps, String condition, IObjectListener listener)
            throws SDKException, OMException, DMException;

    abstract void pagingQuery(String queryProps, String condition, IObjectListener listener)
            throws SDKException, OMException, DMException;
    
    /**
     * Objects cached by CUID and by ID; getObject fills both maps, while getObjects in this class
     * only reads them.
     */
    protected Map<String, IInfoObject>  cacheCUIDs = new ConcurrentHashMap<>();
    protected Map<Integer, IInfoObject> cacheIDs  = new ConcurrentHashMap<>();
    // query properties each cached object was fetched with
    private final Map<String, String>  cachePropsCUIDs = new ConcurrentHashMap<>();
    private final Map<Integer, String> cachePropsIDs   = new ConcurrentHashMap<>();
    
	@Override
	public IInfoObject getObject(String objCUID, String queryProps) throws SDKException, OMException {
		// A cache hit counts only when the stored properties string matches. String.valueOf turns
		// a null queryProps into "null", so a null request only reuses an entry that was also
		// fetched with null.
		IInfoObject object = cacheCUIDs.get(objCUID);
		if (object != null && String.valueOf(queryProps).equals(cachePropsCUIDs.get(objCUID))) {
			return object; 
		}
        final StringBuffer qryStr = QueryHelper.getSelectString(queryProps);
        qryStr.append("SI_CUID = '");
        qryStr.append(objCUID);
        qryStr.append("'");

        // perform the query
        IRepositoryIterator iter = null;
        try {
            // Only the first match is used and cached; an empty or null result returns null and
            // leaves every cache unchanged.
            iter = queryObject(qryStr.toString());
            if (iter != null && iter.hasNext()) { 
                object =  iter.next();
                cacheCUIDs.put(objCUID, object);
                cacheIDs.put(object.getID(), object);
                cachePropsCUIDs.put(objCUID, String.valueOf(queryProps));
                cachePropsIDs.put(object.getID(), String.valueOf(queryProps));
                return object;
            }
            return null;
        } finally {
            // The iterator is closed on every exit path, including when next or a cache update
            // throws.
            if (iter != null) {
                iter.close();
                iter = null;
            }
        }
	}

	@Override
	public void getSpecifiedObjects(Collection<Integer> ids, Collection<String> cuids, String queryProps, String preFilter,
	        IObjectListener listener) throws SDKException, OMException, DMException {
	    // Matches IDs against SI_ID and CUIDs against SI_CUID, without paging and without an extra
	    // filter.
	    getObjects(ids, cuids, queryProps, preFilter, listener, null, "SI_ID", false);
    }

	@Override
	public void pagingGetObjects(Collection<Integer> ids, String queryProps, String preFilter, IObjectListener listener, String extraFilter, String conditionIDProp)
			throws SDKException, OMException, DMException {
	    // Passes no CUIDs, so only the ID list is queried, matched against conditionIDProp, with
	    // paging.
	    getObjects(ids, null, queryProps, preFilter, listener, extraFilter, conditionIDProp, true);
    }
	
    private void getObjects(Collection<Integer> ids, Collection<String> cuids, String queryProps, String preFilter, IObjectListener listener,
            String extraFilter, String conditionIDProp, boolean bUsePaging)
            throws SDKException, OMException, DMException {
        // With both key lists null or empty there is nothing to fetch, and the listener is not
        // called.
        if ((ids == null || ids.size() <= 0) && (cuids == null || cuids.size() <= 0)) {
            return;
        }
        List<IInfoObject> list = new ArrayList<>();
        // The cached objects passed no filter, so a filtered fetch always queries.
        boolean bFiltered = (preFilter != null && preFilter.length() > 0) || (extraFilter != null && extraFilter.length() > 0);
        // The ID cache is keyed by SI_ID, so it is consulted only when IDs are matched against
        // that property (case-insensitively); for any other property every ID is queried.
        if(!bFiltered && ids != null && ids.size() > 0 && conditionIDProp.equalsIgnoreCase("SI_ID")) {
            List<Integer> newIds = new ArrayList<>(ids.size());
            for(Integer id : ids) {
                IInfoObject object = this.cacheIDs.get(id);
                if(object == null || !String.valueOf(queryProps).equals(cachePropsIDs.get(id))) {
                    newIds.add(id);
                } else {
                    list.add(object);
                }
            }
            // From here on, ids and cuids hold only the keys that still need a query.
            ids = newIds;
        }
        if(!bFiltered && cuids != null && cuids.size() > 0) {
            List<String> newCuids = new ArrayList<>(cuids.size());
            for(String cuid : cuids) {
                IInfoObject object = this.cacheCUIDs.get(cuid);
                if(object != null && String.valueOf(queryProps).equals(cachePropsCUIDs.get(cuid))) {
                    list.add(object);
                } else {
                    newCuids.add(cuid);
                }
            }
            cuids = newCuids;
        }
        // Cached objects reach the listener in one notify call before any query runs; if every key
        // was cached, the method returns without querying.
        if(list.size() > 0) {
            listener.notify(list);
            if((ids == null || ids.isEmpty()) && (cuids == null || cuids.isEmpty()))
                return;
        }
        StringBuffer base = new StringBuffer();
        if ((preFilter != null) && (preFilter.length() > 0)) {
            QueryHelper.addFilter(base, preFilter);
        }
        if ((extraFilter != null) && (extraFilter.length() > 0)) {
            QueryHelper.addFilter(base, extraFilter);
        }
        // base ends up as "<filters> and (" or just "(", and every condition built below closes
        // that parenthesis.
        if (base.length() > 0) {
            base.append(" and ");
        }
        base.append("(");
        int batchSize = 0;
        StringBuffer idStr = new StringBuffer();
        if (ids != null && ids.size() > 0) {
            StringBuffer sb = new StringBuffer();
            Iterator<Integer> itrIds = ids.iterator();
            while (itrIds.hasNext()) {
                Integer value = itrIds.next();
                sb.append(value.toString());
                ++batchSize;
                // No comma follows the 1000th entry because that list is sent at once as a
                // complete query.
                if (itrIds.hasNext() && batchSize < 1000) {
                    sb.append(',');
                }
                // A full batch of 1000 IDs is queried immediately; for example, 2500 IDs give two
                // queries of 1000 here and leave 500 in sb.
                if (batchSize == 1000) {
                    StringBuffer fullCondition = new StringBuffer();
                    fullCondition.append(base);
                    fullCondition.append(conditionIDProp);
                    fullCondition.append(" in (");
                    fullCondition.append(sb);
                    fullCondition.append(")");
                    fullCondition.append(")");
                    if(bUsePaging) {
                        pagingQuery(queryProps, fullCondition.toString(), listener);
                    } else {
                        noPagingQuery(queryProps, fullCondition.toString(), listener);
                    }
                    batchSize = 0;
                    sb.setLength(0);
                }
            }

            // Leftover IDs are not queried yet; they become idStr so they can share a query with
            // CUIDs.
            if (batchSize > 0) {
                idStr.append(conditionIDProp);
                idStr.append(" in (");
                idStr.append(sb);
                idStr.append(")");
            }
        }
        StringBuffer cuidStr = new StringBuffer();
        if(cuids != null && cuids.size() > 0) {
            StringBuffer sb = new StringBuffer();
            Iterator<String> itrCuids = cuids.iterator();
            while(itrCuids.hasNext()) {
                String cuid = itrCuids.next();
                sb.append('\'');
                sb.append(cuid);
                sb.append('\'');
                // batchSize is not reset after the ID loop, so leftover IDs and CUIDs together
                // fill one 1000-key batch. With 500 leftover IDs, the 500th CUID triggers the
                // query "SI_ID in (...500 IDs...) or SI_CUID in (...500 CUIDs...)".
                ++batchSize;
                if (itrCuids.hasNext() && batchSize < 1000) {
                    sb.append(',');
                }
                if (batchSize == 1000) {
                    StringBuffer fullCondition = new StringBuffer();
                    fullCondition.append(base);
                    if(idStr.length() > 0) {
                        fullCondition.append(idStr);
                        fullCondition.append(" or ");
                        // Clearing idStr keeps the leftover IDs out of the final query, since they
                        // were just sent.
                        idStr.setLength(0);
                    }
                    fullCondition.append("SI_CUID in (");
                    fullCondition.append(sb);
                    fullCondition.append(")");
                    fullCondition.append(")");
                    if(bUsePaging) {
                        pagingQuery(queryProps, fullCondition.toString(), listener);
                    } else {
                        noPagingQuery(queryProps, fullCondition.toString(), listener);
                    }
                    batchSize = 0;
                    sb.setLength(0);
                }
            }
            if(batchSize > 0) {
                cuidStr.append("SI_CUID in (");
                cuidStr.append(sb);
                cuidStr.append(")");
            }
        }
        // A non-zero count means keys remain in idStr, cuidStr or both, and they are ORed into one
        // last query; in the example above, that query holds the remaining CUIDs.
        if (batchSize > 0) {
            StringBuffer fullCondition = new StringBuffer();
            fullCondition.append(base);
            if(idStr.length() > 0) {
                fullCondition.append(idStr);
                if(cuidStr.length() > 0) {
                    fullCondition.append(" or ");
                }
            }
            if(cuidStr.length() > 0) {
                fullCondition.append(cuidStr);
            }
            fullCondition.append(")");
            if(bUsePaging) {
                pagingQuery(queryProps, fullCondition.toString(), listener);
            } else {
                noPagingQuery(queryProps, fullCondition.toString(), listener);
            }
        }
    }
}
