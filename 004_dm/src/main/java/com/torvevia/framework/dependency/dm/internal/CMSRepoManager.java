/*
 * Repository manager backed by a live CMS session: it reads the InfoStore service and enterprise
 * version once at construction and runs queries directly against that store. The version picks the
 * strategy: relatives queries need at least 1200, and pagingQuery pages by SI_ID below 1400 and
 * through ICMSQuery pages from 1400 on. An optional query cache, switched on by enableCache and
 * dropped by clear, maps each full query string to its results and also fills the inherited
 * cacheIDs and cacheCUIDs maps. getRelatives splits large source sets into batches of 1000 and
 * feeds each batch through pagingQuery.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.crystaldecisions.sdk.occa.infostore.ICMSQuery;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IQueryConfiguration;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * Information caches for CUID:
 * 
 * When enabling cache, we keep all query result inside a private query cache.
 * At the same time, we populate cacheIDs and cacheCUIDs map with the
 * queried objects.
 * 
 * When clearing, we clear the query cache, but we don't clear cacheIDs
 * or cacheCUIDs map.
 */
class CMSRepoManager extends RepositoryManager
{

    private final static ILogger LOG = LoggerManager.getLogger(CMSRepoManager.class);

    private IEnterpriseSession m_session;
    private IInfoStore m_infoStore;

    private int m_contentVersion;

    /**
     * Both lookups go through the session, so a failure there surfaces as SDKException and no
     * manager is built.
     */
    public CMSRepoManager(IEnterpriseSession session) throws SDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("CMSRepoManager constructor");
        }
        m_session = session;
        m_infoStore = (IInfoStore) m_session.getService("InfoStore");
        m_contentVersion = m_session.getEnterpriseVersion();

    }

    @Override
    public boolean supportRelativeQuery() throws SDKException
    {
        // Relatives queries are available only when the content version is 1200 or higher;
        // getRelatives refuses to run otherwise.
        if (m_contentVersion >= 1200)
        {
            return true;
        }
        return false;
    }

    public IEnterpriseSession getRepositorySession()
    {
        return m_session;
    }

    public int getContentVersion()
    {
        return m_contentVersion;
    }

    public IInfoStore getRepositoryInfoStore()
    {
        return m_infoStore;
    }

    public IObjectManager getRepositoryObjectManager()
    {
        // A CMS-backed manager has no object manager. This logs a failed assertion and returns
        // null, so callers must use getRepositoryInfoStore instead.
        LOG.assertTrue(false, "Using CMSRepository, ObjectManager is null");
        return null;
    }

    protected IRepositoryIterator queryObject(String qryStr) throws SDKException, OMException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("get objects from CMS, query:" + qryStr);
        }
        IInfoObjects objs = m_infoStore.query(qryStr.toString());
        // A null result from the store gives a null iterator rather than an empty one.
        if (objs != null)
        {
            return new RepositoryIterator(objs.iterator());
        }
        return null;
    }

    /**
     * Null while caching is off; otherwise it holds one entry per exact query string. It is
     * accessed under its own monitor. Readers copy the field into a local first, so a concurrent
     * clear that sets it to null cannot make them dereference null.
     */
    private Map<String, IInfoObjects> queryCache = null;

    @SuppressWarnings("unchecked")
	public void clear()
    {
    	if ( queryCache!= null)
    	{
    		synchronized(queryCache)
    		{
    			// Each cached result is emptied as well as the map. The field is then set to null,
    			// so caching stays off until enableCache is called again.
    			for ( IInfoObjects objs : queryCache.values())
    			{
    				objs.clear();
    			}
    			queryCache.clear();
    			queryCache = null;
    		}
    	}
    }

    @SuppressWarnings("unchecked")
	public void enableCache()
    {
        // Replaces any existing cache with an empty one, discarding entries already held.
        queryCache = new HashMap<String, IInfoObjects>();
    }

    public void noPagingQuery(String queryProps, String whereCondition, IObjectListener qryListener)
            throws SDKException, OMException, DMException
    {
        StringBuffer qryStr = QueryHelper.getSelectString(1000, queryProps);
        qryStr.append(whereCondition);
        
        // The full query string, select plus where condition, is also the cache key, so calls that
        // differ only in spacing are cached separately.
        String query = qryStr.toString();
        
        IInfoObjects objs = null;
        Map<String, IInfoObjects> cache = queryCache;
        if (cache != null)
        {
        	synchronized (cache)
        	{
        		objs = cache.get(query);
        	}
        }
        
        // On a cache miss or with caching off, the query runs. When caching is on, the result is
        // stored and every returned object is indexed by CUID and by SI_ID.
        if (objs == null)
        {
        	objs = m_infoStore.query(query);
        	
        	// if cache is enabled, update query and cache IDs
        	if (cache != null)
        	{
        		synchronized(cache)
        		{
        			cache.put(query, objs);
        		}
        		for ( Iterator itr = objs.iterator(); itr.hasNext();)
    			{
    				IInfoObject obj = (IInfoObject)itr.next();
    				cacheCUIDs.put(obj.getCUID(), obj);
    				cacheIDs.put(obj.getID(), obj);
    			}
        	}
        }
        
        // The listener is not called for an empty result.
        if (objs.size() > 0)
        {
            qryListener.notify(objs);
        }
    }

    public void pagingQuery(String queryProps, String whereCondition, IObjectListener qryListener)
            throws SDKException, OMException, DMException
    {
        // older repositories are paged by SI_ID
        if (m_contentVersion < 1400)
        {
            StringBuffer qryStr = QueryHelper.getSelectString(1000, queryProps);
            qryStr.append(whereCondition);

            // Paging by SI_ID: each round adds SI_ID > lastID to the condition and moves lastID to
            // the SI_ID of the last returned object. For example, a first page of 1000 ending at
            // SI_ID 4711 makes the next query ask for SI_ID > 4711, and a page of fewer than 1000
            // ends the loop. Each page goes to the listener as it arrives, and this branch never
            // reads or fills the query cache.
            boolean bHasMore = false;
            int lastID = 0;
            do
            {
                String qry = qryStr + " AND (SI_ID > " + lastID + ")";
                if (LOG.isInfoEnabled())
                {
                    LOG.info("batchQuery: " + qry);
                }
                IInfoObjects retObjs = m_infoStore.query(qry);
                if (retObjs.size() > 0)
                {
                    IInfoObject lastObj = (IInfoObject) retObjs.get(retObjs.size() - 1);
                    lastID = lastObj.getID();
                    qryListener.notify(retObjs);
                }
                if (retObjs.size() < 1000)
                {
                    // returns less than min size, no need to loop again
                    return;
                }
                // Once set, bHasMore stays true, so from then on only a page shorter than 1000
                // ends the loop. If the first full page reports no more results than it holds, the
                // loop stops there.
                if (retObjs.getResultSize() > retObjs.size())
                {
                    bHasMore = true;
                }
            }
            while (bHasMore);
            return;
        }
        else
        {
            // use ICMSQuery paging
        	
            StringBuffer qryStr = QueryHelper.getSelectString(queryProps);
            qryStr.append(whereCondition);
            
            String query = qryStr.toString();
            
            Object objs = null;
            Map<String, IInfoObjects> cache = queryCache;
            if ( cache != null)
            {
            	synchronized( cache)
            	{
            		objs = cache.get(query);
            	}
            }
            
            if ( objs== null)
            {
            	
            	// Paging through ICMSQuery: pages of 1000 are fetched from page 1 onward until
            	// hasNextPage reports none, and all of them are gathered into one InfoObjects
            	// collection.
            	ICMSQuery cmsQry = m_infoStore.createCMSQuery(query);
            	if (LOG.isDebugEnabled())
            	{
            		LOG.debug("get objects from CMS, query:" + query);
            	}
            	cmsQry.setPageSize(1000);
            	IQueryConfiguration config = cmsQry.getQueryConfig();
    			
            	// The collection is built with the session's security session and the internal
            	// info store, so these casts require the session and store to be those
            	// implementation types.
            	objs = new InfoObjects();
            	((InfoObjects) objs).initialize(((IEnterpriseSessionSecurity) m_session).getSecuritySession(),
                                                       ((InfoStore)m_infoStore).getInternalInfoStore());
    			int pageNo = 1;
    			do
    			{
    				// fetch page by page until the query reports no further page
    				cmsQry.setCurrentPageNumber(pageNo++);
    				// reset the query timer for each page
    				config.setTimerResetOnQuery(true);
    				((IInfoObjects)objs).addAll(m_infoStore.query(cmsQry));
    			}
    			while (cmsQry.hasNextPage());
    			
    			// if cache is enabled, update query cache and cache IDs
    			if ( cache != null)
    			{
    				synchronized(cache)
    				{
    					cache.put(query, (IInfoObjects) objs);
    				}
    				for (Iterator itr = ((IInfoObjects)objs).iterator(); itr.hasNext();)
        			{
        				IInfoObject obj = (IInfoObject)itr.next();
        				cacheCUIDs.put(obj.getCUID(), obj);
        				cacheIDs.put(obj.getID(), obj);
        			}
    			}
            }
            
            if (((IInfoObjects)objs).size() > 0)
            {
                // Unlike the SI_ID branch, the listener gets the whole gathered result in a single
                // call, and the cached collection is the same object it receives.
                qryListener.notify((Collection)objs);
            }            
        }
    }

    public void getRelatives(
        Collection srcObjs, 
        String quotedRelParentNames, 
        String quotedRelChildNames,
        String queryProps,
        String filter,
        IObjectListener listener)
        throws SDKException, OMException, DMException
    {
        if (!supportRelativeQuery())
        {
    		throw new SDKException.NotImplemented("CMSRepoManager::getRelatives()");
        }
                    
        // A null or empty source collection produces no query and no listener calls.
        if (srcObjs == null || srcObjs.size() == 0)
        {
            return;
        }
        
        //the src object collection type is either CUID-set or SI_ID-set
        boolean bCUIDSet = true;
        // The first element alone decides how every element is written. A String makes the set
        // CUIDs, which are quoted in the query; an Integer makes it SI_IDs, which are unquoted;
        // any other type keeps the CUID default.
        Object firstItem = srcObjs.iterator().next();
        if ( firstItem instanceof String)
        	bCUIDSet = true;
        else if ( firstItem instanceof Integer)
        	bCUIDSet = false;

        StringBuffer whereCondition = new StringBuffer("relatives(");
        // Names are expected already quoted by the caller, and an empty string becomes an empty
        // relation argument.
        if (quotedRelParentNames.length() == 0)
        {
            whereCondition.append("\"\",");
        }
        else
        {
            whereCondition.append("\"SI_NAME in (");
            whereCondition.append(quotedRelParentNames);
            whereCondition.append(")\",");
        }
        if (quotedRelChildNames.length() == 0)
        {
            whereCondition.append("\"\"");
        }
        else
        {
            whereCondition.append("\"SI_NAME in (");
            whereCondition.append(quotedRelChildNames);
            whereCondition.append(")\"");
        }

        
        if ( bCUIDSet )
        	whereCondition.append(", \"SI_CUID in (");
        else
        	whereCondition.append(", \"SI_ID in (");
        
        int batchSize = 0;
        StringBuffer sb = new StringBuffer();
        for (Iterator iter = srcObjs.iterator(); iter.hasNext(); )
        {
        	if (bCUIDSet)
        		sb.append("'");
            sb.append(iter.next());
            if (bCUIDSet)
        		sb.append("'");
            ++ batchSize;
            // No comma follows the 1000th element, because the batch is closed there instead.
            if (iter.hasNext() && (batchSize < 1000))
            {
                sb.append(',');
            }
            // Each full batch of 1000 sources becomes its own query. For example, 2500 sources
            // give three pagingQuery calls with 1000, 1000 and 500 sources, and the last of these
            // is sent after the loop.
            if (batchSize == 1000)
            {
                // break the query
            	sb.append(")\"");
                sb.append(")");
                // With parent names 'P', no child names and CUIDs a and b, this gives
                // relatives("SI_NAME in ('P')","", "SI_CUID in ('a','b')"), joined to a filter with " and ".
                StringBuffer condition = new StringBuffer(whereCondition).append(sb);
                QueryHelper.addFilter(condition, filter);
                pagingQuery(queryProps, condition.toString(), listener);
                // clear the content on the string buffer
                sb.setLength(0);
                batchSize = 0;
            }
        }
        // Sends the remaining batch. It is skipped when the count was an exact multiple of 1000,
        // since the last full batch was already sent inside the loop.
        if (batchSize > 0)
        {
        	sb.append(")\"");
            sb.append(")");
            StringBuffer condition = new StringBuffer(whereCondition).append(sb);
            QueryHelper.addFilter(condition, filter);
            pagingQuery(queryProps, condition.toString(), listener);
        }
    }
    
}
