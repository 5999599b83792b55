package com.torvevia.framework.federation.master.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.BatchOMWriter;
import com.torvevia.framework.federation.common.ClusterInfo;
import com.torvevia.framework.federation.common.DependencyFinder;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.common.ReplicationPhase;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.torvevia.framework.federation.common.TSHelper;
import com.torvevia.framework.federation.common.TimestampCache;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.manifest.IManifest;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MasterPacker
{

	private static final ILogger LOG = LoggerManager.getLogger(MasterPacker.class);

    private static interface CePullFilter
    {
    // DO NOT change these constant values, because of the MASKING for bit operations technique
        public static final int PULL_DOCS = 1;
        public static final int PULL_INSTANCES = 2;
        public static final int PULL_ALL = 3;
    }
	
	private static final RightDescriptor REPLICATE_RIGHT = new RightDescriptor(81, "", false, "this", "Any");					
	
	private IEnterpriseSession      m_session;
	private IInfoStore              m_infoStore;                 // data source - local CMS
	private ClusterInfo  			m_localClusterInfo;          // local cluster info
	private OMWrapper               m_sendCache;                 // sink - send cache
	private OMWrapper				m_receiveCache;              // receive cache
	private IFederation				m_fedPlugin;
	
	/**
	 * Constructor
	 * 
	 * @param session the enterprise session.
	 * @param infoStore CMS to pack from.
	 * @param localCluster info for the local cluster.
	 * @param receiveCache the receive cache.
	 * @param sendCache destination for packed objects.
	 */
	public MasterPacker(IEnterpriseSession session, 
							IInfoStore infoStore, 
                            ClusterInfo localCluster, 
                            OMWrapper receiveCache,
                            OMWrapper sendCache)
	{
		m_infoStore = infoStore;
		m_localClusterInfo = localCluster;
		m_sendCache = sendCache;
		m_session = session;
		m_receiveCache = receiveCache;
	}

	/**
	 * Pack changed objects of the replication's manifest into the send cache.
	 *
	 * @throws ReplicationException 
	 */
	public void pack(IReplication inReplication) throws ReplicationException
	{
        IManifest manifest = getManifest(inReplication);
		
		packToCache(inReplication, manifest);
	}

        /**
     * Get the resend required flag for given replication
     * @param rep The replication
     * @return the flag
     */
    public static boolean getResendRequired(IReplication rep)
    {
        return rep.properties().getBoolean(PropertyIDs.SI_RESEND_REQUIRED);
    }
    
    /**
     * Remove master-only properties from the replication object
     * (these are properties that should not be carried over to the remote site)
     */
    public static void removeMasterOnlyProps(IReplication rep)
    {
        rep.properties().removeLocal(PropertyIDs.SI_RESEND_REQUIRED);
    }

	/**
	 * Retrieve the objects to be replicated from the source CMS.  
	 * 
    	 * All Application object dependencies are retrieved, in order to support multiple applications in a single replication
	 * 
	 * updates replication objects
	 * 
	 * @param replication replication to be packed.
	 * @param manifest the manifest describing what to replicate
	 *  
	 * @throws ReplicationException 
	 */
    void packToCache(IReplication replication, IManifest manifest)
        throws ReplicationException
    {
        
        StatusLog.getInstance().log(StatusLog.Severity.DEBUG, "INFO_DETERMINING_PULL_OBJECTS");

        try
        {
          // the replication timestamps that will be read and updated
		  TimestampCache tsCache = new TimestampCache(replication);
          if (replication.getApplicationRefreshMode() == 1)
          {
            // refresh the requested applications
		    RightsCheckObjectListener rightsListener = new RightsCheckObjectListener();
		    QueryHelper.getObjectsByCUIDs(m_infoStore, replication.getRefreshApplicationObjects(), 
		                                   "SI_CUID", rightsListener); 
		    Collection refreshAppCUIDs = rightsListener.getApplicationCUIDs();
            packRefreshApplications(refreshAppCUIDs, manifest);
            updateApplicationTimestamps(refreshAppCUIDs, replication, tsCache, CePullFilter.PULL_ALL);
            packDeletedObjCUIDs(replication);
          }
          else if (replication.getApplicationRefreshMode() == 2)
          {
            // we will only keep the same app cuids
            // so just do the housekeep job of the various timestamps
            packHouseKeepingInfo();
          }
          else if (replication.getApplicationRefreshMode() == 0)
          {
            // follow the normal flow, so find the application by ID
		    RightsCheckObjectListener rightsListener = new RightsCheckObjectListener();
            QueryHelper.getObjectsByIDs(m_infoStore, manifest.getReplicableObjects(), "SI_CUID", rightsListener);
            Collection appCUIDs = rightsListener.getApplicationCUIDs();
            if (appCUIDs.size() == 0)
              throw new ReplicationException.EmptyManifest();
            boolean isPushEnabled = replication.isPushEnabled();
            int pullFilter = getPullFilter(replication);
            switch (ReplicationPhase.getPhase(replication))
            {
              case 1:
                StatusLog.getInstance().log(StatusLog.Severity.INFO, "INFO_DETERMINING_PULL_OBJECTS");
                m_sendCache.setExportIncludeFiles(false);
                QueryHelper.IObjectListener listener = new PackObjectVersionListener(m_sendCache);
                findObjectsUsingTimestamp(appCUIDs, tsCache, manifest, pullFilter, listener);
                updateApplicationTimestamps(appCUIDs, replication, tsCache, pullFilter);
                break;
      
              case 2:
                packChangedSince(m_receiveCache, null);
                if (! isPushEnabled)
                  packCleanupObjects(replication, manifest);
                break;
      
              case 3:
                if (! isPushEnabled)
                {
                  LOG.assertTrue(false, "packToCache: phase only used in two-way replication");
                  break;
                }
                packHouseKeepingInfo();
                if (!getResendRequired(replication))    
                {   // get master stuff only if no resend required
                    packCleanupObjects(replication, manifest);
                }
                break;
      
              case 4:
                packHouseKeepingInfo();
                packCleanupObjects(replication, manifest);
                break;
      
              default:
                break;
            }
          }
          
          /*************************************************************************================
             Phase Independent functions
          ============================================================**************************/
          // Set the originating CUID to indicate that this replication originated from this cluster
          TSHelper.setNoCopyProperty(replication, PropertyIDs.SI_ORIGINATING_CLUSTER, m_localClusterInfo.getGUID());
          
    	  // Stamp the master cluster name on the replication object for better reporting
    	  new ReplicationStats(replication).setMasterSiteName(m_localClusterInfo.getName());

          // set parent_cuid back to the original and clear out wire property
          String originalParent = replication.properties().getString(PropertyIDs.SI_ORIGINAL_PARENT_CUID);
          replication.properties().setProperty(PropertyIDs.SI_PARENT_CUID, originalParent);
		  replication.properties().removeLocal(PropertyIDs.SI_ORIGINAL_PARENT_CUID);
		  
		  // remove master-only properties from replication object
          removeMasterOnlyProps(replication);  

          // Now pack the replication object
          packObject(replication, m_sendCache);
        }
        catch (SDKException e)
        {   // exception from SDK or database
            throw new ReplicationException.MasterSDKException(e);
        }
        catch (BIARException e)
        {   // archive error
            throw new ReplicationException.MasterPackageException(e);
        }
	}
    
    /**
     * Helper function for packing - figure out if the given type of info is 
     * included in the pull operation specified by pullFilter
     * @param pullFilter full pull filter bit array
     * @param testValue the bit mask for the type of info to test
     * @return true if testValue is included in the pullFilter
     */
    private static boolean isFilterSet(int pullFilter, int testValue)
    {
        return ((pullFilter & testValue) != 0);
    }
    
    /**
     * Helper function for packing - calculate the bit array for the pull operation 
     * bit 0 - pull documents (set when document templates are replicated)
     * bit 1 - pull instances (set when remote schedules are replicated)
     * Both bits are set for one-way replication.
     * 
     * @param replication the replication
     * @return the pull filter
     */
    private static int getPullFilter(IReplication replication)
    {
      int pullFilter = 0;
	  if (!replication.isPushEnabled())
      {
		  pullFilter = CePullFilter.PULL_ALL;
      }
      else
      {
          if (replication.getReplicateDocumentTemplates())
              pullFilter ++;
          if (replication.getReplicateRemoteSchedules())
              pullFilter += CePullFilter.PULL_INSTANCES;
      }
      return pullFilter;
    }

    /**
     * Store the CUIDs of the objects in the receive cache as the deleted objects list of the replication
     * @throws SDKException 
     * @throws BIARException 
     * 
     */
    private void packDeletedObjCUIDs(IReplication replication) throws SDKException, BIARException
    {
        if (m_receiveCache.size() == 0)
            return;
        int total = m_receiveCache.size();
        PropertyBag newDelBag = (PropertyBag) replication.properties().addProperties(PropertyIDs.SI_DEL_OBJECTS);
        newDelBag.setProperty(PropertyIDs.SI_TOTAL, total);
        IManagedObjectIterator receiveIter = m_receiveCache.readAll();
        try {
            int i = 1;
            while (receiveIter.hasNext()) {
                String cuid = receiveIter.next().getCUID();
                newDelBag.setProperty(IDHelper.nameToID(String.valueOf(i++)), cuid);
            }
        } finally {
            receiveIter.close();
        }
    }

    /**
     * Given the refresh applications collection, retrieve all the Application
     * objects for later on processing.
     * 
     * @param refreshAppCUIDs the collection of CUIDs to be updated 
     * @param manifest the manifest describing what to replicate
     * 
     * @throws SDKException
     * @throws BIARException
     */
    private void packRefreshApplications(Collection refreshAppCUIDs, IManifest manifest) throws SDKException, BIARException
    {
      Collection<String> parentDepNames = new ArrayList<String>();
      Collection<String> childDepNames = new ArrayList<String>();

      QueryHelper.getIncludedDependencyNames(manifest, parentDepNames, childDepNames);
      QueryHelper.updateDepsFromApplicationConfig(getFederationAppObject(), parentDepNames, childDepNames);
      String exclusionString = getExclusionString();
      String globalFilter = "SI_RUNNABLE_OBJECT!=1" + (exclusionString == null ? "" : " and " + exclusionString);
      
      // collect the dependencies in a temporary object manager first
      OMWrapper tmpObjMgr = OMWrapper.getObjectManager(m_session);
      try {
          DependencyFinder depfinder = new DependencyFinder(m_infoStore, 
                  new PackObjectVersionListener(tmpObjMgr));
          for (Iterator it = refreshAppCUIDs.iterator(); it.hasNext();)
          {
              String appCUID = it.next().toString();
              depfinder.findAllDependencies("SI_CUID='" + appCUID + "'", 
                      globalFilter, parentDepNames, childDepNames, true, 
                      "static,relationships");
          }
          
          packChangedSince(tmpObjMgr, m_receiveCache);
      } finally {
          tmpObjMgr.dispose();
      }
    }
    
    private class PackObjectVersionListener extends BatchOMWriter
    {
    	PackObjectVersionListener(OMWrapper om)
    	{
    		super(om);
    	}

		@Override
		public void notify(IInfoObject obj) throws BIARException
    	{
			int version = obj.properties().getInt(PropertyIDs.SI_OBJ_VERSION);
			
			// set the version property again as a local property, so that we
			// can use it at a later time to set the replication info versions
			obj.properties().removeLocal(PropertyIDs.SI_OBJ_VERSION);
			obj.properties().setProperty(PropertyIDs.SI_OBJ_VERSION, version);
			            					
		    super.notify(obj);		    
    	}
    }

	/**
	 * Checks if objects have necessary security rights for replication.  
	 */
	private static class RightsCheckObjectListener implements QueryHelper.IObjectListener
	{
		private Collection<String> m_cuids = new HashSet<String>();

		public RightsCheckObjectListener()
		{
		};
		
		public void notify(IInfoObject obj) throws SDKException
		{
			if (checkReplicationRight(obj))
			{
				m_cuids.add(obj.getCUID());
			}
			else
			{
				StatusLog.getInstance().log(StatusLog.Severity.WARN, obj, "WARN_MISSING_REPLICATE_RIGHT");
			}
		}
		
		public Collection<String> getApplicationCUIDs()
		{
			return m_cuids;
		}
	}
	
	/**
	 * Checks objects for required security rights. 
	 * 
	 * @param obj the object to check
	 * @return true if the object has the replicate right
	 */
	private static boolean checkReplicationRight(IInfoObject obj)
    {
        boolean hasRight = false;
        try
        {
	        hasRight = obj.getSecurityInfo2().checkRight(REPLICATE_RIGHT, true);
        }
        catch (SDKException e)
        {
        	StatusLog log = StatusLog.getInstance();
        	log.log(StatusLog.Severity.WARN, obj, "ERROR_SECURITY_RIGHTS_MASTER", 
        			new String[]{e.getMessage(log.getLocale())});
        }
        return hasRight;
    }
	
	/**
	 * Finds the dependencies of each application on the source CMS 
	 * that have changed since the last pull and passes them to the listener.
	 * 
	 * @param replicableCUIDs the application CUIDs
	 * @param tsCache the replication timestamps
	 * @param manifest the manifest describing what to replicate
	 * @param pullFilter the pull filter bit array
	 * @param listener receives the found objects
	 * @throws SDKException 
	 * @throws BIARException 
	 */
	private void findObjectsUsingTimestamp(Collection replicableCUIDs, 
                                           TimestampCache tsCache, 
                                           IManifest manifest, 
                                           int pullFilter,
                                           QueryHelper.IObjectListener listener) throws SDKException, BIARException
	{
        if (pullFilter == 0)
            return;
		
	    if ( LOG.isInfoEnabled() ) LOG.info("findObjectsUsingTimestamp: start");
	    Collection<String> parentDepNames = new ArrayList<String>();
	    Collection<String> childDepNames = new ArrayList<String>();
	    
	    QueryHelper.getIncludedDependencyNames(manifest, parentDepNames, childDepNames);
	    QueryHelper.updateDepsFromApplicationConfig(getFederationAppObject(), parentDepNames, childDepNames);
        String exclusionString = getExclusionString();
        DependencyFinder depFinder = new DependencyFinder(m_infoStore, listener);
		for (Iterator it = replicableCUIDs.iterator(); it.hasNext();)
		{
            // for every application, get the last replication timestamp
			String appCUID = it.next().toString();
			Date lastPullTS = tsCache.getTimestamp(appCUID, PropertyIDs.SI_LAST_PULL_TS);
			if (lastPullTS != null)
                lastPullTS = TSHelper.subtractMaximumSkew(lastPullTS);
			Date lastPullInstanceTS = tsCache.getTimestamp(appCUID, PropertyIDs.SI_LAST_PULL_INSTANCE_TS);
			if (lastPullInstanceTS != null)
                lastPullInstanceTS = TSHelper.subtractMaximumSkew(lastPullInstanceTS);

			boolean includeDocs = isFilterSet(pullFilter, CePullFilter.PULL_DOCS);
			boolean includeInstances = isFilterSet(pullFilter, CePullFilter.PULL_INSTANCES);
			StringBuffer globalFilter = new StringBuffer();
			if (exclusionString != null)
			{
				globalFilter.append("(");
				globalFilter.append(exclusionString);
				globalFilter.append(") and (");
			}
			
			// pulling Document Objects with SI_TS
			if (includeDocs)
			{
				globalFilter.append("(SI_INSTANCE=0");
				globalFilter.append(QueryHelper.getTSQueryString(lastPullTS));
				globalFilter.append(")");
			}
			if (includeDocs && includeInstances)
			{
				globalFilter.append(" or ");
			}
			
			// pulling Instance Objects
			if (includeInstances)
			{
				globalFilter.append("(SI_INSTANCE_OBJECT=1");
				globalFilter.append(QueryHelper.getTSQueryString(lastPullInstanceTS));
				globalFilter.append(")");
            }
			if (exclusionString != null)
			{
				globalFilter.append(")");
			}
            depFinder.findAllDependencies("SI_CUID='" + appCUID + "'", 
                    globalFilter.toString(), parentDepNames, childDepNames, true, 
                    "SI_CUID,SI_PARENT_CUID,SI_KIND,SI_SPECIFIC_KIND");
		}
		if (LOG.isInfoEnabled()) LOG.info("findObjectsUsingTimestamp: finish");
	}
	
	/**
     * Retrieve the manifest described by the configuration
     * 
     * @return the manifest object from system objects for the current configuration
     * @throws ReplicationException
     */
    private IManifest getManifest(IReplication inReplication) throws ReplicationException 
    {   
        // execute the enterprise query
        String manifestCuid = inReplication.getRemoteManifest();
        if (manifestCuid == null || manifestCuid.length() == 0)
            throw new ReplicationException.NoSuchManifest(manifestCuid);
        // We pull the static object, since we also need the replicables.
        StringBuffer buf = new StringBuffer("select static, SI_MANIFEST_REPLICABLES from CI_SYSTEMOBJECTS where SI_CUID='");
        buf.append(manifestCuid);
        buf.append("'");

        try {
          IInfoObjects objs = m_infoStore.query(buf.toString());
          if (objs.size() == 0)
              throw new ReplicationException.NoSuchManifest(manifestCuid);
          return (IManifest) objs.get(0);
        } catch (SDKException e) {
            throw new ReplicationException.MasterSDKException(e);
        }  
    }
    
	
	/**
	 * Stamps the originating cluster CUID (if missing) and name (if different) on the object.
	 * 
	 * @param inObj the object to stamp
	 * @param clusterInfo the originating cluster
	 */
	static void setOriginatingClusterInfo(IInfoObject inObj, ClusterInfo clusterInfo)
	{
		String origClusterCUID = inObj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER);
		if (origClusterCUID == null)
			TSHelper.setNoCopyProperty(inObj, PropertyIDs.SI_ORIGINATING_CLUSTER, clusterInfo.getGUID());

		String origClusterName = inObj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER_NAME);
		if (origClusterName == null || !origClusterName.equalsIgnoreCase(clusterInfo.getName()))
			TSHelper.setNoCopyProperty(inObj, PropertyIDs.SI_ORIGINATING_CLUSTER_NAME, clusterInfo.getName());
	}

	
	/**
	 * Updates the pull timestamps of every application in the timestamp cache,
	 * and sets default push timestamps where none exist yet.
	 * 
	 * @throws SDKException
	 * @throws BIARException
	 */
	private void updateApplicationTimestamps(Collection appCUIDs, IReplication replication, TimestampCache tsCache, int pullFilter) throws SDKException, BIARException
	{
        Date currentPullTS = TSHelper.getCurrentCMSTime(m_infoStore);

		Date defaultPushTS;
		defaultPushTS = replication.properties().getDate(PropertyIDs.SI_LAST_PUSH_TS);
        
		for (Iterator it = appCUIDs.iterator(); it.hasNext();)
		{
            // for every application, set the last replication timestamp
			String appCUID = it.next().toString();
			
			if (isFilterSet(pullFilter, CePullFilter.PULL_DOCS))
			{
				// set the last pull timestamp
				tsCache.setTimestamp(appCUID, PropertyIDs.SI_LAST_PULL_TS, currentPullTS);
			
				// set the last push timestamp to default (use the info from properties)
				Date lastPushTS = tsCache.getTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_TS);
				if (lastPushTS == null)
				{
                	tsCache.setTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_TS, defaultPushTS);
					
					// set the other last push timestamps to the same default
					tsCache.setTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_LOCAL_INSTANCE_TS, defaultPushTS);
					tsCache.setTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_REMOTE_SCHEDULE_TS, defaultPushTS);
				}
			}
		
			if (isFilterSet(pullFilter, CePullFilter.PULL_INSTANCES))
			{
				// set the last pull instance timestamp
				tsCache.setTimestamp(appCUID, PropertyIDs.SI_LAST_PULL_INSTANCE_TS, currentPullTS);
			}
		}
	}

    /**
     * Pack the IInfoObject to the local send cache. If the object is a replication
     * object, then always pack. If it's not a replication object, then pack
     * only if the object if security checks out to REPLICATE.
     * 
     * @param obj object to pack
     * 
     * @throws SDKException if thrown in SDK calls
     * @throws BIARException 
     */
    private void packObject(IInfoObject obj, OMWrapper omMgr) throws SDKException, BIARException
    {
        if (obj instanceof IReplication || checkReplicationRight(obj)) {
            setOriginatingClusterInfo(obj, m_localClusterInfo);    
            omMgr.write(obj);
            StatusLog.getInstance().log(StatusLog.Severity.DEBUG, obj, "STATUS_PULLING");
        }
    }

    /**
	 * Get the remote objects CUID list for the replication.
	 * The list will be populated directly into the input replication bag
	 * 
	 * @param repObj The replication
	 * @param manifest the manifest describing what to replicate
	 * @throws ReplicationException
	 */
	private void packCleanupObjects(IReplication repObj, IManifest manifest) throws ReplicationException
	{
        try
        {
		    if (!TSHelper.shouldCleanupNow(repObj))
		    	return;
		    	
            int maxObjReturned = repObj.getMaxCUIDsReturned();
            if (maxObjReturned == -1)
                StatusLog.getInstance().log(StatusLog.Severity.INFO, repObj, "INFO_RETURN_ALL_OBJECTS");
            else if (maxObjReturned == 0)
            {
                StatusLog.getInstance().log(StatusLog.Severity.WARN, repObj, "WARN_NO_RETURN_OBJECTS");
                return;
            }

		    Collection replicableIDs =  manifest.getReplicableObjects();
		    if (replicableIDs.size() == 0)
		        throw new ReplicationException.EmptyManifest();
		    String idlist = QueryHelper.querySet(replicableIDs, false);
		    
		    final int pageSize = 5000;
            String baseQry = "select top " + pageSize + " SI_CUID"
                            + " from ci_infoobjects, ci_systemobjs, ci_appobjects ";
            baseQry += "where (descendants(\"SI_NAME='Folder Hierarchy'\", \"" + 
    		"SI_ID in (" + idlist + ")\"))";
               
		    int total = 0;
		    PropertyBag retBag = (PropertyBag)repObj.properties().addProperties(PropertyIDs.SI_REMOTE_OBJECTS);
		    String nextCUID = repObj.getNextStartCUID();
		    boolean bHasMore = false;
		    int count = 0;
		    do {
		        // add a clause for paging
		        String qry = baseQry;
		        if (nextCUID!= null && nextCUID.length() != 0)
		        {
	                String markerClause = " AND (SI_CUID > '" +
	                		nextCUID + "')";
	                qry += markerClause;
		        }
	    		      
	            // add sort clause to find the nearest SI_CUID
	            qry += " order by SI_CUID";
	            
		        // execute the operation and get the results
		        IInfoObjects infoObjs = m_infoStore.query(qry);
		        
		        for (int i = 0; i < infoObjs.size(); i++) 
		        {
		            IInfoObject infoObj = (IInfoObject)infoObjs.get(i);
	                total  ++;
	                retBag.setProperty(IDHelper.nameToID(String.valueOf(total)), infoObj.getCUID());
	                retBag.setProperty(PropertyIDs.SI_TOTAL, total);
	                nextCUID = infoObj.getCUID();
	                if (maxObjReturned > 0)
	                {
	                	count++;
	                	if (count >= maxObjReturned)
	                		return;
	                }
		        }
		        if (infoObjs.size() < pageSize)
		            break;  // no more objects
    		    if (infoObjs.getResultSize() > infoObjs.size())
    		        bHasMore = true;
		    } while (bHasMore);
        } catch (SDKException e) {
            throw new ReplicationException.MasterSDKException(e);
        }
	}

    private String getExclusionString() throws SDKException
	{
        IFederation fedPlg = getFederationAppObject();
        Collection excludedKinds = fedPlg.getNonReplicablePlugins();
		return QueryHelper.getExclusionString(excludedKinds);
	}
	
    /**
     * Helper function that returns the default "FederationApp"
     * @return the federation application plugin
     * @throws SDKException 
     */
    private IFederation getFederationAppObject() throws SDKException
    {
        if (m_fedPlugin == null)
            m_fedPlugin = (IFederation)QueryHelper.getFederationAppObject(m_infoStore);
        return m_fedPlugin;
    }
    
	/**
	 * Pack all the objects in inObjMgr that have changed since the timestamps in versionObjMgr
	 * (or the obj's si_replication_info property if versionObjMgr is null)
	 *  
	 * @param inObjMgr the objects to send
	 * @param versionObjMgr the objects to remove from inObjMgr after packing (ie, the response from 
	 * 	the slave if this is a two-way far replication.  Null otherwise)
	 * @throws SDKException
	 * @throws BIARException 
	 */
	private void packChangedSince(OMWrapper inObjMgr, OMWrapper versionObjMgr)
							throws SDKException, BIARException
	{
		StatusLog.getInstance().log(StatusLog.Severity.INFO, "INFO_DETERMINING_PULL_OBJECTS");
		
		if (LOG.isInfoEnabled()) LOG.info("packChangedSince: start");

		IManagedObjectIterator iter = inObjMgr.readAll();
		m_sendCache.startBatchWrites();
		m_sendCache.setIncludeSecurity(true);
        try {
		
    		final int queryMax = 5000;   // the most object will be queried every time in a changedSince query
    		
    		int count = 0;
    		Map<Integer,Integer> replicatedVersions = new HashMap<Integer,Integer>(); // save the objID->objVersion
    		Set<Integer> requeryIDs = new HashSet<Integer> ();	// requery objecs to pick up missed relationships
    
    		String queryProps = "SI_CUID,SI_PARENT_CUID,SI_INSTANCE,SI_UPDATE_TS,SI_ORIGINATING_CLUSTER,"
    							+ "SI_ORIGINATING_CLUSTER_NAME,SI_KIND,SI_SPECIFIC_KIND,SI_ENT_USERGROUPS,"
    							+ "SI_ENT_GROUP_MEMBERS,";
    		
    		// use all of the data we know about the object: put everything into the send cache
    		while (iter.hasNext())
    		{
    			IInfoObject obj = iter.next();
    			int objID = obj.getID();
    	
    			// get the object's replication timestamp
    			IProperties infoProps = null;
    			if (versionObjMgr != null) {
    				IInfoObject versionObj = versionObjMgr.read(objID);
    				if (versionObj != null) {
    				    infoProps = versionObj.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO);
    				}
    			} else {
    			    infoProps = obj.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO);
    			}
    			
    			int lastMasterVersion = 0;
    			if (infoProps != null)
    			{
    				lastMasterVersion = infoProps.getInt(PropertyIDs.SI_LAST_MASTER_VERSION);
    			}
    
    			// get the version of object to start changed_since at
    			replicatedVersions.put(new Integer (objID), new Integer(lastMasterVersion + 1));
    	
    			if (lastMasterVersion > 0)
    			{
    			    int commitCount = infoProps.getInt(PropertyIDs.SI_MASTER_COMMIT_COUNT);
    			    int currentVersion = obj.properties().getInt(PropertyIDs.SI_OBJ_VERSION);
    			    if (currentVersion > lastMasterVersion + commitCount)
    			        requeryIDs.add(new Integer(objID));
    			}
    			
    			// don't call the query per object because of performance
                // send a query only when the query max is reached
    			if (++count < queryMax && iter.hasNext())
    				continue;
    	
    			StringBuffer props = new StringBuffer(queryProps);
    			props.append("relationships");
    			props.append(",changed_since(");
    			String versionSet = QueryHelper.querySet(replicatedVersions.values(), false);
    			props.append(versionSet);
    			props.append(")");
    
    			// now perform the 'changed_since' query    			
    			StringBuffer conditions = new StringBuffer("SI_ID in (");
    			String idSet = QueryHelper.querySet(replicatedVersions.keySet(), false);
    			conditions.append(idSet);
    			conditions.append(")");
    			IInfoObjects objs = QueryHelper.query(m_infoStore, props.toString(), 
                        QueryHelper.CeTables.ALL, conditions.toString());
    			
                // process results of changed_since and add them to the send cache
    			for (int i = 0; i < objs.size(); i++)
    			{
    				IInfoObject retObj = (IInfoObject) objs.get(i);
    	    		
    				// remove the ID we got
    				requeryIDs.remove(new Integer(retObj.getID()));
    				packObjectChanges(retObj, replicatedVersions);
    			}

    			if (!requeryIDs.isEmpty()) {
    			    // re-query the objs for relationships we may have missed
                    objs = QueryHelper.getObjectByIDs(m_infoStore, requeryIDs, queryProps + 
                    								"relationships");
                    
                    // use all of the data we know about the object
                    for (int i = 0; i < objs.size(); i++)
                    {
                        IInfoObject retObj = (IInfoObject) objs.get(i);
                        
                        packObjectChanges(retObj, replicatedVersions);
                    }
    			}
    
    			if (versionObjMgr != null) {
    			    versionObjMgr.deleteAllIds(replicatedVersions.keySet().iterator());
    			}
    		
    			// reset for the next query batch
    			replicatedVersions.clear();
    			requeryIDs.clear();
                count = 0;
    		}
        } finally {
            m_sendCache.finishBatchWrites();
            iter.close();
        }

		
		if (LOG.isInfoEnabled()) LOG.info("packChangedSince: finish");
	}
	
    private void packObjectChanges(IInfoObject  obj, Map requestedVersions) throws BIARException, SDKException {
        int objID = obj.getID();
        Integer reqVer = (Integer) requestedVersions.get(new Integer(objID));
        if (reqVer == null) {
        	LOG.error("packObjectChanges: got an object we didn't ask for: " + objID );
        	return;
        }
		int retObjVersion =	obj.properties().getInt(PropertyIDs.SI_OBJ_VERSION);

    	LOG.assertTrue(retObjVersion >= reqVer.intValue());

		// Skip object if orig_cluster_guid set.
        String clusterCUID = obj.properties().
        getString(PropertyIDs.SI_ORIGINATING_CLUSTER);
        if (clusterCUID != null) {				
			String clusterName = obj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER_NAME);
		
			// We should have a clustername, but just in case, if
			// it's not there, at least there's the GUID.
			if (clusterName == null) {
				clusterName = clusterCUID;
			}
		
            // filter out this report and write in exception cache
			StatusLog.getInstance().log(StatusLog.Severity.ERROR, obj, "ERROR_OMITTING_REPLICATED_OBJECT", 
					new String[]{clusterName});
		} else {
			// before pushing onto the Send cache, 
			// set the timestamps for the result object
            TSHelper.sendObjectWirepropChanges(obj);
             
            // now add this object to the send cache
            packObject(obj, m_sendCache);
		}
    }
	
	private void packHouseKeepingInfo() throws SDKException, BIARException
    {
	  // todo: find out what can be housekeep
    }

}
