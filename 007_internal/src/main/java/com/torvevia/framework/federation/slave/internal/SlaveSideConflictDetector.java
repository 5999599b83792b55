package com.torvevia.framework.federation.slave.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.LoggerName;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.QueryBatcher;
import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.torvevia.framework.federation.common.TSHelper;
import com.torvevia.framework.federation.common.TimestampCache;
import com.torvevia.framework.federation.conflictdetection.ConflictDetector;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitErrors;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarnings;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SlaveSideConflictDetector extends ConflictDetector {

    private static final ILogger LOGGER = LoggerManager
            .getLogger(LoggerName.getName(SlaveSideConflictDetector.class));

    public SlaveSideConflictDetector(IReplication context,
            IEnterpriseSession session, IInfoStore infoStore) {
        super(context, session, infoStore);
    }

    /**
     * Commits the received objects to the local repository using the
     * configured conflict resolution mode, then marks or clears the
     * conflict flags of the affected objects.
     */
    public void detectsConflict(OMWrapper receivedCache, OMWrapper sendCache)
            throws ReplicationException, SDKException, BIARException {
        // This must run first. It writes the replication's originating cluster CUID onto the
        // remote cluster object and commits it. markConflictFlags later matches remote cluster
        // objects by that CUID, so moving this later would match against a stale or missing value.
        updateRemoteClusterCuid(m_context, m_infoStore);

        // These are application IDs whose timestamps were updated without being received. They are
        // passed to logContents so they are not reported as committed.
        Collection objectsNotToLog = setupFederationInfo(receivedCache);

        receivedCache.setIncludeSecurity(true);

        // The conflict resolution mode and the commit level are numbered differently. Mode 0
        // commits at level 1 and mode 1 commits at level 0, while mode 2 maps to itself. Any other
        // mode throws before anything is committed.
        int commitLevel;
        switch (m_context.getConflictResolutionMode()) {
        case 0:
            commitLevel = 1;
            break;
        case 1:
            commitLevel = 0;
            break;
        case 2:
            commitLevel = 2;
            break;
        default:
            throw new ReplicationException.Unexpected(
                    "detectsConflict: conflict resolution mode is somehow "
                            + m_context.getConflictResolutionMode());
        }

        ICommitResult commitResult = receivedCache.commit(commitLevel);
        receivedCache.logContents(StatusLog.Severity.INFO, "STATUS_COMMITTED_TO_SLAVE",
                objectsNotToLog);
        Collection<Integer> conflictedIDs = handleCommitResult(commitResult,
                receivedCache);
        // Conflicted IDs are null only when the commit returned no result. In that case
        // markConflictFlags marks and clears nothing.
        markConflictFlags(receivedCache, conflictedIDs);

        receivedCache.mapThirdPartyGroups(m_infoStore);
        // Security is turned back off only on a normal return. An exception thrown above leaves it
        // switched on.
        receivedCache.setIncludeSecurity(false);
    }

    private static String getOriginatingCluster(IInfoObject obj) {
        return obj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER);
    }

    /**
     * Returns true if both objects were replicated from the same cluster.
     * Also returns true when either object has no originating cluster.
     */
    public static boolean objectsReplicatedFromSameCluster(IInfoObject obj1,
            IInfoObject obj2) {
        String obj1Cluster = getOriginatingCluster(obj1);
        String obj2Cluster = getOriginatingCluster(obj2);

        // A missing originating cluster on either side counts as a match, so such objects are
        // never dropped as overlapping.
        return (obj1Cluster == null || obj2Cluster == null || obj1Cluster
                .equalsIgnoreCase(obj2Cluster));
    }

    public static void logOverlappingReplication(IInfoObject localObject) {
        String[] replacements = new String[] { getOriginatingCluster(localObject) };
        StatusLog.getInstance().log(StatusLog.Severity.ERROR, localObject,
                "ERROR_OVERLAPPING_REPLICATION", replacements);
    }

    /**
     * Updates the &quot;last modified time&quot; of all application objects to their
     * greatest &quot;last modified time&quot; dependant object.
     *
     * @param replication the replication job
     * @param applicationsToSkip IDs of application objects that are left untouched
     * @param om incoming object manager
     * @param infoStore local repository
     *
     * @return a set of application object IDs in the local repository whose timestamps
     * have been updated although they were not part of the received objects
     *
     * @throws BIARException
     */
    public static Collection<Integer> updateApplicationTimestamps(
            IReplication replication, Collection<Integer> applicationsToSkip,
            OMWrapper om, IInfoStore infoStore) throws BIARException,
            SDKException {
        if (LOGGER.isInfoEnabled())
            LOGGER.info("updateApplicationTimestamps: start");

        TimestampCache tsCache = new TimestampCache(
        				replication);

        Collection appCUIDs = tsCache.getApplicationCUIDs();
        Collection<Integer> appsWithoutRealChanges = new HashSet<>();

        //first, update any timestamps of applications we have that we're updating in ...
        List appObjs = om.readAllCUIDs(appCUIDs.iterator());

        for (int i = 0; i < appObjs.size(); i++) {
            try {
                IInfoObject app = (IInfoObject) appObjs.get(i);

                if (applicationsToSkip.contains(new Integer(app.getID())))
                    continue;

                // Removing the CUID leaves only the applications that are not in the OM, and those
                // are queried below. A skipped application keeps its CUID, is queried again, and
                // is skipped again at the contains check.
                appCUIDs.remove(app.getCUID());

                //update the OM with the new last-modified timestamp (if it changes)
                if (tsCache.writeTo(app))
                    om.write(app);

            } catch (SDKException e) {
                // A failure on one application is only reported, and the loop moves on to the
                // rest.
                LOGGER
                        .assertTrue(
                                false,
                                "updateApplicationTimestamps: object from OM had no CUID");
            }
        }

        //now, grab the applications that weren't already in our OM - we need
        //to add these so their timestamps get updated as well.

        if (appCUIDs.size() > 0) {
            if (LOGGER.isInfoEnabled())
                LOGGER.info("updateApplicationTimestamps: querying for "
                        + appCUIDs.size() + " app objects");
            
		    IInfoObjects missingApps = QueryHelper.getObjectByCUIDs(infoStore, appCUIDs,
		                                                    "SI_CUID,SI_PARENT_CUID,SI_UPDATE_TS,SI_REPLICATION_INFO,SI_KIND,SI_SPECIFIC_KIND");

            for (int i = 0; i < missingApps.size(); i++) {
                IInfoObject app = (IInfoObject) missingApps.get(i);

                if (applicationsToSkip.contains(app.getID()))
                    continue;
                else if (tsCache.writeTo(app)) {
                    // Pseudo-write the slave version to the app, and count it as
                    // an increased slave commit.
                    int lastSlaveVersion = getLastSlaveVersion(app);

                    // These applications were not received, so their version stays at the last
                    // slave version. The slave commit count still goes up by one, because they are
                    // committed along with the received objects.
                    backdate(app, lastSlaveVersion);
                    incrementCommitCount(app, true);

                    // write to the OM so the missing app object is committed
                    // along with the received objects
                    om.write(app);

                    // Returned so that the caller can leave these out of the commit log.
                    appsWithoutRealChanges.add(app.getID());
                }
            }
        }
        
        if (LOGGER.isInfoEnabled())
            LOGGER.info("updateApplicationTimestamps: finish");

        return appsWithoutRealChanges;
    }

    /**
     * Looks up local federation info for the received objects (objects
     * being overwritten already have this information in the SI_REPLICATION_INFO
     * property bag) and writes the version information into the received objects.
     * Filters out objects that exist locally but were replicated from a
     * different cluster.
     */
    private Collection<Integer> setupFederationInfo(OMWrapper inObjMgr)
            throws SDKException, BIARException {
        if (LOGGER.isInfoEnabled())
            LOGGER.info("setupFederationInfo: start");

        Collection<Integer> idsToRemove = new HashSet<>();
        OMWrapper tmpObjMgr = OMWrapper.getObjectManager(m_session);

        try {
            IManagedObjectIterator iter = inObjMgr.readAll();
            tmpObjMgr.startBatchWrites();

            try {
                Collection idSet = new ArrayList();
                int count = 0;

                while (iter.hasNext()) {
                    // Cache objects by ID, to do a batch lookup on
                    idSet.add(new Integer(iter.next().getID()));

                    //do a batch lookup and check some properties of objects
                    //present in our repository
                    if ((++count) < 5000
                            && iter.hasNext())
                        continue;

                    IInfoObjects retObjs = QueryHelper
                            .getObjectByIDs(
                                    m_infoStore,
                                    idSet,
                                    "SI_CUID, SI_ORIGINATING_CLUSTER, SI_REPLICATION_INFO, SI_KIND");

                    for (int i = 0; i < retObjs.size(); i++) {
                        IInfoObject localObj = (IInfoObject) retObjs.get(i);

                        // The received object is read under the local object's ID, which relies on
                        // both repositories using the same ID.
                        IInfoObject masterObj = inObjMgr.read(localObj.getID());

                        //this object exists locally - remove it from the set
                        //of new objects handled below
                        idSet.remove(new Integer(localObj.getID()));

                        if (!objectsReplicatedFromSameCluster(localObj,
                                masterObj)) {
                            //the local object was replicated from another
                            //cluster; it is dropped from the received objects.
                            logOverlappingReplication(localObj);
                            // Overlapping objects are never written to tmpObjMgr. They are deleted
                            // from the received objects after the merge, and they are also skipped
                            // by updateApplicationTimestamps.
                            idsToRemove.add(localObj.getID());
                        } else {
                            //carry the local slave version and commit count
                            //over to the received object.
                            int lastSlaveVersion = getLastSlaveVersion(localObj);
                            // For an existing object the stored slave commit count becomes this
                            // value plus one, because updateVersionInfo increments it.
                            int slaveCommitCount = getSlaveCommitCount(localObj,
                                    LOGGER);

                            //Add in the new information.
                            updateVersionInfo(tmpObjMgr, masterObj,
                                    lastSlaveVersion, slaveCommitCount);
                        }
                    }

                    //the remaining ids are objects that don't exist locally yet.
                    Iterator idIter = idSet.iterator();

                    while (idIter.hasNext()) {
                        Integer idInt = (Integer) idIter.next();
                        IInfoObject receivedObj = inObjMgr.read(idInt
                                .intValue());

                        //Add in the new information.
                        updateVersionInfo(tmpObjMgr, receivedObj, 1, -1);
                    }

                    // Reset for the next batch, so that IDs from an earlier batch are not looked
                    // up twice.
                    count = 0;
                    idSet.clear();
                }
            } finally {
                // Batch writes are finished and the iterator closed even when a lookup fails.
                tmpObjMgr.finishBatchWrites();
                iter.close();
            }

            // The version information is merged in first, and only then are the overlapping
            // objects removed.
            inObjMgr.updateFrom(tmpObjMgr);
            inObjMgr.deleteAllIds(idsToRemove.iterator());

            // Set # commits that incoming biar had at the time
            int nCommits = inObjMgr.size();
            // The count is taken after overlapping objects were removed.
            new ReplicationStats(m_context).setNumSlaveCommits(nCommits);
        } finally {
            // The temporary object manager is disposed on every path.
            tmpObjMgr.dispose();
        }

        if (LOGGER.isInfoEnabled())
            LOGGER.info("setupFederationInfo: finish");

        // This runs after the merge, so the application timestamps are computed from received
        // objects that already carry the slave version information.
        return updateApplicationTimestamps(m_context, idsToRemove, inObjMgr,
        		m_infoStore);
    }
     
    /**
    * Updates a received master object in our object manager with
    * the new version information needed for the slave commit.
    * Sets the federation info, SI_MASTER/SLAVE_COMMIT_COUNT, 
    * sets the master version, and backdates the slave version (to just be
    * a pseudo number.)
    */
    private void updateVersionInfo(OMWrapper tmpObjMgr, IInfoObject receivedObj, int lastSlaveVersion, int slaveCommitCount) throws BIARException {
    	// Update new and old versions that we need, and set the master
    	// version from the obj master copy.
    	IProperties newFedInfo = TSHelper.addNoCopyBag(receivedObj,
    	    		PropertyIDs.SI_REPLICATION_INFO);
    	
        //old master version, we just received this.  
    	//set the master version private property from the master version
        int masterObjVersion = receivedObj.properties().getInt(
        	    		PropertyIDs.SI_OBJ_VERSION);
        
    	// The received SI_OBJ_VERSION is read above, before it is overwritten below. It is kept
    	// here as the last master version.
    	newFedInfo.setProperty(PropertyIDs.SI_LAST_MASTER_VERSION,
    		    	masterObjVersion);
    	// The master commit count restarts at 0 for every received object.
    	newFedInfo.setProperty(PropertyIDs.SI_MASTER_COMMIT_COUNT, 0);
    	
    	//set the slave version manually from previous slave version
    	newFedInfo.setProperty(PropertyIDs.SI_LAST_SLAVE_VERSION,
    			lastSlaveVersion);
    	newFedInfo.setProperty(PropertyIDs.SI_SLAVE_COMMIT_COUNT,
    			slaveCommitCount);

    	//replace the received version with the last slave version.
	    receivedObj.properties().removeLocal(PropertyIDs.SI_OBJ_VERSION);
	    receivedObj.properties().setProperty(PropertyIDs.SI_OBJ_VERSION,
	    			lastSlaveVersion);

	    //backdate the version to "last slave version"
	    backdate(receivedObj, lastSlaveVersion);
	    // This adds one to the slave commit count that was just set. For example, a passed count
	    // of 3 is stored as 4.
	    incrementCommitCount(receivedObj, true);

    	TSHelper.handleObjectWirepropChanges(receivedObj);

    	tmpObjMgr.write(receivedObj);    
    }

    public static Collection<Integer> getRemoteClusterObjects(IReplication replication,
            IInfoStore infoStore) throws SDKException, ReplicationException {
        IInfoObjects remoteClusterObjs = QueryHelper
                .queryForRemoteCluster(replication.getID(), infoStore,
                        "SI_ID, SI_REMOTE_CLUSTER_CUID");
        // At least one remote cluster object is expected for this replication. Only the first one
        // is used.
        IInfoObject remoteClusterObject = (IInfoObject) remoteClusterObjs.get(0);

        return getConnectionsToSameCluster(remoteClusterObject, infoStore);
    }

    /**
     * For a given remote cluster object, find all integer ids of all remote
     * cluster objects which represent duplicate connections to the remote
     * cluster.
     */
    private static Collection<Integer> getConnectionsToSameCluster(
            IInfoObject remoteClusterObject, IInfoStore infoStore)
            throws SDKException {
        Collection<Integer> remoteConnectionsToSameCluster = new HashSet<>();
        String remoteClusterCUID = remoteClusterObject.properties().getString(
                PropertyIDs.SI_REMOTE_CLUSTER_CUID);
        // Every RemoteCluster object is read so that duplicate connections to the same cluster
        // CUID can be found. The CUID comparison ignores case.
        IInfoObjects remoteClusterObjects = infoStore
                .query("SELECT SI_ID, SI_REMOTE_CLUSTER_CUID FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'RemoteCluster'");
        Iterator objItr = remoteClusterObjects.iterator();
        while (objItr.hasNext()) {
            IInfoObject matchingClusterObject = (IInfoObject) objItr.next();
            String candidateCUID = matchingClusterObject.properties()
                    .getString(PropertyIDs.SI_REMOTE_CLUSTER_CUID);
            // If the given object has no remote cluster CUID, nothing matches and the returned set
            // is empty.
            if (remoteClusterCUID == null
                    || !remoteClusterCUID.equalsIgnoreCase(candidateCUID))
                continue;
            remoteConnectionsToSameCluster.add(new Integer(
                    matchingClusterObject.getID()));
        }

        // The given object must always be among its own matches, because its CUID equals itself.
        LOGGER.assertTrue(remoteConnectionsToSameCluster
                .contains(new Integer(remoteClusterObject.getID())));

        return remoteConnectionsToSameCluster;
    }

    public static void setConflictFlags(IInfoObject conflictingObject,
            Collection<Integer> clusterObjects) {
        // Mark object as branch-unsafe
        IProperties conflictClustersBag = conflictingObject.properties()
                .addProperties(PropertyIDs.SI_CLUSTERS_WITH_CONFLICT);
        conflictClustersBag.setProperty(PropertyIDs.SI_TOTAL, clusterObjects
                .size());
        // Entries are numbered from 1, with SI_TOTAL holding the count. Two cluster IDs give
        // SI_TOTAL=2 plus entries "1" and "2", ordered as the collection iterates.
        int idx = 1;

        for (Iterator iter = clusterObjects.iterator(); iter.hasNext(); idx++) {
            Integer clusterObject = (Integer) iter.next();
            conflictClustersBag.setProperty(Integer.toString(idx),
                    clusterObject);
        }

        TSHelper.setNoCopyProperty(conflictingObject,
                PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED, Boolean.TRUE);
    }

    public static void clearConflictFlags(IInfoObject conflictingObject) {
        IProperties conflictClustersBag = conflictingObject.properties()
                .addProperties(PropertyIDs.SI_CLUSTERS_WITH_CONFLICT);

        // Only the total is reset. Numbered entries left from an earlier marking stay in the bag.
        conflictClustersBag.setProperty(PropertyIDs.SI_TOTAL, 0);
        TSHelper.setNoCopyProperty(conflictingObject,
                PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED, Boolean.FALSE);
    }

    /**
     * Sets the conflict flags on objects that failed to commit and clears
     * them on the received objects that committed but still have the
     * conflict flag set locally, then commits those changes.
     */
    private void markConflictFlags(OMWrapper inObjMgr, Collection<Integer> conflictedIDs)
            throws SDKException, BIARException, ReplicationException {
        // This happens when the main commit returned no result. The slave error count is then not
        // updated either.
        if (conflictedIDs == null) {
            LOGGER.info("ConflictedIDs object is null");
            return;
        }

        if (LOGGER.isInfoEnabled())
            LOGGER.info("markConflictFlags: start");

        // Every entry counts here. An ID reported under several commit errors appears several
        // times in conflictedIDs.
        new ReplicationStats(m_context).setNumSlaveErrors(conflictedIDs.size());

        // All connections to the same remote cluster are recorded on each conflicted object, not
        // just this replication's own connection.
        Collection<Integer> remoteClusterObjects = getRemoteClusterObjects(m_context,
                m_infoStore);
        OMWrapper omForUpdate = OMWrapper.getObjectManager(m_session);
        try {

            //load the conflicted objects in batches
            QueryBatcher conflictedQueryBatcher = new QueryBatcher(conflictedIDs,
            		m_infoStore);

    		while (conflictedQueryBatcher.hasNextBatch()) {
                IInfoObjects conflictObjects = conflictedQueryBatcher
                        .nextBatch("SI_CUID,SI_UPDATE_TS,SI_REPLICATION_INFO,SI_KIND,SI_SPECIFIC_KIND", 5000);

                for (int i = 0; i < conflictObjects.size(); i++) {
                    IInfoObject conflictObject = (IInfoObject) conflictObjects
                            .get(i);

                    // Mark object as branch-unsafe
                    setConflictFlags(conflictObject, remoteClusterObjects);

    	            // Backdate the slave version and
                    // increment the SI_SLAVE_COMMIT_COUNT.
                    int lastSlaveVersion = getLastSlaveVersion(conflictObject);
                
                    // Conflicted objects keep their last slave version but still count as a new slave
                    // commit.
                    backdate(conflictObject, lastSlaveVersion);
                    incrementCommitCount(conflictObject, true);
                    
                    //replace the version with the last slave version.
                    conflictObject.properties().removeLocal(
                    		PropertyIDs.SI_OBJ_VERSION);
                    conflictObject.properties().setProperty(PropertyIDs.SI_OBJ_VERSION, 
                    		lastSlaveVersion);
                }

                omForUpdate.writeAll(conflictObjects.iterator());
            }

            // Reset conflict flags for received objects which had them set in our local system
            Set<Integer> nonConflictedIDs = inObjMgr.getIdSet();

            nonConflictedIDs.removeAll(conflictedIDs);

            // Only received objects that committed and are flagged locally need their flags cleared.
            QueryBatcher requiredConflictResets = new QueryBatcher(
                    nonConflictedIDs,
                    m_infoStore,
                    "SI_REPLICATION_CONFLICT_DETECTED = 1");

            while (requiredConflictResets.hasNextBatch()) {
                IInfoObjects resetObjs = requiredConflictResets.nextBatch("SI_CUID,SI_UPDATE_TS,SI_REPLICATION_INFO,SI_KIND,SI_SPECIFIC_KIND", 5000);

                for (int i = 0; i < resetObjs.size(); i++) {
                    IInfoObject resetObj = (IInfoObject) resetObjs.get(i);

                    // Clear conflict detection information - this object is safe from branching for now
                    clearConflictFlags(resetObj);

    	            // Backdate the slave version
                    int lastSlaveVersion = getLastSlaveVersion(resetObj);
        
      	            // The same version handling as for conflicted objects: the version stays at the
      	            // last slave version and the slave commit count goes up by one.
      	            backdate(resetObj, lastSlaveVersion);
    	            incrementCommitCount(resetObj, true);

    	            //replace the version with the last slave version.
    	            resetObj.properties().removeLocal(
    	            		PropertyIDs.SI_OBJ_VERSION);
    	            resetObj.properties().setProperty(PropertyIDs.SI_OBJ_VERSION, 
    	            		lastSlaveVersion);
                }
                
                omForUpdate.writeAll(resetObjs.iterator());
            }

            // If we've marked or cleared conflict flags, commit the changes
            if (omForUpdate.size() > 0) {
                if (LOGGER.isInfoEnabled())
                    LOGGER
                            .info("markConflictFlags: committing changes for "
                                    + omForUpdate.size() + " objects");
                
                ICommitResult result = omForUpdate.commit(
                											0,
                											false);
                
                omForUpdate.logContents(StatusLog.Severity.DEBUG, "STATUS_COMMITTED_TO_SLAVE");

                if (null != result) {
                    // If there's a fatal exception aborting the commit, then throw it.
                    SDKException ex = result.getFatalException();
                    // The contents are logged before a fatal exception is rethrown.
                    if (null != ex)
                        throw ex;

                    // Per-object commit errors are only examined when error logging is enabled.
                    // Otherwise they are dropped without notice.
                    if (LOGGER.isErrorEnabled()) {
                        ICommitErrors errors = result.getErrors();

                        if (null != errors && errors.size() > 0) {
                            Locale locale = StatusLog.getInstance().getLocale();

                            for (Iterator errIt = errors.iterator(); errIt.hasNext();) {
                                ICommitError error = (ICommitError) errIt.next();
                                Set ids = error.getIDs();

                                for (Iterator idIt = ids.iterator(); idIt.hasNext();) {
                                    int objID = ((Integer) idIt
                                            .next()).intValue();
                                    String msg = "markConflictFlags: ";

                                    // An ID of 0 cannot be tied to a set or a clear, so only the
                                    // generic text is used.
                                    if (objID != 0) {
                                        if (conflictedIDs.contains(objID))
                                            msg = msg
                                                    + "couldn't set conflict flag due to ";
                                        else
                                            msg = msg
                                                    + "couldn't clear conflict flag due to ";
                                    }

                                    msg = msg + "commit error (ID=" + objID + ",errcode="
                                            + error.getExceptionCode() + ") "
                                            + error.getLocalizedMessage(locale);
                                    LOGGER.error(msg);
                                }
                            }
                        }
                    }
                }
            }

        } finally {
            omForUpdate.dispose();
        }

        if (LOGGER.isInfoEnabled())
            LOGGER.info("markConflictFlags: finish");
    }

    /**
     * translates a commit result into error and warning log messages.
     * This returns a Collection<Integer> of objects which were
     * not successfully committed and so we can note conflicts.
     */
    private Collection<Integer> handleCommitResult(ICommitResult result,
            OMWrapper receivedCache) throws SDKException, BIARException {
        if (result == null)
            return null;

        // A fatal exception aborts the run before any per-object errors are collected.
        handleAndThrowFatalException(result);

        Collection<Integer> conflictedIDs = new ArrayList<>();

        ICommitErrors errors = result.getErrors();

        for (Iterator errIt = errors.iterator(); errIt.hasNext();) {
            ICommitError error = (ICommitError) errIt.next();
            Set ids = error.getIDs();

            for (Iterator idIt = ids.iterator(); idIt.hasNext();) {
                int objID = ((Integer) idIt.next()).intValue();

                IInfoObject obj = receivedCache.read(objID);
                logError(obj, error);
                // Every ID named by a commit error is treated as conflicted.
                conflictedIDs.add(new Integer(objID));
            }
        }

        ICommitWarnings warnings = result.getWarnings();

        // Warnings are only logged. They never mark an object as conflicted.
        for (Iterator warnIt = warnings.iterator(); warnIt.hasNext();) {
            ICommitWarning warn = (ICommitWarning) warnIt.next();
            Set ids = warn.getIDs();

            for (Iterator idIt = ids.iterator(); idIt.hasNext();) {
                int objID = ((Integer) idIt.next()).intValue();

                IInfoObject obj = receivedCache.read(objID);
                logWarning(obj, warn);
            }
        }

        return conflictedIDs;
    }

    /**
     * sets the SI_OBJ_VERSION_PSEUDO property to the given value.  This
     * will not erase the SI_OBJ_VERSION property.
     */
    public static void backdate(IInfoObject obj, int pseudoVersion) {
        // SI_OBJ_VERSION is left in place. Callers that want it replaced remove it and set it
        // themselves.
        obj.properties().setProperty(PropertyIDs.SI_OBJ_VERSION_PSEUDO,
                pseudoVersion);
    }

    /**
     * gets the last slave version from the replication info bag, or 1 if
     * the object has no such bag.
     */
    public static int getLastSlaveVersion(IInfoObject obj) {
        // The default of 1 applies when the object has no SI_REPLICATION_INFO bag.
        int lastSlaveVersion = 1;
        IProperties oldFedInfo = obj.properties().getProperties(
                PropertyIDs.SI_REPLICATION_INFO);

        if (oldFedInfo == null) {
            LOGGER.info("Object does not have SI_REPLICATION_INFO bag:"
                    + obj.getID());
        } else {

            lastSlaveVersion = oldFedInfo
                    .getInt(PropertyIDs.SI_LAST_SLAVE_VERSION);
        }

        return lastSlaveVersion;
    }


    /**
     * increments the internal commit counter on an object for the master or
     * slave.  If the object does not yet have the internal federation info
     * needed, it is created in the process.  If the object is null,
     * this throws a nullpointer exception.
     *
     * @param obj - the infoobject to mark
     * @param isSlave - true if the commit is for the slave, false for the master.
     */
    public static void incrementCommitCount(IInfoObject obj, boolean isSlave) {
        IProperties repInfo = obj.properties().getProperties(
                PropertyIDs.SI_REPLICATION_INFO);
        if (repInfo == null) {
            // The bag is created on demand, so the increment below always has somewhere to be
            // written.
            repInfo = TSHelper.addNoCopyBag(obj,
                    PropertyIDs.SI_REPLICATION_INFO);
        }

        Integer propID = isSlave ? PropertyIDs.SI_SLAVE_COMMIT_COUNT
                : PropertyIDs.SI_MASTER_COMMIT_COUNT;
        int newValue = repInfo.getInt(propID) + 1;

        repInfo.setProperty(propID, newValue);
    }

    public static void updateRemoteClusterCuid(IReplication replication,
            IInfoStore infoStore) throws SDKException, ReplicationException {
        // Grab the remote cluster object for this replication
        IInfoObjects clusterObjs = QueryHelper.queryForRemoteCluster(replication.getID(),
                infoStore,
								"SI_ID");
        // At least one remote cluster object is expected for this replication. Only the first is
        // updated.
        IInfoObject remoteClusterObj = (IInfoObject) clusterObjs.get(0);

        // Write back the originating cluster CUID of the replication
        String remoteClusterCuid = replication.properties().getString(
                PropertyIDs.SI_ORIGINATING_CLUSTER);

        TSHelper.setNoCopyProperty(remoteClusterObj,
                PropertyIDs.SI_REMOTE_CLUSTER_CUID, remoteClusterCuid);        
        // This is committed at once, independently of the received objects' commit.
        infoStore.commit(clusterObjs);
    }
    
}
