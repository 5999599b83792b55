/*
 * Turns a push archive received from a remote master cluster into a pull archive for the trip
 * back, writing both status logs beside it. The constructor resolves the local info store once,
 * and every later step uses that store and the session. replicate sets up the text and XML status
 * logs first and then calls replicateHelper. replicateHelper imports the push segment into a
 * receive cache, reads its replication object, and lets a phase-specific MasterHandler work
 * against the local cluster info. The handler fills a send cache, which is exported as the pull
 * archive. replicate then returns the archive's segment names, preceded by the names of the log
 * files that are worth packing.
 */
package com.torvevia.framework.federation.master;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.ClusterInfo;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.LogPacker;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.framework.federation.master.internal.MasterHandler;
import com.torvevia.sdk.biar.Archive;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An object that intelligently pull or push replications between a local master cluster and a remote master
 * cluster.
 *
 */
public class FederationMaster
{
    private static final ILogger LOG = LoggerManager.getLogger(FederationMaster.class);

    /**
     * The session for the local master cluster
     */
    private IEnterpriseSession m_session;

    /**
     * The object store for the local master cluster
     */
    private IInfoStore m_infoStore;

    /**
     * The pull archive is always named "pull.biar", so every call writes to the same file name
     * inside the output directory.
     */
    private final static String BIAR_FILE_PREFIX = "pull";
    private final static String BIAR_FILE_SUFFIX = "biar";

    /**
     * An SDK failure while looking up the InfoStore service is rethrown as a MasterSDKException,
     * so no instance exists without a store.
     */
    public FederationMaster(IEnterpriseSession session) throws ReplicationException
    {
        m_session = session;

        try
        {
            m_infoStore = (IInfoStore)m_session.getService("InfoStore");
        }
        catch (SDKException e)
        {
            throw new ReplicationException.MasterSDKException(e);
        }
    }

    /**
     * Take a push biar file from the remote master cluster to the local master cluster in order to generate a pull
     * biar file going the other way.
     *
     * @param inputFilePaths new push biar file from the remote cluster
     * @param outputFileDirectory directory to place the updated pull biar file
     * @return the pull archive segments, preceded by the names of the packable log files
     */
    public String[] replicate(String[] inputFilePaths, String outputFileDirectory) throws ReplicationException
    {
        // With no input paths, the assertion is logged and an empty result is returned instead of
        // an exception.
        if (inputFilePaths.length == 0)
        {
            LOG.assertTrue(false, "replicate: empty inputFilePaths!");
            return new String[0];
        }

        // Only the first input path is used as the push segment, and any further paths are
        // ignored.
        String pushSegmentPath = inputFilePaths[0];
        String pullArchivePath = LogPacker.getAbsolutePath(outputFileDirectory, BIAR_FILE_PREFIX + "." + BIAR_FILE_SUFFIX);

        StatusLog statusLog = StatusLog.getInstance();
        String textLogName = "master.log";
        String textLogPath = LogPacker.getAbsolutePath(outputFileDirectory, textLogName);

        String xmlLogName = "master.xml";
        String xmlLogPath = LogPacker.getAbsolutePath(outputFileDirectory, xmlLogName);

        try
        {
            // The status log must be initialized before replicateHelper runs. An SDK failure here
            // stops the call, but an IOException on a log file is only logged and replication goes
            // ahead.
            statusLog.initialize(m_session, true);
            statusLog.setTextLogFile(textLogPath);
            statusLog.setXMLLogFile(xmlLogPath);
        }
        catch (SDKException e)
        {
            throw new ReplicationException.MasterSDKException(e);
        }
        catch (IOException ioe)
        {
            LOG.error("Error setting log file", ioe);
        }

        try
        {
            replicateHelper(pushSegmentPath, pullArchivePath);
        }
        catch (ReplicationException e)
        {
            // The logs are closed on a failed replication too, as they are below on success.
            statusLog.closeText();
            statusLog.closeXML();
            throw e;
        }

        try
        {
            Archive pullArchive = new Archive(pullArchivePath);

            // The segment list is copied into an ArrayList so that log names can be inserted at
            // its front.
            List results = new ArrayList(pullArchive.getSegmentList());
            
            // Each log is closed before it is checked, and its name is added only if closing
            // succeeds and the file is packable. The XML name is inserted at index 0 after the
            // text name. For example, segments [s1, s2] with both logs packable give [master.xml,
            // master.log, s1, s2].
            if (statusLog.closeText() && LogPacker.isFilePackable(textLogPath))
            {
                results.add(0, textLogName);
            }
                    
            if (statusLog.closeXML() && LogPacker.isFilePackable(xmlLogPath))
            {
                results.add(0, xmlLogName);
            }
            
            return (String[])results.toArray(new String[results.size()]);
        }
        catch (BIARException e)
        {
            // A failure to open the written archive or to read its segments is reported as a
            // packaging error.
            throw new ReplicationException.MasterPackageException(e);
        }
    }

    public void replicateHelper(String pushArchiveSegment, String pullArchiveName) throws ReplicationException
    {
        try
        {
            OMWrapper receiveCache = OMWrapper.getObjectManager(m_session);
            // sendCache stays null until unpacking succeeds, so the finally block disposes only
            // caches that were actually obtained.
            OMWrapper sendCache = null;
            try
            {
                // The receive cache is filled before the send cache is created. If the push
                // archive holds no replication object, the call stops here.
                IReplication replication = unpack(pushArchiveSegment, receiveCache);

                sendCache = OMWrapper.getObjectManager(m_session);
                ClusterInfo clusterInfo = null;
                try
                {
                    clusterInfo = QueryHelper.queryClusterInfo(m_infoStore);
                }
                catch (SDKException e)
                {
                    throw new ReplicationException.MasterSDKException(e);
                }
                MasterHandler handler = MasterHandler.getHandler(replication);

                // initialize has to run before processRequest, because the handler reads the
                // session, store and caches from the fields it sets.
                handler.initialize(m_session, m_infoStore, receiveCache, sendCache);
                handler.processRequest(clusterInfo);
                pack(pullArchiveName, sendCache);
            }
            finally
            {
                // The caches are disposed only after the pull archive has been written from the
                // send cache, or when the replication fails.
                receiveCache.dispose();
                if (sendCache != null)
                    sendCache.dispose();
            }
        }
        catch (BIARException e)
        {
            // BIAR errors that escape the inner steps, such as those from obtaining or disposing a
            // cache, are reported as unexpected.
            throw new ReplicationException.Unexpected(e);
        }
    }

    /**
     * Imports the push archive into the cache and returns its first Replication object. None at
     * all raises MissingReplication, and extra ones only produce a warning.
     */
    private static IReplication unpack(String pushFilePath, OMWrapper receiveCache) throws ReplicationException
    {
        try
        {
            receiveCache.importArchive(pushFilePath);

            IManagedObjectIterator iter = receiveCache.readAllKind("Replication");

            try
            {
                if (!iter.hasNext())
                   throw new ReplicationException.MissingReplication();

                IReplication rep = (IReplication)iter.next();

                if (iter.hasNext() && LOG.isWarnEnabled())
                    LOG.warn("Multiple replication jobs in the push biar, using the first");

                return rep;
            }
            finally
            {
                // The iterator is closed on every path, including when MissingReplication is
                // thrown.
                iter.close();
            }
        }
        catch (BIARException e)
        {
            throw new ReplicationException.MasterUnpackageException(e);
        }
        catch (SDKException e)
        {
            throw new ReplicationException.MasterUnpackageException(e);
        }
    }

    private static void pack(String pullFilePath, OMWrapper sendCache) throws ReplicationException
    {
        try
        {
            sendCache.exportToArchive(pullFilePath);
        }
        catch (BIARException e)
        {
            throw new ReplicationException.MasterPackageException(e);
        }
    }
}
