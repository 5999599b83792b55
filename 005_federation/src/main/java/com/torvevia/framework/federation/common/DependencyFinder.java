package com.torvevia.framework.federation.common;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds all objects that the specified objects depend on or are depended on
 * by.  This includes all objects that are contained within folders.
 *
 */

public class DependencyFinder
{
	private static final ILogger LOG = LoggerManager.getLogger(LoggerName.getName(DependencyFinder.class));
	
	/**
	 * Applied when soft relationships are excluded: only hard links whose cascade is not 'Prevent
	 * Delete' pass, plus the folder hierarchy relationship.
	 */
	private static final String RELATIONSHIP_WITH_CASCADING_DELETE = 
		"((SI_RELATION_LINK_TYPE  = 'hard' and " + 
		"SI_RELATION_HARD_LINK_CASCADE != 'Prevent Delete')" +
        " OR SI_NAME = 'Folder Hierarchy'" +
		")";
	
	/**
	 * Added to every query so default objects are never reported; a null flag counts as not
	 * default.
	 */
	private static final String NOT_DEFAULT_OBJECT = 
        "(SI_DEFAULT_OBJECT is null or SI_DEFAULT_OBJECT=0)";
    
    private final IInfoStore m_infoStore;
	private final Listener m_listener;
	
	/**
	 * Matched case-insensitively against the caller's names and used by name in the ancestors
	 * query.
	 */
	private static final String REL_FOLDER_HIERARCHY = "Folder Hierarchy";
	
    /**
     * Constructor.
     * @param infoStore  store that will be searched for objects.
     * @param resultsListener  callback object that will receive notification 
     * for each object found (both initial set and dependencies).
     */
    public DependencyFinder(IInfoStore infoStore, QueryHelper.IObjectListener resultsListener)
    {
    	if (resultsListener == null)
    	{
    		throw new IllegalArgumentException();
    	}
    	
        m_infoStore = infoStore;
        m_listener = new Listener(resultsListener);
    }

    /**
     * Finds all objects that the specified objects depend on or are depended on
     * by.  This includes all objects that are contained within folders.
     * <P>
     * Note: the listener will also be notified of the folder ancestors of starting set
     * objects whose parent objects were not found.
     * The <i>startingSetFilter</i> selects the specified objects; <i>globalFilter</i>
     * is applied to them and to all the dependent objects.  
     * @param startingSetFilter  rql filter indicating the 'initial set' of objects that dependencies 
     * are to be found for (e.g.  "SI_PARENTFOLDER=23")
     * @param globalFilter  filter that will be applied to all dependent objects  (e.g.  "SI_KIND='Webi' or SI_KIND='Folder'")
     * @param parentRelationshipNames  all relationship types that should be followed when finding the
     * parent dependencies of the initial set
     * @param childRelationshipNames  all relationship types that should be followed when finding the
     * child dependencies of the initial set
     * @param includeSoftRelationships  if false, only hard relationships with cascading delete and the
     * folder hierarchy relationship will be followed when identifying dependencies
     * @param selectProperties  properties that should be populated in objects passed to the listener
     * @throws SDKException
     * @throws BIARException
     * @throws IllegalArgumentException if startingSetFilter is null or empty
     */
    public void findAllDependencies(String startingSetFilter, String globalFilter, 
    		Collection parentRelationshipNames, Collection childRelationshipNames, 
    		boolean includeSoftRelationships,
            String selectProperties)
    	throws SDKException, BIARException
	{
		if (LOG.isInfoEnabled())
		{
		    LOG.info("findAllDependencies: start");
		}
    	
    	if (startingSetFilter == null || startingSetFilter.length() == 0)
    	{
    		throw new IllegalArgumentException();
    	}
    	
        if (selectProperties == null || selectProperties.length() == 0)
        {
            selectProperties = "SI_ID";
        }
       
        // Example: "SI_KIND='Webi'" becomes "((SI_KIND='Webi') and (SI_DEFAULT_OBJECT is null or
        // SI_DEFAULT_OBJECT=0))".
        globalFilter = 
        	(globalFilter == null || globalFilter.length() == 0) 
        	? NOT_DEFAULT_OBJECT
        	: ("((" + globalFilter + ") and " + NOT_DEFAULT_OBJECT + ")");  

        String parentRelnFilter = getRelationshipFilter(parentRelationshipNames, false);
        String childRelnFilter = getRelationshipFilter(childRelationshipNames, true);

		if (!includeSoftRelationships)
		{
            // An empty child list still yields the folder hierarchy filter, which the
            // cascading-delete condition would let through anyway.
            if (parentRelnFilter.length() != 0)
            {
                parentRelnFilter = "((" +
                    parentRelnFilter + ") and " + RELATIONSHIP_WITH_CASCADING_DELETE + ")";	
            }
            
            if (childRelationshipNames != null && !childRelationshipNames.isEmpty())
            {
                childRelnFilter = "((" +
                    childRelnFilter + ") and " + RELATIONSHIP_WITH_CASCADING_DELETE + ")";								
            }
		}
					            	           		
		if (LOG.isInfoEnabled())
		{
		    LOG.info("findAllDependencies: get starting set");
		}
		
		/*
		 * The starting set is queried separately from the relatives query.
		 * Orphaned objects are tracked during this query so that their
		 * folder ancestors can be found below.
		 */
		m_listener.setIdentifyOrphans(true);
		QueryHelper.batchQuery(
			m_infoStore, selectProperties, QueryHelper.CeTables.ALL, 
			"(" + startingSetFilter + 
			") and " + globalFilter, 
			m_listener);
		
		// The starting-set filter is escaped inside the relatives call, while the global filter is
		// applied outside it to every related object.
		String conditions = getRelationshipQueryConditions(
			parentRelnFilter, childRelnFilter, 
			startingSetFilter, globalFilter);
		
		if (LOG.isInfoEnabled())
		{
		    LOG.info("findAllDependencies: get dependencies");
		}
    	// Objects already delivered by the starting-set query are dropped by the listener's
    	// visited set.
    	QueryHelper.batchQuery(
    		m_infoStore, selectProperties, QueryHelper.CeTables.ALL, conditions, m_listener);

		if (LOG.isInfoEnabled())
		{
		    LOG.info("findAllDependencies: get missing folder ancestors");
		}
		
		// Orphans are tracked through both the starting-set and the relatives query, so an object
		// is an orphan only if its parent appeared in neither. Tracking is switched off so the
		// ancestor results no longer change the orphan map.
		m_listener.setIdentifyOrphans(false);
		findMissingFolderAncestors(m_infoStore, selectProperties, m_listener);
		
		/*
		 * Flush the client listener if it batches objects.
		 */
		m_listener.flush();
		
		if (LOG.isInfoEnabled())
		{
		    LOG.info("findAllDependencies: finish");
		}		  
	}
    
	/**
	 * Listens for object query results and filters out duplicates.  Also tracks
	 * objects whose parent IDs have not been seen so that their folder ancestors
	 * can be queried.
	 */
	private static class Listener implements QueryHelper.IBatchObjectListener
	{
		private final QueryHelper.IObjectListener m_clientCallback;
		private final Set m_visitedIDs;
		private final Map m_orphans;
		private boolean m_identifyOrphans;
		
		private Listener(QueryHelper.IObjectListener clientCallback)
		{
			m_clientCallback = clientCallback;
			m_visitedIDs = new HashSet();
			m_orphans = new HashMap();
		}
		
		/** 
		 * Sets whether orphaned objects should be identifed or not. 
		 */
		private void setIdentifyOrphans(boolean trackOrphans)
		{
			m_identifyOrphans = trackOrphans;
		}

		/**
		 * Issues an object notification to the client callback object if it hasn't 
		 * already been visited.  Also, if orphans are being identified and the object's
		 * parent ID belongs to an object that hasn't been visited, tracks the
		 * object ID under that parent ID.
		 * 
		 * @see com.torvevia.framework.federation.common.QueryHelper.IObjectListener#notify(com.crystaldecisions.sdk.occa.infostore.IInfoObject)
		 */
		public void notify(IInfoObject obj) throws SDKException, BIARException
		{
			// Results from all queries are matched on ID, and only the first occurrence reaches
			// the client.
			Integer id = new Integer(obj.getID());
			if (m_visitedIDs.contains(id))
			{
				return; // already visited, nothing needs to be done.
			}
			
			m_visitedIDs.add(id);

			m_clientCallback.notify(obj);
			
			if (m_identifyOrphans)
			{
				// This object may be the parent that earlier objects were waiting for. Removing
				// its entry takes those objects out of the orphan set. Example: child 12 arrives
				// with parent 7, giving {7:[12]}; when 7 arrives, that entry is removed.
				m_orphans.remove(id);
				
				Integer parentID = new Integer(obj.getParentID());
				// A parent visited before its child is never recorded, so the order of arrival
				// does not matter.
				if (!m_visitedIDs.contains(parentID))
				{
					List list = (List)m_orphans.get(parentID);
					if (list == null)
					{
						list = new ArrayList();
					}
					list.add(id);
					m_orphans.put(parentID, list);
				}
			}
		}

		/** Flush client listener. */
		public void flush() throws BIARException
		{
			// Only batching clients hold objects back; a plain listener has already received each
			// object in notify.
			if (m_clientCallback instanceof QueryHelper.IBatchObjectListener)
			{
				((QueryHelper.IBatchObjectListener) m_clientCallback).flush();
			}
		}

		/** Returns set of orphaned object IDs. */
		Set getOrphanIDs()
		{
			// Returns a new set each call, built from all children whose parents were never seen.
			Set results = new HashSet();
			for (Iterator it = m_orphans.values().iterator(); it.hasNext();)
			{
				List ids = (List)it.next();
				results.addAll(ids);
			}
			return results;
		}
	}

	/**
	 * Queries for the folder ancestors of the objects whose parent IDs
	 * weren't seen, and sends the results to listener.
	 */
	private static void findMissingFolderAncestors(
		IInfoStore infoStore, String selectProps, Listener listener) 
		throws SDKException, BIARException
	{
		Set orphanIDs = listener.getOrphanIDs();
		if (orphanIDs.isEmpty())
		{
			return;
		}
		
		List batchValues = new ArrayList(Math.min(orphanIDs.size(), 5000));
		for (Iterator it = orphanIDs.iterator(); it.hasNext();)
		{
			batchValues.add(it.next());
			
			/*
			 * Query in batches of at most 5000 IDs.
			 */
			if (!it.hasNext() || batchValues.size() == 5000)
			{
				// Builds ancestors("SI_NAME='Folder Hierarchy'", "SI_ID in (...)") and
				// NOT_DEFAULT_OBJECT, with the ID list from QueryHelper.querySet.
				StringBuffer conditions = new StringBuffer(64);
				conditions.append("ancestors(").append("\"");
				conditions.append("SI_NAME").append("='").append(REL_FOLDER_HIERARCHY).append("'");
				conditions.append("\"");
				conditions.append(", ").append("\"");
				conditions.append("SI_ID").append(" in (").append(
					QueryHelper.querySet(batchValues, false)).append(")");
				conditions.append("\"").append(")").
					append(" and ").append(NOT_DEFAULT_OBJECT);
				
				// Ancestors go through the same listener, so folders already reported are skipped.
				QueryHelper.batchQuery(
					infoStore, selectProps, QueryHelper.CeTables.ALL, 
					conditions.toString(), listener);
				
				batchValues.clear();	
			}
		}	
	}
	
	/**
	 * Escapes a filter query for passing it in a relationship query.  Double
	 * quotes are replaced by single quotes, and single quotes inside double
	 * quotes are doubled. 
	 */
	private static String getEscapedObjectFilter(String original)
	{
		// The result is embedded in a double-quoted relatives argument. Example: SI_NAME="it's"
		// becomes SI_NAME='it''s'. Single quotes outside double quotes are copied unchanged, and
		// after an unmatched double quote the rest of the string is treated as quoted.
		StringBuffer buf = new StringBuffer(64);
		
		final int nchars = original.length();
		boolean outsideDoubleQuotes = true;
		
		for (int i = 0; i < nchars; i++)
		{
			char c = original.charAt(i);
			
			if (outsideDoubleQuotes)
			{
				if (c == '"')
				{
					outsideDoubleQuotes = false;
					c = '\'';
				}
			}
			else if (c == '\'')
			{
				buf.append(c);  // A quote inside double quotes needs to be escaped with itself - aka "''". 
			}
			else if (c == '"')
			{
				outsideDoubleQuotes = true;
				c = '\'';
			}
			
			buf.append(c);
		}
		
		return buf.toString();
	}

	/**
	 * Returns a relationship name filter for insertion in an RQL
	 * relatives query.
	 */
	private static String getRelationshipFilter(Collection names, boolean includeFolderHierarchy)
	{
		// Example: ["Folder Hierarchy","X"] without folder hierarchy gives "SI_NAME in ('X')";
		// ["X"] with it gives "SI_NAME in ('X','Folder Hierarchy')". Names are appended as given.
		boolean isEmpty = true;
		boolean seenFH = false;
		
		StringBuffer buf = new StringBuffer(32);
		buf.append("SI_NAME").append(" in (");
		
		if (names != null)
		{
            for (Iterator it = names.iterator(); it.hasNext();)
            {
            	String name = it.next().toString();
            	if (REL_FOLDER_HIERARCHY.equalsIgnoreCase(name))
            	{
            		if (includeFolderHierarchy)
            		{
            			seenFH = true;
            		}
            		else
            		{
            			continue;  // Skip this entry.
            		}
            	}
            	
            	if (isEmpty)
            	{
            		isEmpty = false;				
            	}
            	else 
            	{
            		buf.append(',');
            	}
            	
        		buf.append('\'').append(name).append('\'');
            }
		}
		
		if (includeFolderHierarchy && !seenFH)
		{
			if (isEmpty)
			{
				isEmpty = false;				
			}
			else 
			{
				buf.append(',');
			}
        	
    		buf.append('\'').append(REL_FOLDER_HIERARCHY).append('\'');
		}
		
		// An empty string leaves that argument of the relatives call empty.
		if (isEmpty)
		{
			// no relationship names: empty filter
			return ""; 
		}

		buf.append(")");
		return buf.toString();
	}

	/**
	 * Returns the relatives query conditions used to query for all
	 * dependencies of the specified start set.
	 */
	private static String getRelationshipQueryConditions (
			String parentRelationshipFilter, 
			String childRelationshipFilter, 
			String startingSetFilter, String globalFilter)
	{
		// Produces relatives("<parent filter>", "<child filter>", "<escaped start filter>") and
		// <global filter>.
		StringBuffer relQueryBuf = new StringBuffer(64);
		
		relQueryBuf.append("relatives(\"");
		relQueryBuf.append(parentRelationshipFilter);
		relQueryBuf.append("\", \"");
		relQueryBuf.append(childRelationshipFilter);
		relQueryBuf.append("\", \"");
		relQueryBuf.append(getEscapedObjectFilter(startingSetFilter));
		relQueryBuf.append("\") and ");
		relQueryBuf.append(globalFilter);
		
		return relQueryBuf.toString();
	}
	
}
