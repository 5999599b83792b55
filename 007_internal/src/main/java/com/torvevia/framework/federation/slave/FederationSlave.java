/*
 * Runs one replication on the destination cluster. replicate opens slave.log and slave.xml in the
 * work directory and checks the options. It then asks the origin for its manifest and lock CUID
 * through a FederationClient, takes a process-wide lock on that CUID, and carries the remote
 * cluster's next cleanup CUID into the replication object. runPhases then loops: a SlaveHandler
 * for each phase number packs a push archive, the client exchanges it for a pull archive, and the
 * handler unpacks the answer. The loop ends when the answer's phase is 0. The finished replication
 * object gets the destination site name and is committed. In every case the lock is released and
 * the logs are closed.
 */
package com.torvevia.framework.federation.slave;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.LoggerName;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.common.ReplicationPhase;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.torvevia.framework.federation.common.TSHelper;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.LogPacker;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.framework.federation.slave.internal.FederationClient;
import com.torvevia.framework.federation.slave.internal.ManifestInfo;
import com.torvevia.framework.federation.slave.internal.SlaveHandler;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The replication job of the destination (slave) cluster, the counterpart of FederationMaster:
 * for one replication object it logs on to the origin, reads the manifest, runs the phases (pack
 * with a SlaveHandler, exchange the archives through the FederationClient, unpack), saves the
 * replication object it gets back and writes the text and XML status logs.
 */
public class FederationSlave
{
    private static final ILogger LOG = LoggerManager.getLogger(LoggerName.getName(FederationSlave.class));

    /** Lock CUIDs (origin Federation GUIDs) of the replications running in this process. */
    private static final Set<String> s_locks = new HashSet<String>();

    private final IEnterpriseSession m_session;
    private final IInfoStore m_infoStore;
    private final String m_workDirectory;
    /**
     * Set only through setOrigin, and passed to the FederationClient. It is not checked here, so
     * setOrigin should be called before replicate.
     */
    private String m_originURI;
    private String m_user, m_password, m_cms, m_authType;
    /**
     * Written onto the replication object before the phases run, and cleared on the result before
     * it is saved.
     */
    private boolean m_cleanupNow;

    /**
     * @param session the destination cluster's session
     * @param workDirectory where the archives and the logs slave.log and slave.xml are written
     */
    public FederationSlave(IEnterpriseSession session, String workDirectory) throws ReplicationException
    {
        m_session = session;
        m_workDirectory = workDirectory;
        try
        {
            // The info store is resolved once here and used for every query and commit below.
            m_infoStore = (IInfoStore)session.getService("InfoStore");
        }
        catch (SDKException e)
        {
            throw new ReplicationException.SlaveSDKException(e);
        }
    }

    /**
     * The origin cluster: its web-service context URI (web-service mode) and the log-on to it.
     */
    public void setOrigin(String uri, String user, String password, String cms, String authType)
    {
        m_originURI = uri;
        m_user = user;
        m_password = password;
        m_cms = cms;
        m_authType = authType;
    }

    /**
     * Asks for the cleanup of objects deleted on the origin in this run.
     */
    public void setCleanupNow(boolean cleanupNow)
    {
        m_cleanupNow = cleanupNow;
    }

    /**
     * Runs the replication and saves the replication object that comes back.
     *
     * @param replication the destination's replication object
     * @return the replication object as saved, with its timestamps and statistics
     */
    public IReplication replicate(IReplication replication) throws ReplicationException
    {
        // StatusLog is a shared instance: the phases and the handlers log through the same object,
        // so the files set here receive their entries too.
        StatusLog log = StatusLog.getInstance();
        try
        {
            log.initialize(m_session, false);
            log.setTextLogFile(LogPacker.getAbsolutePath(m_workDirectory, "slave.log"));
            log.setXMLLogFile(LogPacker.getAbsolutePath(m_workDirectory, "slave.xml"));
        }
        catch (SDKException e)
        {
            throw new ReplicationException.SlaveSDKException(e);
        }
        catch (IOException e)
        {
            // Logs that cannot be opened are only reported, and the replication still runs.
            LOG.error("replicate: cannot open the logs", e);
        }
        log.writeXMLHeader();
        log.log(StatusLog.Severity.INFO, replication, "INFO_STARTING_REPLICATION");
        // result stays null until the phases succeed, which is how the finally block chooses whose
        // statistics go into the XML footer.
        IReplication result = null;
        // lock stays null until lock succeeds. If an earlier step fails, unlock(null) then removes
        // nothing from the set.
        String lock = null;
        try
        {
            // Options are checked before any contact with the origin, so an invalid combination
            // fails without a log-on.
            validateOptions(replication);
            FederationClient client = new FederationClient(m_originURI);
            client.setCredentials(m_user, m_password, m_cms, m_authType);
            client.setLocalInfostore(m_infoStore);
            ManifestInfo manifest = new ManifestInfo();
            // Filled by getRemoteClusterInfo as an out parameter, alongside the manifest
            // information.
            StringBuffer lockCuid = new StringBuffer();
            client.getRemoteClusterInfo(replication.getRemoteManifest(), manifest, lockCuid);
            manifest.validate();
            // Taken only after the manifest is known, because the lock key comes from the origin's
            // answer. A second replication of the same origin in this process fails here with
            // ReplicationLockExists.
            lock = lock(lockCuid.toString());
            // A cleanup goes on from where the last one stopped, as it noted on the remote cluster.
            IRemoteCluster remote = (IRemoteCluster)QueryHelper.queryForRemoteCluster(replication.getID(), m_infoStore, "SI_CLEANUP_OPTIONS").get(0);
            replication.properties().setProperty("SI_NEXT_START_CUID", remote.getCleanupOptions().getNextStartCUID());
            // The cleanup request set with setCleanupNow is written onto the object the first
            // phase packs.
            TSHelper.setCleanupNow(replication, m_cleanupNow);
            result = runPhases(client, replication, manifest);
            // Cleared on the result before the commit, so the saved replication does not ask for a
            // cleanup on its next run.
            TSHelper.setCleanupNow(result, false);
            new ReplicationStats(result).setSlaveSiteName(QueryHelper.queryClusterInfo(m_infoStore).getName());
            IInfoObjects objs = m_infoStore.newInfoObjectCollection();
            objs.add(result);
            // The replication object is committed in a collection of its own, after all phases.
            m_infoStore.commit(objs);
            log.log(StatusLog.Severity.INFO, result, "INFO_REPLICATION_SUCCEEDED");
            return result;
        }
        catch (SDKException e)
        {
            log.log(StatusLog.Severity.ERROR, replication, e);
            // SDK failures while reading the remote cluster, the site name or the commit are
            // reported as a commit failure, after being logged against the original replication.
            throw new ReplicationException.SlaveCommitException(e);
        }
        catch (ReplicationException e)
        {
            log.log(StatusLog.Severity.ERROR, replication, e);
            throw e;
        }
        finally
        {
            // Runs on success and failure alike, so a failed run does not leave its origin locked
            // in this process.
            unlock(lock);
            log.log(StatusLog.Severity.INFO, replication, "INFO_FINISHED_REPLICATION");
            // Statistics come from the result when the phases finished, otherwise from the
            // replication passed in. The text and XML logs are then closed, so later entries do
            // not reach them.
            log.writeXMLFooter(new ReplicationStats(result != null ? result : replication));
            log.closeText();
            log.closeXML();
        }
    }

    /**
     * Rejects option values the phases cannot run with.
     */
    private static void validateOptions(IReplication rep) throws ReplicationException
    {
        // Throws on the first rule broken, in this order: refresh range, resolution range,
        // contradiction, missing refresh objects, empty filter.
        StatusLog log = StatusLog.getInstance();
        log.log(StatusLog.Severity.INFO, rep, "INFO_PROCESSING_REPLICATION_OPTS");
        int refresh = rep.getApplicationRefreshMode();
        int resolution = rep.getConflictResolutionMode();
        // Refresh modes run 0 to 2. For example, 3 raises InvalidRefreshMode.
        if (refresh < 0 || refresh > 2)
        {
            throw new ReplicationException.InvalidRefreshMode(refresh);
        }
        String[] modes = {"INFO_CONFLICT_RESOLUTION_MODE_NONE", "INFO_CONFLICT_RESOLUTION_MODE_MASTER_WINS", "INFO_CONFLICT_RESOLUTION_MODE_SLAVE_WINS"};
        // Resolution modes are the indexes of modes: 0 none, 1 master wins, 2 slave wins. For
        // example, 7 raises InvalidConflictResolutionMode.
        if (resolution < 0 || resolution >= modes.length)
        {
            throw new ReplicationException.InvalidConflictResolutionMode(resolution);
        }
        // Logs the chosen resolution mode by its localized name before the combination checks.
        log.log(StatusLog.Severity.INFO, "INFO_CONFLICT_RESOLUTION_MODE",
            com.torvevia.framework.federation.logging.FederationResourceBundle.getString(modes[resolution], log.getLocale()));
        // Refreshing one side from the other means that side's objects win.
        if ((refresh == 1 && resolution == 2) || (refresh == 2 && resolution == 1))
        {
            // For example, refresh mode 1 with resolution 2 (slave wins) contradicts itself.
            // Refresh 1 with resolution 1, or 2 with 2, passes.
            throw new ReplicationException.ConflictResolutionContradictsRefreshMode(resolution, refresh);
        }
        // Any refresh mode other than 0 needs at least one application object to refresh.
        if (refresh != 0 && rep.getRefreshApplicationObjects().isEmpty())
        {
            throw new ReplicationException.NoRefreshObjects();
        }
        // A push with refresh mode 0 must include templates, remote schedules or local instances,
        // or there is nothing to push.
        if (refresh == 0 && rep.isPushEnabled() && !rep.getReplicateDocumentTemplates() && !rep.getReplicateRemoteSchedules()
            && !rep.getReplicateLocalInstances())
        {
            throw new ReplicationException.FilterExcludesEverything();
        }
    }

    /**
     * Phase 1, 2, ... until the origin's answer finishes the replication (phase 0). Each phase
     * packs what the previous phase received.
     */
    private IReplication runPhases(FederationClient client, IReplication replication, ManifestInfo manifest) throws ReplicationException
    {
        StatusLog log = StatusLog.getInstance();
        // The same two archive paths are reused in every phase, so each phase overwrites the
        // archives of the one before.
        String pushPath = LogPacker.getAbsolutePath(m_workDirectory, "push.biar");
        String pullPath = LogPacker.getAbsolutePath(m_workDirectory, "pull.biar");
        IReplication rep = replication;
        // Three caches: what the last phase received, what this phase sends, and what the current
        // exchange brought back. Each one is set to null as soon as it is disposed, so the finally
        // block disposes only those still open.
        OMWrapper receiveCache = null, sendCache = null, received = null;
        try
        {
            // Phase 1 starts from an empty receive cache, because nothing has been received yet.
            receiveCache = OMWrapper.getObjectManager(m_session);
            for (int phase = 1; ; phase++)
            {
                log.log(StatusLog.Severity.INFO, "INFO_STARTING_REPLICATION_PHASE", String.valueOf(phase));
                // The phase goes onto the replication object before packing, so it travels in the
                // push archive and tells the origin which step to answer.
                ReplicationPhase.setPhase(rep, phase);
                sendCache = OMWrapper.getObjectManager(m_session);
                SlaveHandler handler = SlaveHandler.getHandler(phase);
                // The handler packs from what the last phase received into a new send cache.
                handler.initialize(m_session, m_infoStore, rep, manifest, receiveCache, sendCache);
                handler.pack(rep);
                sendCache.exportToArchive(pushPath);
                // The archive that is actually read is the path the client returns.
                String pulled = client.exchangePackages(pushPath, m_workDirectory, pullPath);
                received = OMWrapper.getObjectManager(m_session);
                received.importArchive(pulled);
                // Initialized again with the fresh archive as its receive cache before unpacking.
                // The send cache stays the same, so unpack can see what was sent.
                handler.initialize(m_session, m_infoStore, rep, manifest, received, sendCache);
                // unpack returns the replication object from the pull archive, which carries the
                // origin's next phase.
                IReplication answer = handler.unpack();
                // Once this phase is done, the old receive and send caches are closed, and the
                // pulled cache becomes the receive cache that the next phase packs from.
                receiveCache.dispose();
                receiveCache = null;
                sendCache.dispose();
                sendCache = null;
                receiveCache = received;
                received = null;
                log.log(StatusLog.Severity.INFO, "INFO_FINISHED_REPLICATION_PHASE", String.valueOf(phase));
                // The origin ends the run by answering with phase 0. Any other phase starts
                // another round with that answer as the object to pack. In the tests this reaches
                // phase 4 when a conflicting object that the origin deleted has to be sent again.
                if (ReplicationPhase.getPhase(answer) == 0)
                {
                    receiveCache.dispose();
                    receiveCache = null;
                    return answer;
                }
                rep = answer;
            }
        }
        catch (BIARException e)
        {
            // Archive failures become a package exception, and SDK failures become an unpackage
            // exception.
            throw new ReplicationException.SlavePackageException(e);
        }
        catch (SDKException e)
        {
            throw new ReplicationException.SlaveUnpackageException(e);
        }
        finally
        {
            // Reached on return or on exception. Only caches not yet disposed and set to null are
            // still open.
            disposeQuietly(receiveCache);
            disposeQuietly(sendCache);
            disposeQuietly(received);
        }
    }

    /**
     * Does nothing for null and only logs a failure to dispose, so one failed close cannot hide
     * the exception that led here or stop the other caches from closing.
     */
    private static void disposeQuietly(OMWrapper om)
    {
        if (om == null)
        {
            return;
        }
        try
        {
            om.dispose();
        }
        catch (Exception e)
        {
            LOG.error("runPhases: cannot dispose an object manager", e);
        }
    }

    private static String lock(String lockCuid) throws ReplicationException
    {
        synchronized (s_locks)
        {
            // add returns false when the CUID is already present. The second caller logs
            // ERROR_OVERLAPPING_REPLICATION and throws ReplicationLockExists without touching the
            // lock the first caller holds.
            if (!s_locks.add(lockCuid))
            {
                StatusLog.getInstance().log(StatusLog.Severity.ERROR, "ERROR_OVERLAPPING_REPLICATION", lockCuid);
                throw new ReplicationException.ReplicationLockExists();
            }
        }
        return lockCuid;
    }

    /**
     * Removing a CUID that is absent, or null, leaves the set unchanged.
     */
    private static void unlock(String lockCuid)
    {
        synchronized (s_locks)
        {
            s_locks.remove(lockCuid);
        }
    }
}
