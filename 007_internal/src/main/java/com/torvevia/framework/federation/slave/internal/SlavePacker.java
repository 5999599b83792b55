package com.torvevia.framework.federation.slave.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.BatchOMWriter;
import com.torvevia.framework.federation.common.DependencyFinder;
import com.torvevia.framework.federation.common.LoggerName;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.common.ReplicationPhase;
import com.torvevia.framework.federation.common.TSHelper;
import com.torvevia.framework.federation.common.TimestampCache;
import com.torvevia.framework.federation.conflictdetection.IConflictDetector;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.celib.conversion.DateConversion;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class handles all packing of objects for CMS pullers (in a two-way scenario).
 * 
 */
public class SlavePacker
{
    /** Reference a module logger for convenience. */
    private static final ILogger LOG = LoggerManager.getLogger(LoggerName.getName(SlavePacker.class));

    /** Session to gain access to CMS. */
    private IEnterpriseSession m_session;

    /** Interface to modify and query the CMS DB. */
    private IInfoStore m_infoStore;

    /** Cache of objects unpacked from the CMS pull-envelope. */
    private OMWrapper m_receiveCache;

    /** Cache to hold objects about to be sent to the CMS puller. */
    private OMWrapper m_sendCache;
    
    /** Cached federation application object. */
    private IFederation m_fedPlugin;
    
    /**
     * Flags to indicate which object types replication is pushed
     */
    private interface CePushFilter
    {
        // Filter all documents
        static final int PUSH_DOCS             = 0x1;
        
        // Filter all remote scheduled instances
        static final int PUSH_REMOTE_SCHEDULES = 0x2;
        
        // Filter all instance object documents
        static final int PUSH_LOCAL_INSTANCES  = 0x4;
        
        // all flags together
        static final int PUSH_ALL              = PUSH_DOCS | PUSH_REMOTE_SCHEDULES | PUSH_LOCAL_INSTANCES;
    }
    
        
    /**
     * The main constructor.
     * 
     * @param session
     *            An Enterprise session.
     * @param infoStore
     *            A local CMS store.
     * @param sendCache
     *            An empty cache to write the packed objects into, which will go to the CMS puller.
     * @param receiveCache
     *            Cache of objects unpacked from the CMS pull-envelope. This cache is needed in case of an envelope
     *            resend.
     */
    public SlavePacker(IEnterpriseSession session, IInfoStore infoStore, OMWrapper sendCache, OMWrapper receiveCache)
    {
        m_session = session;
        m_infoStore = infoStore;
        m_sendCache = sendCache;
        m_receiveCache = receiveCache;
    }

    /**
     * Packs the passed-in (actually, updated) replication object and its local applications, to go over the wire to the CMS
     * puller.
     * 
     * @param replication
     *            The replication object.
     * @param manifest
     *            Manifest describing which objects to replicate.
     * @throws ReplicationException
     *             If packing fails.
     */
    public void pack(IReplication replication, ManifestInfo manifest) throws ReplicationException
    {
        // Files are exported and security is left out; packMasterVersionInfo turns file export off
        // again on the send cache.
        m_sendCache.setExportIncludeFiles(true);
        m_sendCache.setIncludeSecurity(false);
        packToCache(replication, manifest);
    }

    /**
     * Packs the passed-in (actually, updated) replication object and its local applications, to go over the wire to the CMS
     * puller.
     * 
     * @param replication
     *            The replication object.
     * @param manifest
     *            Manifest describing which objects to replicate.
     * @throws ReplicationException
     *             If packing fails.
     */
    void packToCache(IReplication replication, ManifestInfo manifest) throws ReplicationException
    {
        StatusLog.getInstance().log(StatusLog.Severity.DEBUG, "INFO_DETERMINING_PUSH_OBJECTS");

        try
        {
            // Done before any packing so the replication leaves without its file entries.
            removeFiles(replication);

            // set the original parent on the replication before sending it to CMS puller
            // then update the replication so it thinks it has been replicated
            replication.properties().setProperty(PropertyIDs.SI_ORIGINAL_PARENT_CUID, replication.getParentCUID());
            // The original parent is read from getParentCUID on the previous line, so this
            // overwrite has to stay after it or the original would record the manifest CUID.
            replication.properties().setProperty(PropertyIDs.SI_PARENT_CUID, manifest.cuid());

            // One CMS clock reading is stored on the replication and on every application's push
            // timestamps, so all of them agree on where this push ended.
            Date currentPushTS = getCMSCurrentTS();
            replication.properties().setProperty(PropertyIDs.SI_LAST_PUSH_TS, currentPushTS);

            if (replication.getApplicationRefreshMode() == 1)
            {
                // refresh from master
                IInfoObjects apps = getRefreshApplications(replication);
                TimestampCache tsCache = new TimestampCache(replication);

                OMWrapper tmpObjMgr = OMWrapper.getObjectManager(m_session);
                try
                {
                    DependencyFinder depFinder = new DependencyFinder(m_infoStore, new BatchOMWriter(tmpObjMgr));
                    if (apps != null)
                        for (Object app : apps)
                        {
                            IInfoObject appObj = (IInfoObject) app;
                            // find the objects to refresh from master
                            findObjectsToRefresh(appObj, true, manifest, depFinder);
                            // read the timestamps of the application
                            tsCache.readFrom(appObj);
                        }
                    // pack only the locally originated objects, stamped with the master versions
                    packMasterVersionInfo(tmpObjMgr, m_sendCache, true);
                    // Set only after the received objects have been restamped into the send cache.
                    m_receiveCache.setIncludeSecurity(true);
                }
                finally
                {
                    // Disposed even when packing fails.
                    tmpObjMgr.dispose();
                }
            }
            else
            {
                // Pack the right contents based on the phase this envelope is in.
                if (replication.getApplicationRefreshMode() == 2)
                {
                    int phase = ReplicationPhase.getPhase(replication);
                    if (phase == 1)
                    {
                        IInfoObjects apps = getRefreshApplications(replication);
                        // No apps to refresh - we're done
                        if (apps == null)
                            return;

                        TimestampCache tsCache = new TimestampCache(replication);
                        OMWrapper tmpObjMgr = OMWrapper.getObjectManager(m_session);
                        try
                        {
                            DependencyFinder depFinder = new DependencyFinder(m_infoStore, new BatchOMWriter(tmpObjMgr));
                            for (Object app : apps)
                            {
                                IInfoObject appObj = (IInfoObject) app;
                                // slave pushing to master
                                findObjectsToRefresh(appObj, false, manifest, depFinder);
                                tsCache.readFrom(appObj);
                                // record the new push time for all child types
                                updatePushTimestamp(appObj.getCUID(), tsCache, CePushFilter.PUSH_ALL, currentPushTS);
                            }
                            // Reads what the dependency finder wrote to tmpObjMgr and sends only
                            // the parts that changed since the version credited to this slave.
                            packChangedSince(tmpObjMgr, m_sendCache);
                        }
                        finally
                        {
                            tmpObjMgr.dispose();
                        }
                    }
                    else if (phase == 2)
                    {
                        // just resend the same envelope to the originating node
                        packObjectsForResend();
                    }
                    else
                    {                        
                        // In refresh mode 2 only phases 1 and 2 are valid.
                        throw new ReplicationException.Unexpected("Invalid phase - SlavePacker only should be in first phase or second phase when refreshing to master");                        
                    }
                }
                else if (replication.getApplicationRefreshMode() == 0)
                {
                    int phase = ReplicationPhase.getPhase(replication);
                    switch (phase)
                    {
                    case 1:
                    {
                        // find out which objects this thing cares about
                        IInfoObjects apps = findReplicatedApplications(manifest);
                        // Only the application timestamps are read here; nothing but the
                        // replication object is packed in this phase.
                        TimestampCache tsCache = new TimestampCache(replication);
                        for (Object app : apps)
                        {
                            IInfoObject appObj = (IInfoObject) app;
                            tsCache.readFrom(appObj);
                        }
                        break;
                    }
                    case 2:
                        // send back the received objects, stamped with the master versions
                        packMasterVersionInfo(m_receiveCache, m_sendCache, false);
                        m_receiveCache.setIncludeSecurity(true);
                        break;
                    case 3:
                        if (replication.isPushEnabled() == false)
                        {
                            // We shouldn't get here in a one-way scenario.
                            LOG.assertTrue(false, "packToCache: phase only used in two-way replication");
                        }
                        else
                        {   
                            int pushFilter = getPushFilter(replication);
                            IInfoObjects applications = findReplicatedApplications(manifest);
                            // send changes from local applications
                            if (applications.size() > 0)
                            {
                                // set up for finding changed objects
                                TimestampCache tsCache = new TimestampCache(replication);
                                OMWrapper objMgr = OMWrapper.getObjectManager(m_session);
                                try
                                {
                                    DependencyFinder depFinder = new DependencyFinder(m_infoStore, new BatchOMWriter(objMgr));                                    
                                    for (Object o : applications)
                                    {
                                        String appCUID = ((IInfoObject) o).getCUID();
                                        // Selects changes since the stored timestamps for the
                                        // kinds enabled in pushFilter and adds them with their
                                        // dependencies to objMgr.
                                        findObjectsUsingTimestamp(appCUID, tsCache, manifest, pushFilter, depFinder);
                                        // Must follow the find on the previous line, which still
                                        // reads the old timestamps; advancing them first would
                                        // query from the current push time and miss the changes
                                        // being sent.
                                        updatePushTimestamp(appCUID, tsCache, pushFilter, currentPushTS);
                                    }
                                    packChangedSince(objMgr, m_sendCache);
                                }
                                finally
                                {
                                    objMgr.dispose();
                                }
                            }
                            
                            // detect conflicts between the received and the sent objects
                            IConflictDetector detector = new SlaveSideConflictDetector(replication, m_session, m_infoStore);
                            // Runs after the send cache is filled, so both complete sets are
                            // compared.
                            detector.detectsConflict(m_receiveCache, m_sendCache);
                        }
                        break;
                    case 4:
                        packObjectsForResend();
                        break;
                    // Any other phase packs only the replication object.
                    default:
                        break;
                    } // end of switch (phase)
                }
            }

            // The replication is packed last, after its contents, in every branch except the early
            // return and an exception.
            packObject(replication, m_sendCache);
        }
        catch (SDKException e)
        {
            throw new ReplicationException.SlaveSDKException(e);
        }
        catch (BIARException e)
        {
            throw new ReplicationException.SlavePackageException(e);
        }
    }

    /**
     * Determine whether or not a given filter is turned on.
     * 
     * @param pushFilter the value of push filter
     * @param testValue the test value of the filter
     * 
     * @return boolean true if the filter is set, false otherwise
     */
    private static boolean isFilterSet(int pushFilter, int testValue)
    {
        // True if any bit of testValue is also set in pushFilter.
        return ((pushFilter & testValue) != 0);
    }
    
    /**
     * Get the value of the properties that indicates how we should decide which children to push.
     * 
     * @param replication  replication object
     * @return flags indicating which children should be pushed
     */
    private static int getPushFilter(IReplication replication)
    {
        // Each flag is a distinct bit and is added at most once, so += behaves like |. Example:
        // docs plus local instances gives 0x1 + 0x4 = 5.
        int pushFilter = 0;
        
        if (replication.getReplicateDocumentTemplates())
            pushFilter += CePushFilter.PUSH_DOCS;          
        if (replication.getReplicateRemoteSchedules())
            pushFilter += CePushFilter.PUSH_REMOTE_SCHEDULES; 
        if (replication.getReplicateLocalInstances())
            pushFilter += CePushFilter.PUSH_LOCAL_INSTANCES; 
        
        return pushFilter;            
    }
    
    /**
     * Removes properties we never send over the wire.
     * @param obj Object to cleanse.
     */
    private static void removeSlaveOnlyProps(IInfoObject obj)
    {
        // the replication timestamps are not sent
        PropertyBag mainBag = (PropertyBag)obj.properties();
        // Only the timestamps are removed from the replication info; the rest of that bag is sent.
        PropertyBag repInfoProps = mainBag.getPropertyBag(PropertyIDs.SI_REPLICATION_INFO);
        if (repInfoProps != null)
        {
            repInfoProps.removeLocal(PropertyIDs.SI_REPLICATION_TIMESTAMPS);
        }
        
        // the schedule-remotely flag is not sent either
        ISchedulingInfo schedInfo = obj.getSchedulingInfo();
        if (schedInfo != null)
        {
            PropertyBag schedProps = (PropertyBag)schedInfo.properties();
            schedProps.removeLocal(PropertyIDs.SI_SCHEDULE_REMOTELY);
        }
    }
    
    /**
     * Asks CMS for its current time, to help with time stamping.
     * 
     * @return A Date object for right now in the CMS.
     * @throws SDKException
     *             On SDK error
     */
    private Date getCMSCurrentTS() throws SDKException
    {
        // Taken from the CMS rather than the local clock, so later timestamp queries compare
        // against the same clock that stamps the objects.
        Date currentPushTS = TSHelper.getCurrentCMSTime(m_infoStore);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Updating last_push_ts on all applications to "
                    + DateConversion.convertToQueryString(currentPushTS, null));
        }
        return currentPushTS;
    }

    private IInfoObjects getRefreshApplications(IReplication replication) throws SDKException
    { 
        // don't send a query with no CUIDs
        Collection appCUIDs = replication.getRefreshApplicationObjects();
        // An empty list returns null instead of issuing an empty CUID query; callers must handle
        // null.
        if (appCUIDs.size() <= 0)
            return null;
            
        return QueryHelper.getObjectByCUIDs(m_infoStore, appCUIDs, "SI_CUID,SI_REPLICATION_INFO");
    }
    
    /**
     * In the CMS puller environment, we will never send physical files (.rpts) over to the CMS pusher. In case they're
     * around, we should remove them explicitly to keep from re-pushing them.
     * 
     * @param obj
     *            The object to strip file entries from.
     */
    private static void removeFiles(IInfoObject obj)
    {
        IFiles files = null;
        try
        {
            // An SDK error while reading files is treated the same as having no files.
            files = obj.getFiles();
        }
        catch (SDKException ignored)
        {
            // treat as having no files
        }
        if (files == null)
            return;

        // remove from the end so the remaining indices stay valid
        for (int i = files.size() - 1; i >= 0; i--)
        {
            files.remove(i);
        }
    }

    /**
     * Given a pusher manifest, find all local applications listed as replicable in it.
     * 
     * @param manifest
     *            The manifest driving which objects should go over the wire.
     * @return The found applications.
     * @throws SDKException
     *             On SDK error
     * @throws BIARException
     *             On BIAR exception
     */
    private IInfoObjects findReplicatedApplications(ManifestInfo manifest) throws SDKException, BIARException
    {
        return QueryHelper.getObjectByCUIDs(m_infoStore, manifest.getReplicableCUIDs(), "SI_CUID,SI_REPLICATION_INFO");
    }

    /**
     * Expands the passed-in application object to all dependencies.
     * 
     * @param app
     *            The pre-existing application object.
     * @param refreshFromMaster true if updating slaves, false if updating master only local changes
     * @param manifest
     *            The manifest that drives the expansions.
     * @param depFinder
     *            The db-aware expander of the application object.
     * @throws SDKException
     *             On SDK error
     * @throws BIARException
     *             On BIAR exception
     */
    private void findObjectsToRefresh(IInfoObject app, boolean refreshFromMaster, ManifestInfo manifest, DependencyFinder depFinder) throws SDKException,
            BIARException
    {
        // Example with refreshFromMaster true: "<exclusions> and (SI_RUNNABLE_OBJECT!=1)"; false
        // adds the remotely scheduled runnable clause inside the same parentheses.
        String exclusionString = getExclusionString();
        StringBuilder globalFilter = new StringBuilder(exclusionString == null ? "" : exclusionString + " and ");
        // exclude runnable objects, except remotely scheduled ones when refreshing to master
        globalFilter.append("(SI_RUNNABLE_OBJECT!=1");
        if (!refreshFromMaster)
        {
            globalFilter.append(" or (SI_RUNNABLE_OBJECT=1 and SI_SCHEDULEINFO.SI_SCHEDULE_REMOTELY=1)");
        }
        globalFilter.append(")");

        // The expansion starts from the application's ID and uses the manifest's parent and child
        // dependency names.
        depFinder.findAllDependencies("SI_ID=" + app.getID(), globalFilter.toString(), manifest.getParentDependencyNames(),
                manifest.getChildDependencyNames(), true, "SI_CUID,SI_REPLICATION_INFO,SI_KIND");
    }

    /**
     * Expands the passed-in application object to all dependencies, based on timestamp information.
     * 
     * @param appCUID
     *            The application's CUID.
     * @param tsCache
     *            Contains the timestamp in the form of a Date object, used to select out the right set of objects to go on
     *            the wire.
     * @param manifest
     *            The manifest that drives the expansions.
     * @param pushFilter
     *            The push filter options
     * @param depFinder
     *            The db-aware expander of the application object.
     * @throws SDKException
     *             On SDK error
     * @throws BIARException
     *             On BIAR exception
     */
    private void findObjectsUsingTimestamp(String appCUID, TimestampCache tsCache, ManifestInfo manifest, int pushFilter, DependencyFinder depFinder) throws SDKException,
            BIARException
    {
        String exclusionString = getExclusionString();

        // get the timestamps for the various child types, moved back by the maximum clock skew
        Date lastPushDocs = tsCache.getTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_TS);
        // A missing timestamp stays null and goes to getTSQueryString unchanged; a present one is
        // moved back by the maximum skew, so changes near the last push may be resent rather than
        // missed.
        if (lastPushDocs != null)
            lastPushDocs = TSHelper.subtractMaximumSkew(lastPushDocs);

        // If there are timestamps for remote schedules, get the last push timestamps
        Date lastPushRS = tsCache.getTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_REMOTE_SCHEDULE_TS);
        if (lastPushRS != null)
            lastPushRS = TSHelper.subtractMaximumSkew(lastPushRS);

        // If there are timestamps for local instances, get the last push timestamps
        Date lastPushLI = tsCache.getTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_LOCAL_INSTANCE_TS);
        if (lastPushLI != null)
            lastPushLI = TSHelper.subtractMaximumSkew(lastPushLI);

        // See which object types need to be pushed
        boolean includeDocs = isFilterSet(pushFilter, CePushFilter.PUSH_DOCS);
        boolean includeRS = isFilterSet(pushFilter, CePushFilter.PUSH_REMOTE_SCHEDULES);
        boolean includeLI = isFilterSet(pushFilter, CePushFilter.PUSH_LOCAL_INSTANCES);

        // Create global filter to include only those objects which were updated since last push
        StringBuffer buf = new StringBuffer();

        // The exclusion is ANDed with the whole OR group, so each part is wrapped in parentheses.
        // Example with docs and remote schedules: "(E) and ((docs...TS) or (RS...TS))".
        if (exclusionString != null)
        {
            buf.append("(");
            buf.append(exclusionString);
            buf.append(") and (");
        }
        
        if (includeDocs)
        {
            // non-instances, or instances of remotely scheduled objects
            buf.append("((SI_INSTANCE=0 or (SI_INSTANCE_OBJECT=1 and SI_SCHEDULEINFO.SI_SCHEDULE_REMOTELY=1))");
            buf.append(QueryHelper.getTSQueryString(lastPushDocs));
            buf.append(")"); // sending documents
        }

        if (includeRS)
        {
            // " or " goes only between clauses that are present, whichever subset of the three
            // filters is set.
            if (includeDocs)
                buf.append(" or ");
            buf.append("(SI_RUNNABLE_OBJECT=1 and SI_SCHEDULEINFO.SI_SCHEDULE_REMOTELY=1"); // sending remote schedules
            buf.append(QueryHelper.getTSQueryString(lastPushRS));
            buf.append(")"); // sending remote schedules
        }

        if (includeLI)
        {
            if (includeDocs || includeRS)
                buf.append(" or ");
            buf.append("(SI_INSTANCE_OBJECT=1 and (SI_SCHEDULEINFO.SI_SCHEDULE_REMOTELY=null or SI_SCHEDULEINFO.SI_SCHEDULE_REMOTELY=0)"); // sending local instances
            buf.append(QueryHelper.getTSQueryString(lastPushLI));
            buf.append(")"); // sending local instances
        }
        
        if (exclusionString != null)
        {
            buf.append(")");
        }

        // The application is located by CUID here, not by ID as in findObjectsToRefresh.
        depFinder.findAllDependencies("SI_CUID='" + appCUID + "'", buf.toString(), manifest.getParentDependencyNames(), manifest.getChildDependencyNames(),
                true, "SI_CUID,SI_REPLICATION_INFO,SI_KIND");
    }

    /**
     * When generating an outgoing envelope, the replication needs to know how far up it has pulled all objects, so that a
     * subsequent query can suck down any changes. This method takes an updated timestamp which it sets for the pushed objects.
     * 
     * @param appCUID
     *            The application's CUID.
     * @param tsCache
     *            Contains the timestamp in the form of a Date object.
     * @param pushFilter
     *            The push filter- indicating which timestamps need to be updated.
     * @param newPushTS
     *            New value for the timestamp.
     */
    private void updatePushTimestamp(String appCUID, TimestampCache tsCache, int pushFilter, Date newPushTS)
    {
        // set each selected timestamp key to the new push time
        if (isFilterSet(pushFilter, CePushFilter.PUSH_DOCS))
        {
            // Only the selected kinds move forward; an unselected kind keeps its older timestamp,
            // so enabling it later picks up everything since that point.
            tsCache.setTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_TS, newPushTS);
        }
         
        if (isFilterSet(pushFilter, CePushFilter.PUSH_REMOTE_SCHEDULES))
        {
            tsCache.setTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_REMOTE_SCHEDULE_TS, newPushTS);
        }
         
        if (isFilterSet(pushFilter, CePushFilter.PUSH_LOCAL_INSTANCES))
        {
            tsCache.setTimestamp(appCUID, PropertyIDs.SI_LAST_PUSH_LOCAL_INSTANCE_TS, newPushTS);
        }
    }

    /**
     * Packs the single object to the stream and logs the packing status.
     * 
     * @param obj
     *            Object to be packed onto the stream.
     * @param objMgr
     *            The out-bound object manager, which will write to the output stream.
     * @throws BIARException
     *             On BIAR error.
     */
    private static void packObject(IInfoObject obj, OMWrapper objMgr) throws BIARException
    {
        objMgr.write(obj);
        // Logged only after the write succeeds.
        StatusLog.getInstance().log(StatusLog.Severity.DEBUG, obj, "STATUS_PACKING");
    }

    private IFederation getFederationAppObject() throws SDKException
    { 
        // Looked up once per packer instance; a null result is queried again on the next call.
        if (m_fedPlugin == null)
        {
            m_fedPlugin = (IFederation) QueryHelper.getFederationAppObject(m_infoStore);
        }
        return m_fedPlugin;
    }
    
    private String getExclusionString() throws SDKException
    { 
        IFederation fedPlg = getFederationAppObject();
        // Kinds reported by the federation plug-in as non-replicable are excluded from every
        // dependency query.
        Collection excludedKinds = fedPlg.getNonReplicablePlugins();
        return QueryHelper.getExclusionString(excludedKinds);
    }
    
    private void packChangedSince(OMWrapper inObjMgr, OMWrapper outObjMgr) throws SDKException, BIARException
    {
        StatusLog.getInstance().log(StatusLog.Severity.INFO, "INFO_DETERMINING_PUSH_OBJECTS");

        IManagedObjectIterator iter = inObjMgr.readAll();
        // Paired with finishBatchWrites in the finally block, so batching ends even if a query
        // fails.
        outObjMgr.startBatchWrites();

        try
        { 
            int count = 0;            
            Map<Integer, Integer> replicatedVersions = new HashMap<Integer, Integer>(); 
            Set<Integer> requeryIDs = new HashSet<Integer>();
            // Ends with a comma so "relationships" can be appended directly, both for the
            // changed_since query and for the requery.
            String queryProps = 
                "SI_CUID,SI_PARENT_CUID,SI_INSTANCE,SI_UPDATE_TS,SI_ORIGINATING_CLUSTER," + 
                "SI_ORIGINATING_CLUSTER_NAME,SI_REPLICATION_CONFLICT_DETECTED," +
                "SI_REPLICATION_INFO,SI_KIND,SI_SPECIFIC_KIND,SI_ENT_USERGROUPS,SI_ENT_GROUP_MEMBERS,"; 
            while (iter.hasNext())
            {
                IInfoObject obj = iter.next();
                int objID = obj.getID();
                
                // figure out what version we credited this slave with having
                IProperties infoProps = obj.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO);
                int lastSlaveVersion = 0;
                if (infoProps != null)
                    lastSlaveVersion = infoProps.getInt(PropertyIDs.SI_LAST_SLAVE_VERSION);
                // Ask for changes after the credited version. Example: last slave version 4 asks
                // changed_since(5); an object with no replication info counts as 0 and asks from
                // 1.
                replicatedVersions.put(objID, lastSlaveVersion + 1);
                
                // check if version on the slave has been overwritten by what the master thinks he has
                if (lastSlaveVersion > 0)
                {
                    // Requery when the object moved past what the slave was credited with plus its
                    // own commits. Example: last slave version 4, commit count 2, current version
                    // 7; 7 > 6, so changed_since cannot be trusted for it.
                    int commitCount = infoProps.getInt(PropertyIDs.SI_SLAVE_COMMIT_COUNT);
                    int currentVersion = obj.properties().getInt(PropertyIDs.SI_OBJ_VERSION);
                    if (currentVersion > lastSlaveVersion + commitCount)
                        requeryIDs.add(objID);
                }
                
                // query in batches of 5000 objects
                if (++count >= 5000 || !iter.hasNext())
                {
                    // each of the versions gets validated individually
                    StringBuffer properties = new StringBuffer(queryProps);
                    properties.append("relationships,changed_since(");
                    // The version list and the ID list are built from the same map within one
                    // batch.
                    String versionSet = QueryHelper.querySet(replicatedVersions.values(), false);
                    properties.append(versionSet);
                    properties.append(")");
                    
                    StringBuffer conditions = new StringBuffer("SI_ID in (");
                    String idSet = QueryHelper.querySet(replicatedVersions.keySet(), false);
                    conditions.append(idSet);
                    conditions.append(")");
                    
                    IInfoObjects retObjs = QueryHelper.query(m_infoStore, 
                                                             properties.toString(), 
                                                             QueryHelper.CeTables.ALL,
                                                             conditions.toString());
                    for (int i = 0; i < retObjs.size(); ++i)
                    {
                        IInfoObject retObj = (IInfoObject)retObjs.get(i);
                        int retObjID = retObj.getID();
                        // Whatever changed_since returned is already packed, so requeryIDs ends up
                        // holding only mixed-version objects it skipped.
                        requeryIDs.remove(retObjID);
                        
                        Integer verInt = replicatedVersions.get(new Integer(retObjID));
                        if (verInt == null)
                            LOG.error("CMS changed_since returned an object we didn't ask for:" + retObjID);
                        else
                        {
                            int askedVersion = verInt.intValue();
                            int retObjVersion = retObj.properties().getInt(PropertyIDs.SI_OBJ_VERSION);
                            // changed_since must not return an object older than the version asked
                            // for it.
                            LOG.assertTrue(retObjVersion >= askedVersion);
                            // Order matters: wire properties are set up, slave-only properties
                            // stripped, then the object is written.
                            TSHelper.sendObjectWirepropChanges(retObj);
                            removeSlaveOnlyProps(retObj);
                            packObject(retObj, outObjMgr);
                        }
                    }
                    
                    // if we couldn't use changed_since due to versions getting mixed up,
                    // just query the object down and send it
                    if (!requeryIDs.isEmpty())
                    {
                        // These objects are fetched without changed_since and sent whole.
                        retObjs = QueryHelper.getObjectByIDs(m_infoStore, requeryIDs, queryProps + "relationships");
                        for (int i = 0; i < retObjs.size(); ++i)
                        {
                            IInfoObject retObj = (IInfoObject)retObjs.get(i);
                            TSHelper.sendObjectWirepropChanges(retObj);
                            removeSlaveOnlyProps(retObj);
                            packObject(retObj, outObjMgr);
                        }                        
                    }
                    
                    // Reset per batch so no query names more than 5000 objects.
                    replicatedVersions.clear();
                    requeryIDs.clear();
                    count = 0;
                }
            }
        }

        finally
        {
            // Batch writes finish before the iterator is closed.
            outObjMgr.finishBatchWrites();
            iter.close();
        }
    }
    

    /**
     * As a shortcut, this method takes a persisted cache of objects (which would exist in a resend scenario) and writes
     * them directly to the stream.
     * 
     * @throws BIARException
     *             On BIAR error.
     */
    private void packObjectsForResend() throws BIARException
    {
        IManagedObjectIterator iter = m_receiveCache.readAll();
        m_sendCache.startBatchWrites();
        try
        {
            while (iter.hasNext())
            {
                IInfoObject obj = iter.next();
                // On resend all replication info is dropped, not only the slave-only timestamps.
                obj.properties().removeLocal(PropertyIDs.SI_REPLICATION_INFO);
                TSHelper.sendObjectWirepropChanges(obj);
                removeSlaveOnlyProps(obj);
                // Written directly, so resent objects get no per-object packing status entry.
                m_sendCache.write(obj);
            }
        }
        finally
        {
            m_sendCache.finishBatchWrites();
            iter.close();
        }
    }

    /**
     * Packs the local objects stamped with the versions found in the incoming objects.
     * 
     * If bCheckLocal is false, every incoming object is written as received, and each local (non-replication) counterpart
     * is written as well. If bCheckLocal is true, only objects carrying replication info are looked up and written.
     * Afterwards the outgoing cache no longer exports files.
     * @param inMgr objmgr of envelope received
     * @param outMgr objmgr of envelope for sending to master
     * @param bCheckLocal true if we only should send local information plus master version
     * @throws SDKException if query on local objects fails
     * @throws BIARException if reading the source for headers/data fails
     */
    private void packMasterVersionInfo(OMWrapper inMgr, OMWrapper outMgr, boolean bCheckLocal) throws SDKException, BIARException
    {     
        IManagedObjectIterator iter = inMgr.readAll();
        outMgr.startBatchWrites();

        try
        { 
            int count = 0;
            // A set, so an ID seen twice in one batch is queried only once.
            Collection<Integer> idSet = new HashSet<Integer>(); // IDs of the objects to query locally
            while (iter.hasNext())
            {
                IProperties repInfoProps;
                IInfoObject obj = iter.next();
                boolean addToSet = true;
                
                if (!bCheckLocal)
                { 
                    // just send exactly what we got
                    outMgr.write(obj); 
                }
                else
                {                  
                    // only objects with replication info are looked up
                    repInfoProps = obj.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO);
                    // With bCheckLocal false every object is queued, so its local counterpart is
                    // written as well as the received copy.
                    if (repInfoProps == null)
                        addToSet = false;
                }
                
                if (addToSet)
                    idSet.add(new Integer(obj.getID()));
                // Counts every object read, even those not queued, so a batch query runs at least
                // once every 5000 objects read and at the last one.
                ++count;
                
                // query in batches of 5000 objects
                if (count >= 5000 || !iter.hasNext())
                {
                    IInfoObjects retObjs = QueryHelper.getObjectByIDs(m_infoStore, idSet, "SI_CUID,SI_PARENT_CUID,SI_REPLICATION_INFO,SI_KIND,SI_SPECIFIC_KIND");

                    for (int i = 0; i < retObjs.size(); ++i)
                    {       
                        IInfoObject retObj = (IInfoObject)retObjs.get(i);
                        // Replication objects are not restamped; the replication itself is packed
                        // separately at the end of packToCache.
                        if (retObj instanceof IReplication)
                            continue;

                        // stamp the local object with the version received in the envelope
                        IInfoObject receivedObj = inMgr.read(retObj.getID());
                        int currMasterVersion = receivedObj.properties().getInt(PropertyIDs.SI_OBJ_VERSION);
                        // The local content goes out carrying the version that came in with the
                        // envelope.
                        retObj.properties().setProperty(PropertyIDs.SI_OBJ_VERSION, currMasterVersion);
                        removeSlaveOnlyProps(retObj);
                        packObject(retObj, outMgr);
                    }
                    idSet.clear();
                    count = 0;
                }
            }
        }

        finally
        {            
            outMgr.finishBatchWrites();
            iter.close();
        }

        // files are not exported from here on
        outMgr.setExportIncludeFiles(false);
    }
}
