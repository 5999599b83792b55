package com.torvevia.framework.federation.slave.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.BatchOMWriter;
import com.torvevia.framework.federation.common.ClusterInfo;
import com.torvevia.framework.federation.common.DependencyFinder;
import com.torvevia.framework.federation.common.LoggerName;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.common.ReplicationPhase;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.torvevia.framework.federation.common.TSHelper;
import com.torvevia.framework.federation.conflictdetection.IConflictDetector;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.plugin.desktop.remotecluster.ICleanupOptions;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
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
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * This class unpacks and commits all the changes on slave site.
 */
public class SlaveUnpacker {
    private static final ILogger LOGGER = LoggerManager.getLogger(LoggerName
            .getName(SlaveUnpacker.class));

    private OMWrapper m_sendCache;
    private OMWrapper m_receiveCache;
    private IInfoStore m_infoStore;
    private IEnterpriseSession m_session;
    private ManifestInfo m_manifest;

    /**
     * The send cache is used only by conflict detection; the receive cache is read, rewritten and
     * committed.
     */
    public SlaveUnpacker(ManifestInfo manifest, IEnterpriseSession session,
            IInfoStore infoStore, OMWrapper receiveCache, OMWrapper sendCache) {
        m_sendCache = sendCache;
        m_receiveCache = receiveCache;
        m_infoStore = infoStore;
        m_session = session;
        m_manifest = manifest;
    }

    /**
     * Do some tests and update some status by data being received from master
     * site.
     * 
     * @param sentRep
     * @return received replication object
     * @throws ReplicationException
     */
    public IReplication unpack(IReplication sentRep)
            throws ReplicationException {
        try {
            String repCUID = sentRep.getCUID();
            IReplication receivedRep = (IReplication) m_receiveCache
                    .read(repCUID);

            // This runs before the replication object is deleted from the receive cache, so a
            // rejection leaves the cache untouched.
            validateRemoteCluster(receivedRep);

            // The replication object itself is not committed with the
            // received objects.
            m_receiveCache.delete(repCUID);

            // Mode 2 only commits housekeeping; mode 1 runs conflict detection; mode 0 depends on
            // push and phase; any other mode skips straight to the cleanup preparation.
            if (receivedRep.getApplicationRefreshMode() == 2)
            {
                commitHouseKeepingInfo(receivedRep);
            } else if (receivedRep.getApplicationRefreshMode() == 1)
            {
                conflictDetection(receivedRep);

                // Reset the phase
                ReplicationPhase.setPhase(receivedRep, 0);
            } else if (receivedRep.getApplicationRefreshMode() == 0)
            {
                if (receivedRep.isPushEnabled()) {
                    if (ReplicationPhase.getPhase(receivedRep) == 1
                            || ReplicationPhase.getPhase(receivedRep) == 2) // Push
                    // enabled
                    // replication
                    {
                        // Do nothing
                    } else if (ReplicationPhase.getPhase(receivedRep) == 3) // Forward
                    {
                        commitHouseKeepingInfo(receivedRep);

                        // commitHouseKeepingInfo resets the phase to 0 only when no object needs
                        // resending, so cleanup is skipped while resends are pending.
                        if (ReplicationPhase.getPhase(receivedRep) == 0) {
                            doCleanup(receivedRep);
                        }
                    } else if (ReplicationPhase.getPhase(receivedRep) == 4) // Forward
                    {
                        commitHouseKeepingInfo(receivedRep);
                        // In phase 4, cleanup runs whatever phase the housekeeping commit leaves
                        // behind.
                        doCleanup(receivedRep);
                    }
                } else // Push disabled
                {
                    // Only phase 2 reaches this branch.
                    if (ReplicationPhase.getPhase(receivedRep) != 1
                            && ReplicationPhase.getPhase(receivedRep) == 2) // Push
                    // disabled
                    // replication
                    {
                        conflictDetection(receivedRep);

                        // Reset the phase
                        ReplicationPhase.setPhase(receivedRep, 0);

                        doCleanup(receivedRep);
                    }
                }
            }

            // Make sure the remote cluster is initialized properly for cleanups
            prepareRemoteClusterForCleanup(sentRep);

            // The tombstone refresh runs only in mode 1, after the remote cluster has been
            // prepared for cleanup.
            if (receivedRep.getApplicationRefreshMode() == 1) {
                TombstoneCleaner tombstoneCleaner = new TombstoneCleaner(
                        m_infoStore, receivedRep, m_manifest);
                tombstoneCleaner.refreshFromMaster();
            }

            return receivedRep;
        } catch (SDKException e) {
            throw new ReplicationException.SlaveSDKException(e);
        } catch (BIARException e) {
            throw new ReplicationException.SlaveUnpackageException(e);
        }
    }

    /**
     * Make sure cleanup options are there for the remote cluster.
     * 
     * @param originalRep
     * @throws SDKException
     * @throws ReplicationException
     */
    private void prepareRemoteClusterForCleanup(IReplication originalRep)
            throws SDKException, ReplicationException {
        // No need to do this if cluster is pre-existing.
        IProperty clusterProp = originalRep.properties().getProperty(
                PropertyIDs.SI_ORIGINATING_CLUSTER);
        // This is checked on the sent replication, not the received one; when the originating
        // cluster is present, the remote cluster's cleanup options are left as they are.
        if (clusterProp != null) {
            return;
        }

        IInfoObjects objs = QueryHelper.queryForRemoteCluster(originalRep
                .getID(), m_infoStore,
                "SI_ORIGINATING_CLUSTER,SI_CLEANUP_OPTIONS");
        // Only the first remote cluster returned is prepared.
        IRemoteCluster cluster = (IRemoteCluster) objs.get(0);
        ICleanupOptions options = cluster.getCleanupOptions();
        // An existing last cleanup time is kept; a missing one is set to now, so cleanup timing
        // starts from this run.
        if (options.getLastCleanupTime() == null) {
            options.setLastCleanupTime(new Date());
        }
        m_infoStore.commit(objs);
    }

    private void validateRemoteCluster(IReplication rep)
            throws ReplicationException {
        String originatingCluster = rep.properties().getString(
                PropertyIDs.SI_ORIGINATING_CLUSTER);
        // Without an originating cluster there is nothing to compare, so the replication is
        // accepted.
        if (originatingCluster != null) {
            String localCluster = null;
            try {
                ClusterInfo clusterInfo = QueryHelper
                        .queryClusterInfo(m_infoStore);
                localCluster = clusterInfo.getGUID();
            } catch (SDKException e) {
                throw new ReplicationException.SlaveSDKException(e);
            }

            // Cluster GUIDs are compared ignoring case; a match means the data came back from this
            // slave's own cluster.
            if (localCluster.equalsIgnoreCase(originatingCluster)) {
                throw new ReplicationException.ReplicatingFromSlaveException();
            }
        }
    }

    /**
     * Commit changes done on master site. It is done by the following tasks: 1)
     * Update replication information of all committed objects. 2) Remove
     * objects replicated from a different cluster or missing on slave. 3)
     * Commit the updates. 4) If the master has objects requiring resend,
     * collect them with their dependencies for sending.
     * 
     * @throws SDKException
     * @throws ReplicationException
     */
    private void commitHouseKeepingInfo(IReplication replication)
            throws SDKException, BIARException, ReplicationException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("commitHousekeepingInfo: start");
        }

        SlaveSideConflictDetector.updateRemoteClusterCuid(replication,
                m_infoStore);

        // Rewritten objects are collected in this temporary manager and merged into the receive
        // cache only after all batches are done.
        OMWrapper tmpObjMgr = OMWrapper.getObjectManager(m_session);
        Collection<Integer> idsToRemove = new HashSet<>();
        Collection<Integer> remoteClusterObjects = SlaveSideConflictDetector
                .getRemoteClusterObjects(replication, m_infoStore);
        Set<Integer> objectsRequiringResend = new HashSet<>();

        try {
            IManagedObjectIterator iter = m_receiveCache.readAll();
            // Batch writes are finished and the iterator is closed in the finally block, even when
            // a batch fails.
            tmpObjMgr.startBatchWrites();
            try {
                // Ids are queried in batches: with 12,000 received objects, queries run at 5000,
                // 10,000 and at the last 2000.
                int count = 0;
                // This holds the ids of the current batch only, and it is cleared together with
                // count after each batch.
                Collection idSet = new ArrayList();
                while (iter.hasNext()) {
                    idSet.add(new Integer(iter.next().getID()));
                    // query in batches of up to 5000 ids
                    if (++count >= 5000 || !iter.hasNext()) {
                        // Only the properties needed to compare clusters and maintain version info
                        // are fetched.
                        IInfoObjects retObjs = QueryHelper.getObjectByIDs(
                                m_infoStore, idSet,
                                "SI_CUID,SI_UPDATE_TS,SI_ORIGINATING_CLUSTER,"
                                        + "SI_REPLICATION_INFO,SI_SCHEDULE_STATUS,SI_KIND,"
                                        + "SI_SPECIFIC_KIND");

                        for (int i = 0; i < retObjs.size(); i++) {
                            IInfoObject localObj = (IInfoObject) retObjs.get(i);
                            IInfoObject objFromMaster = m_receiveCache
                                    .read(localObj.getID());

                            IProperties replicationInfo = objFromMaster
                                    .properties().getProperties(
                                            PropertyIDs.SI_REPLICATION_INFO);
                            // Objects flagged for resend are not committed
                            // here but collected for resending
                            if (replicationInfo != null
                                    && replicationInfo
                                            .getBoolean(PropertyIDs.SI_RESEND_REQUIRED)) {
                                // Resend objects still pass through the version step below, but
                                // the receive cache is updated first and these ids are deleted
                                // afterwards, so the deletion wins and they are not committed.
                                idsToRemove.add(objFromMaster.getID());
                                objectsRequiringResend.add(objFromMaster
                                        .getID());
                            }

                            if (SlaveSideConflictDetector
                                    .objectsReplicatedFromSameCluster(localObj,
                                            objFromMaster)) {
                                maintainVersionInfo(tmpObjMgr, objFromMaster,
                                        remoteClusterObjects, localObj);
                            } else {
                                // if received object from master is replicated
                                // from different cluster, delete the object.
                                idsToRemove.add(localObj.getID());
                                SlaveSideConflictDetector
                                        .logOverlappingReplication(localObj);
                            }
                            // Removing each id that was found leaves idSet holding only ids with
                            // no local object, which the next loop treats as deleted on the slave.
                            idSet.remove(new Integer(localObj.getID()));
                        }

                        // If object has replication information and been
                        // deleted at slave, log an error, and also delete it on
                        // salve side.
                        for (Iterator idIter = idSet.iterator(); idIter
                                .hasNext();) {
                            Integer idInt = (Integer) idIter.next();
                            idsToRemove.add(idInt);

                            // Each missing id is logged as a failed assertion, and it has already
                            // been queued for removal.
                            LOGGER
                                    .assertTrue(
                                            false,
                                            "Object committed on master does not exist on slave (id was "
                                                    + idInt
                                                    + "), can't update replication info");
                        }
                        count = 0;
                        idSet.clear();
                    }
                }
            } finally {
                tmpObjMgr.finishBatchWrites();
                iter.close();
            }

            // write the updated objects into the receive cache
            m_receiveCache.updateFrom(tmpObjMgr);

            // delete candidate ids
            m_receiveCache.deleteAllIds(idsToRemove.iterator());
        } finally {
            // Disposal comes after the receive cache has been updated from the temporary manager,
            // so it must stay last.
            tmpObjMgr.dispose();
        }

        SlaveSideConflictDetector.updateApplicationTimestamps(replication,
                idsToRemove, m_receiveCache, m_infoStore);

        // commit the updates
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("commitHousekeepingInfo: committing updates");
        }

        ICommitResult result = m_receiveCache.commit(0);
        m_receiveCache.logContents(StatusLog.Severity.DEBUG,
                "STATUS_COMMITTED_TO_SLAVE");

        // Only errors are counted; warnings are logged but never added to the stats. Zero errors
        // leaves the stats untouched.
        int nErrors = handleCommitResult(result);
        if (nErrors > 0) {
            ReplicationStats stats = new ReplicationStats(replication);
            stats.setNumSlaveErrors(stats.getNumSlaveErrors() + nErrors);
        }

        // If no objects require resending, then it is done.
        if (objectsRequiringResend.size() == 0) {
            // Phase 0 is set only when nothing needs resending; otherwise the phase is left as it
            // is and the receive cache is refilled for phase 4.
            ReplicationPhase
                    .setPhase(replication, 0);
        } else {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("commitHousekeepingInfo: preparing contents for phase 4");
            }

            // reuse the receive cache to collect the objects to resend
            m_receiveCache.clear();

            Set<Integer> idBatch = new HashSet<>();
            int count = 0;

            // The dependency finder writes into the receive cache, which is why the cache is
            // cleared before this point.
            DependencyFinder depFinder = new DependencyFinder(m_infoStore,
                    new BatchOMWriter(m_receiveCache));
            for (Iterator<Integer> it = objectsRequiringResend.iterator(); it
                    .hasNext();) {
                idBatch.add(it.next());
                // The resend ids are processed in the same 5000-id batches as the received
                // objects, and each batch expands to its dependencies.
                if (++count >= 5000 || !it.hasNext()) {
                    String startingSetQuery = "SI_ID in ("
                            + QueryHelper.querySet(idBatch, false) + ")";

                    depFinder.findAllDependencies(startingSetQuery,
                            null,
                            m_manifest.getParentDependencyNames(),
                            m_manifest.getChildDependencyNames(),
                            false,
                            "static, relationships"); // for now, do not get
                    // user data
                    idBatch.clear();
                    count = 0;
                }
            }
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("commitHousekeepingInfo: finished");
        }
    }

    /**
     * Merges version info from the master copy with the slave copy and writes the result into the
     * temporary manager. With no local version info, the local object is written; otherwise the
     * received object is.
     */
    private void maintainVersionInfo(OMWrapper tmpObjMgr,
            IInfoObject receivedObj, Collection<Integer> remoteClusterObjects,
            IInfoObject currentObj) throws SDKException, BIARException {
        IProperties newVersionInfo = receivedObj.properties().getProperties(
                PropertyIDs.SI_REPLICATION_INFO);
        IProperties currentVersionInfo = currentObj.properties().getProperties(
                PropertyIDs.SI_REPLICATION_INFO);
        boolean bHasConflict = receivedObj.properties().getBoolean(
                PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED);
        // default for cases where we don't find
        // SI_LAST_SLAVE_VERSION
        int oldLastSlaveVersion = 1;
        IInfoObject writeObj = null;

        // if we have no current version info, the received object is probably
        // a forward up replicated object without any version info
        if (currentVersionInfo == null) {
            /* If the new info has no conflict detected, */
            if (!bHasConflict) {
                // new object should have version info...
                LOGGER.assertNotNull(newVersionInfo);

                // When the received object also has no version info, nothing is copied and only
                // the conflict flag is set.
                if (newVersionInfo != null) {
                    // Copy the version info from receivedObj to handle push
                    // enabled repository, which has been replicated before.
                    currentVersionInfo = TSHelper.addNoCopyBag(currentObj,
                            PropertyIDs.SI_REPLICATION_INFO);

                    // the "last master version" is the version number we
                    // received
                    int lastMasterVersion = receivedObj.properties().getInt(
                            PropertyIDs.SI_OBJ_VERSION);
                    currentVersionInfo.setProperty(
                            PropertyIDs.SI_LAST_MASTER_VERSION,
                            lastMasterVersion);
                    // Commit counts start at 0 for an object seen here without version info.
                    currentVersionInfo.setProperty(
                            PropertyIDs.SI_MASTER_COMMIT_COUNT, 0);

                    // and the last local version is the "last slave version"
                    int lastSlaveVersion = newVersionInfo
                            .getInt(PropertyIDs.SI_LAST_SLAVE_VERSION);
                    currentVersionInfo.setProperty(
                            PropertyIDs.SI_LAST_SLAVE_VERSION, lastSlaveVersion);
                    oldLastSlaveVersion = lastSlaveVersion;
                    currentVersionInfo.setProperty(
                            PropertyIDs.SI_SLAVE_COMMIT_COUNT, 0);

                    // copy over the originating cluster values
                    String origCluster = receivedObj.properties().getString(
                            PropertyIDs.SI_ORIGINATING_CLUSTER);
                    TSHelper.setNoCopyProperty(currentObj,
                            PropertyIDs.SI_ORIGINATING_CLUSTER, origCluster);
                    String origClusterName = receivedObj.properties()
                            .getString(PropertyIDs.SI_ORIGINATING_CLUSTER_NAME);
                    TSHelper.setNoCopyProperty(currentObj,
                            PropertyIDs.SI_ORIGINATING_CLUSTER_NAME,
                            origClusterName);
                }
            }

            // The conflict flag is written on the local object whether or not version info was
            // copied.
            TSHelper.setNoCopyProperty(currentObj,
                    PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED, bHasConflict);
            writeObj = currentObj;
        } else {
            /* If the new info has no conflict detected, */
            if (!bHasConflict) {
                // When a conflict is detected the received version info is not changed, but the
                // object is still backdated and written below.
                if (newVersionInfo != null) {
                    // keep the "last master version" of the current object
                    int lastMasterVersion = currentVersionInfo
                            .getInt(PropertyIDs.SI_LAST_MASTER_VERSION);
                    newVersionInfo.setProperty(
                            PropertyIDs.SI_LAST_MASTER_VERSION,
                            lastMasterVersion);
                    SlaveSideConflictDetector.incrementCommitCount(
                            receivedObj, false);

                    // if the received SCC == the existing SCC, indicate no
                    // changes
                    // made on slave side
                    int receivedSCC = newVersionInfo.getInt(PropertyIDs.SI_SLAVE_COMMIT_COUNT);
                    int currentSCC = currentVersionInfo.getInt(PropertyIDs.SI_SLAVE_COMMIT_COUNT);
                    // This turns the slave commit count into a flag: received 3 and current 3 give
                    // 0 (no slave change), received 4 and current 3 give 1.
                    int newSCC = (receivedSCC == currentSCC) ? 0 : 1;
                    newVersionInfo.setProperty(PropertyIDs.SI_SLAVE_COMMIT_COUNT, newSCC);
                }
            } else {
                // if a conflict is detected we keep the old values
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("maintainVersionInfo: conflict on existing object");
                }
            }

            // backdate the object to the slave version it is stored with: the one received
            // (the version the master now credits), else the old one
            oldLastSlaveVersion = (newVersionInfo != null ? newVersionInfo : currentVersionInfo)
                    .getInt(PropertyIDs.SI_LAST_SLAVE_VERSION);

            writeObj = receivedObj;
        }

        // add / remove the conflict flags on the object to write
        if (writeObj.properties().getBoolean(
                PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED)) {
            SlaveSideConflictDetector.setConflictFlags(writeObj,
                    remoteClusterObjects);
        } else {
            SlaveSideConflictDetector.clearConflictFlags(writeObj);
        }

        // backdate the object to the old slave version before writing it
        SlaveSideConflictDetector.backdate(writeObj, oldLastSlaveVersion);
        SlaveSideConflictDetector.incrementCommitCount(writeObj, true);
        // The object version is replaced by oldLastSlaveVersion, the last slave version stored
        // (1 when none came), so the written object carries the slave's version rather than the
        // master's.
        writeObj.properties().removeLocal(PropertyIDs.SI_OBJ_VERSION);
        writeObj.properties().setProperty(PropertyIDs.SI_OBJ_VERSION,
                oldLastSlaveVersion);
        TSHelper.handleObjectWirepropChanges(writeObj);
        tmpObjMgr.write(writeObj);
    }

    /**
     * try to log any commit errors for the objects.
     * 
     * @return the number of errors present in <code>result</code>
     */
    private int handleCommitResult(ICommitResult result)
            throws SDKException, BIARException {
        int numErrors = 0;

        // A null result counts as zero errors.
        if (result == null) {
            return numErrors;
        }

        SDKException ex = result.getFatalException();
        // A fatal exception is rethrown before any error or warning is logged.
        if (ex != null) {
            throw ex;
        }

        ICommitErrors errors = result.getErrors();
        if (errors != null && errors.size() > 0) {
            numErrors = errors.size();

            StatusLog log = StatusLog.getInstance();
            Locale loc = log.getLocale();

            for (Iterator errIt = errors.iterator(); errIt.hasNext();) {
                ICommitError error = (ICommitError) errIt.next();

                // hopefully we can grab the appropriate object from the
                // received
                // cache so we can get CUID / NAME
                Set ids = error.getIDs();
                for (Iterator idIt = ids.iterator(); idIt.hasNext();) {
                    int objID = ((Integer) idIt.next()).intValue();
                    // Ids come from the commit result, so the objects are expected to still be in
                    // the receive cache.
                    IInfoObject obj = m_receiveCache.read(objID); // should
                    // exist

                    log.logMessage(StatusLog.Severity.ERROR, obj, error
                            .getLocalizedMessage(loc));
                }
            }
        }

        ICommitWarnings warnings = result.getWarnings();
        if (warnings != null && warnings.size() > 0) {
            Locale loc = StatusLog.getInstance().getLocale();
            for (Iterator warnIt = warnings.iterator(); warnIt.hasNext();) {
                ICommitWarning warning = (ICommitWarning) warnIt.next();
                Set ids = warning.getIDs();
                for (Iterator idIt = ids.iterator(); idIt.hasNext();) {
                    int objID = ((Integer) idIt.next()).intValue();
                    IInfoObject obj = m_receiveCache.read(objID); // should
                    // exist

                    LOGGER.warn("Warning when commit object" + obj.getCUID()
                            + ", detail:"
                            + warning.getLocalizedMessage(loc));

                }
            }
        }

        return numErrors;
    }

    /**
     * Runs slave side conflict detection on the received objects.
     */
    private void conflictDetection(IReplication updatedRep)
            throws SDKException, BIARException, ReplicationException {
        IConflictDetector conflictDetector = new SlaveSideConflictDetector(
                updatedRep, m_session, m_infoStore);

        conflictDetector.detectsConflict(m_receiveCache, m_sendCache);
    }

    private void doCleanup(IReplication replication)
            throws ReplicationException {
        // Cleanup runs only when TSHelper says it is due, so calling this does not always clean
        // up.
        if (TSHelper.shouldCleanupNow(replication)) {
            TombstoneCleaner tombstoneCleaner = new TombstoneCleaner(
                    m_infoStore, replication, m_manifest);
            tombstoneCleaner.cleanup();
        }
    }
}
