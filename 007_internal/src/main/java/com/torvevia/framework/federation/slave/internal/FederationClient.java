/*
 * Logs on to a master cluster, queries its replication manifest and lock object, and exchanges
 * archive packages with it, either through web service consumers (Session, BIPlatform, Federator)
 * or through a direct enterprise SDK logon. A system property read once at class load picks the
 * path for every instance. Callers must call setCredentials and setLocalInfostore before the
 * public operations. Each public operation runs connect, then its work, then disconnect in a
 * finally block, and the session created by connect is shared through instance fields. Remote and
 * local failures are turned into ReplicationException subtypes, with master-side SDK errors and
 * slave-side SDK errors kept apart.
 */
package com.torvevia.framework.federation.slave.internal;

import com.torvevia.dsws.Connection;
import com.torvevia.dsws.Consumer;
import com.torvevia.dsws.biplatform.BIPlatform;
import com.torvevia.dsws.biplatform.ResponseHolder;
import com.torvevia.dsws.federator.DSWSExceptionADB;
import com.torvevia.dsws.federator.Federator;
import com.torvevia.dsws.session.EnterpriseCredential;
import com.torvevia.dsws.session.Session;
import com.torvevia.dswsadb.DSWSException;
import com.torvevia.dswsadb.DSWSException0;
import com.torvevia.enterprise.infoobject.InfoObject;
import com.torvevia.enterprise.infoobject.InfoObjects;
import com.torvevia.enterprise.manifest.IncludedDependencies;
import com.torvevia.enterprise.manifest.IncludedDependency;
import com.torvevia.enterprise.manifest.Manifest;
import com.torvevia.enterprise.manifest.RelationshipDirectionEnum;
import com.torvevia.enterprise.manifest.ReplicableObjects;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.LoggerName;
import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.LogPacker;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.framework.federation.master.FederationMaster;
import com.torvevia.sdk.biar.Archive;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.manifest.IManifest;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.apache.axis2.AxisFault;

public class FederationClient {
    private static final ILogger LOG = 
        LoggerManager.getLogger(LoggerName.getName(FederationClient.class));
    
    /**
     * When this property is anything other than "true", ignoring case, the direct SDK logon is
     * used instead of web services.
     */
    private static final String PROPKEY_USEWS = "bobj.federation.useWS";
    /**
     * Property value that the static block multiplies by 60 before it reaches
     * Connection.setTimeOut.
     */
    private static final String PROPKEY_WSTIMEOUT = "bobj.federation.WSTimeout";
    private static final String PROPKEY_WSFILECACHINGTHRESHOLD = "bobj.federation.WSFileCachingThreshold";
    /**
     * Default for the timeout property before scaling, so the default passed to setTimeOut is 90 *
     * 60 = 5400.
     */
    private static final int DEFAULT_TIMEOUT = 90;
    /**
     * Passed unchanged as the size threshold to Federator.enableMTOMFileCaching.
     */
    private static final int DEFAULT_FILE_CACHING_THRESHOLD = 5000000;
    
    // Read once from system properties before any instance is constructed
    private static boolean s_useWS;
    private static int s_wsTimeout;
    private static int s_wsFileCachingThreshold;
    
    static {
        String useWSProp = System.getProperty(PROPKEY_USEWS, "true");
        // Boolean.parseBoolean is true only for "true" in any letter case, so a misspelled value
        // such as "yes" turns web services off.
        s_useWS = Boolean.parseBoolean(useWSProp);
        
        String wsTimeoutProp = System.getProperty(PROPKEY_WSTIMEOUT, Integer.toString(DEFAULT_TIMEOUT));
        // A non-numeric property value makes parseInt throw inside the static initializer, and the
        // class then fails to load.
        s_wsTimeout = Integer.parseInt(wsTimeoutProp) * 60;
        
        String wsFileCachingThresholdProp = System.getProperty(PROPKEY_WSFILECACHINGTHRESHOLD, Integer.toString(DEFAULT_FILE_CACHING_THRESHOLD));
        s_wsFileCachingThreshold = Integer.parseInt(wsFileCachingThresholdProp);
    }
    
    // Credential info
    private String m_username, m_password, m_cms, m_authType;
    /**
     * Base address that service names such as "services/Session" are appended to. It always ends
     * with "/" in web service mode and is null otherwise.
     */
    private final String m_wsContext;
    
    // The local infostore that we're running on
    private IInfoStore m_localInfoStore;
    // Used for operations when web services are disabled
    private IEnterpriseSession m_remoteSession;    
    // Used for operations when web services are enabled
    private Session m_sessionConsumer;
    
    private static final String QUERY_MANIFEST = "select static, SI_MANIFEST_REPLICABLES"
        + " from CI_SYSTEMOBJECTS where SI_KIND='Manifest' and SI_CUID=";
    
    /**
     * clusterURI is only read when web services are enabled, and in that mode it must not be null.
     */
    public FederationClient(String clusterURI) {
        if (s_useWS) {
            // Adds the slash so that concatenation yields "ctx/services/BIPlatform" rather than
            // "ctxservices/BIPlatform" for a base of "ctx".
            if (!clusterURI.endsWith("/")) {
                clusterURI += "/";
            }
            m_wsContext = clusterURI;
        } else {
            m_wsContext = null;
        }
    }
    
    /**
     * Sets the credential information needed to logon to the master infostore
     */
    public void setCredentials(String username, String password, String cms,
            String authType) {
        m_username = username;
        m_password = password;
        m_cms = cms;
        m_authType = authType;
    }

    /**
     * @param infoStore The local infostore to which we'll be replicating
     */
    public void setLocalInfostore(IInfoStore infoStore) {
        m_localInfoStore = infoStore;
    }
    
    
    /**
     * Read manifest information from the remote infostore.
     * @param manifestCuid          [IN] Cuid of the manifest that we will be 
     *                              using to read the remote infostore.
     * @param manifest              [OUT] Remote cluster information
     * @param cuid                  [OUT] remote lock objects's cuid
     * @throws ReplicationException
     */
    public void getRemoteClusterInfo(
        String manifestCuid,
        ManifestInfo manifest, 
        StringBuffer cuid)
        throws ReplicationException {
        
        // connect runs before the try, so a failed logon skips disconnect, since there is no
        // session to log out.
        connect();
        try {

            StatusLog.getInstance().log(StatusLog.Severity.INFO,
                "INFO_RETRIEVING_MANIFEST");
                
            // Branches on the same static flag that connect used, so m_sessionConsumer is set here
            // in web service mode and m_remoteSession otherwise.
            if (s_useWS) {
                try {
                    URL biplatUrl = 
                        new URL(m_wsContext + "services/BIPlatform");
                    Connection connection = new Connection(biplatUrl);
                    connection.setTimeOut(s_wsTimeout);
                    // Built from the logged-on session's connection state, so BIPlatform queries
                    // run under that login.
                    BIPlatform biplat = new BIPlatform(connection,m_sessionConsumer.getConnectionState());
        
                    // Fills the caller's out-parameters. copy shares the collections rather than
                    // duplicating them, and append adds to whatever the buffer already holds, so
                    // callers should pass an empty buffer.
                    manifest.copy(getManifestInfoWS(manifestCuid, biplat));
                    cuid.append(getLockObjCuidWS(biplat));
                        
                } catch (MalformedURLException e) {
                    LOG.error("getRemoteClusterInfo: bad URL: " + e.getLocalizedMessage());
                    throw new ReplicationException.CommunicationException(e);
                } catch (AxisFault e) {
                    throw wrapAxisFault(e, "getRemoteClusterInfo");
                }
            } else {
                try {
                    // The InfoStore service of the master session, not the local store set by
                    // setLocalInfostore.
                    IInfoStore infoStore = (IInfoStore) m_remoteSession
                        .getService("InfoStore");
                    manifest.copy(getManifestInfoLocalSDK(infoStore, manifestCuid));
                    cuid.append(getLockObjCuidLocalSDK(infoStore));
                    
                } catch (SDKException e) {
                    throw new ReplicationException.MasterSDKException(e);
                }
            }
                
            // Update our infostore's application config for the dependencies
            try {
                // Writes the manifest's dependency names into the local Federation application
                // object, so setLocalInfostore must have been called. Errors here are reported as
                // SlaveSDKException, unlike the master-side SDKException above.
                IFederation app = (IFederation)QueryHelper.getFederationAppObject(m_localInfoStore);
                QueryHelper.updateDepsFromApplicationConfig(app, 
                    manifest.getParentDependencyNames(), manifest.getChildDependencyNames());
            } catch (SDKException e) {
                throw new ReplicationException.SlaveSDKException(e);
            }
        
        } finally {
            // Runs even when retrieval throws, so the master session is always released once
            // connect has succeeded.
            disconnect();
        }
    }

    /**
     * Replicate changes to the remote infostore
     * @param pushArchivePath       [IN] The local archive to push to the master
     * @param workingDirectory      [IN] Where log package files should be placed
     * @param testPullArchivePath   [IN] A name to use for the archive that will
     *                                   be pulled from the master. Only used in
     *                                   the local SDK case.
     * @return                      The name of the archive which is to be pulled
     *                                   from the master. This will not necessarily
     *                                   be the same as testPullArchivePath.
     * @throws ReplicationException 
     */
    public String exchangePackages(String pushArchivePath,
            String workingDirectory, String testPullArchivePath)
            throws ReplicationException {

        connect();

        String pullArchivePath;
        try {
            // replicate chooses web service or SDK replication from whichever session connect just
            // created.
            pullArchivePath = replicate(pushArchivePath, workingDirectory,
                testPullArchivePath);
        } finally {
            disconnect();
        }
        
        return pullArchivePath;
    }

    /**
     * Creates the session that replicate and disconnect later use: m_sessionConsumer in web
     * service mode, m_remoteSession otherwise. A failure is translated before any field is used.
     */
    private void connect() throws ReplicationException {
        StatusLog.getInstance().log(StatusLog.Severity.INFO, 
            "INFO_CONNECTING_TO_MASTER");

        if (s_useWS) {
            EnterpriseCredential cred = EnterpriseCredential.Factory
                .newInstance();
            cred.setLogin(m_username);
            cred.setPassword(m_password);
            cred.setAuthType(m_authType);
            // The cms value is sent as the credential's domain, and the status log's locale is
            // sent as the session locale.
            cred.setDomain(m_cms);
            cred.setLocale(StatusLog.getInstance().getLocale().toString());
    
            try {
                URL sessionUrl = 
                    new URL(m_wsContext + "services/Session");
                Connection connection = new Connection(sessionUrl);
                connection.setTimeOut(s_wsTimeout);
                
                // Assigned before login, so if login throws, the field still holds the consumer
                // that failed to log on.
                m_sessionConsumer = new Session(connection);
                m_sessionConsumer.login(cred);
            } catch (MalformedURLException e) {
                LOG.error("connect: bad URL: " + e.getLocalizedMessage());
                throw new ReplicationException.CommunicationException(e);
            } catch (AxisFault e) {
                throw wrapAxisFault(e, "connect");
            }
        } else {
            try {
                ISessionMgr sm = CrystalEnterprise.getSessionMgr();
                m_remoteSession = sm.logon(m_username, m_password, m_cms,
                    m_authType);
            } catch (SDKException e) {
                throw new ReplicationException.MasterSDKException(e);
            }
        }
    }

    /**
     * Queries the manifest through BIPlatform and builds a ManifestInfo from the first returned
     * object.
     */
    private ManifestInfo getManifestInfoWS(
        String manifestCuid, 
        BIPlatform biplat) throws ReplicationException {
        try {
            StringBuffer buf = new StringBuffer("query://{");
            buildManifestQuery(buf, manifestCuid);
            buf.append("}");
            
            ResponseHolder response = biplat.get(buf.toString(), null);
            InfoObjects objs = response.getInfoObjects();
            // A null result and an empty result are both treated as a missing manifest, and any
            // objects after the first are ignored.
            if (objs == null || objs.sizeOfInfoObjectArray() == 0) {
                throw new ReplicationException.NoSuchManifest(manifestCuid);
            }
            Manifest manifest = (Manifest)objs.getInfoObjectArray(0);
            ReplicableObjects replicables = manifest.getReplicableObjects();
            List<String> parentDepNames = new ArrayList<String>();
            List<String> childDepNames = new ArrayList<String>();
            getIncludedDependencyNames(manifest, parentDepNames, childDepNames);
            
            // The replicable ID array is used as is, without checking the objects exist, unlike
            // the local SDK path. Arrays.asList gives a fixed-size list, so later add or remove
            // calls on it would throw UnsupportedOperationException.
            return new ManifestInfo(manifestCuid, manifest.getName(), 
                Arrays.asList(replicables.getReplicableIDArray()), 
                parentDepNames, childDepNames);
        } catch (AxisFault e) {
            throw wrapAxisFault(e, "getManifestInfoWS");
        }
    }

    /**
     * Finds the master's Federation application object, including hidden ones because
     * si_hidden_object may be 0 or 1, and returns its GUID as the lock object identifier.
     */
    private String getLockObjCuidWS(BIPlatform biplat) 
            throws ReplicationException {
        try {
            String query = "query://{select SI_GUID from ci_appobjects"
                + " where si_kind = 'Federation' and si_hidden_object in (0,1)}";
            ResponseHolder result = biplat.get(query, null);
            
            InfoObjects objs = result.getInfoObjects();
            if (objs == null || objs.sizeOfInfoObjectArray() == 0) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("getLockObjCuidWS: Failed to find remote Federation Application Object");
                }
                // Thrown only to be caught just below and wrapped as SlaveSDKException, so an
                // empty result reaches callers as that type.
                throw new SDKException.PluginNotFound("CrystalEnterprise.Federation");
            }
            InfoObject obj = objs.getInfoObjectArray(0);
            return obj.getGUID();
        } catch (SDKException e) {
            throw new ReplicationException.SlaveSDKException(e);
        } catch (AxisFault e) {
            throw wrapAxisFault(e, "getLockObjCuidWS");
        }
    }
    
    
    /*
     * Collects the CUIDs of the objects it is notified of.
     */
    private class ObjectListener implements QueryHelper.IObjectListener {
        /**
         * The caller's own collection, filled in place as objects are reported.
         */
        private Collection<String> m_cuids;
        
        /**
         * Constructs the object listener with the provided collection
         * @param col       [OUT] The collection to receive the objects
         */
        public ObjectListener(Collection<String> col) {
            m_cuids = col;
        }

        /**
         * Called by QueryHelper.getObjectsByIDs once for each object it finds, so only objects
         * that actually exist contribute CUIDs.
         */
        public void notify(IInfoObject obj) throws SDKException {
            m_cuids.add(obj.getCUID());
        }
    }
    
    /**
     * Sorts the manifest's declared relationship names by direction: CHILD_PARENTS goes to the
     * parent list and PARENT_CHILDREN to the child list. Other directions are dropped and
     * duplicates are kept. A manifest with no included dependencies leaves both lists untouched.
     */
    private void getIncludedDependencyNames(Manifest manifest,
            Collection<String> parentRelnNames, Collection<String> childRelnNames) {
        IncludedDependencies deps = manifest.getIncludedDependencies();
        if (deps == null) {
            return;
        }
        for (IncludedDependency dep : deps.getIncludedDependencyArray()) {
            RelationshipDirectionEnum.Enum dir = dep.getRelationshipDirection();
            if (RelationshipDirectionEnum.CHILD_PARENTS.equals(dir)) {
                parentRelnNames.add(dep.getRelationshipName());
            }
            if (RelationshipDirectionEnum.PARENT_CHILDREN.equals(dir)) {
                childRelnNames.add(dep.getRelationshipName());
            }
        }
    }   
    
    private ManifestInfo getManifestInfoLocalSDK(IInfoStore infoStore, 
            String manifestCuid) throws ReplicationException {
        try {
            // Retrieve manifest
            StringBuffer buf = new StringBuffer();
            buildManifestQuery(buf, manifestCuid);
            IInfoObjects objs = infoStore.query(buf.toString());
    
            if (objs.size() == 0) {
                throw new ReplicationException.NoSuchManifest(manifestCuid);
            }
            // Only the first match is used.
            IManifest manifest = (IManifest) objs.get(0);
    
            // Retrieve the list of objects in the manifest
            ArrayList<String> cuids = new ArrayList<String>();
            try {
                // The listener adds CUIDs as objects arrive, so if the BIARException below
                // interrupts the lookup, cuids keeps the objects found before the failure.
                QueryHelper.getObjectsByIDs(infoStore, manifest
                    .getReplicableObjects(), "SI_CUID",
                    new ObjectListener(cuids));
            } catch (BIARException e) {
                // Intentionally ignored:
                // Just use the objects that were found
            }
    
            // Parse the manifest info
            List<String> parentDepNames = new ArrayList<String>();
            List<String> childDepNames = new ArrayList<String>();
            QueryHelper.getIncludedDependencyNames(manifest, parentDepNames,
                childDepNames);
                
            // The SDK path takes the manifest's title as its name, while the web service path uses
            // getName.
            return new ManifestInfo(manifestCuid, manifest.getTitle(), cuids, 
                parentDepNames, childDepNames);
        } catch (SDKException e) {
            throw new ReplicationException.MasterSDKException(e);
        }
    }
   
    /**
     * The SDK counterpart of getLockObjCuidWS, where QueryHelper finds the Federation application
     * object on the master infostore.
     */
    private String getLockObjCuidLocalSDK(IInfoStore infoStore) 
            throws ReplicationException {
        try {
            IInfoObject fedObj = 
                QueryHelper.getFederationAppObject(infoStore);
            return fedObj.getGUID();
        } catch (SDKException e) {
            throw new ReplicationException.MasterSDKException(e);
        }
    }
    
    private String replicate(String pushArchivePath, String workingDirectory,
            String testPullArchivePath) throws ReplicationException {
        // A non-null consumer means connect ran in web service mode; otherwise replication goes
        // through m_remoteSession.
        if (m_sessionConsumer != null) {
            try {
                // (1) Instantiate the Federator, and set up the 
                // push and pulls arrays
                URL federatorUrl = new URL(m_wsContext + "services/Federator");
                Connection connection = new Connection(federatorUrl);
                connection.setTimeOut(s_wsTimeout);
                
                Federator fed = new Federator(connection,
                    m_sessionConsumer.getConnectionState());

                Archive archive = new Archive(pushArchivePath);
                // Each archive segment name is turned into an absolute path under workingDirectory
                // by LogPacker.getAbsolutePath, giving the list of files to push.
                List pushFileList = archive.getSegmentList();
                String[] pushFiles = new String[pushFileList.size()];
                for (int i=0; i<pushFiles.length; i++) {
                    pushFiles[i] = LogPacker.getAbsolutePath(
                        workingDirectory, pushFileList.get(i).toString()); 
                }

                // (2) Set MTOM file caching
                String strCachingFilesLocation = getCachingFileLocation();
                fed.enableMTOMFileCaching(strCachingFilesLocation, s_wsFileCachingThreshold);
                
                // (3) Exchange of Packages of logs between master and slave
                String[] pullFiles;
                try {
                    pullFiles = fed.replicateMTOM(pushFiles,
                        workingDirectory, false, -1);
                } finally {
                    // (4) Clean up finished caching file
                    cleanupCachingFiles(strCachingFilesLocation);
                }
                
                // (5) Get archive path from pullFiles
                LogPacker.Reader reader 
                    = new LogPacker.Reader(pullFiles,workingDirectory);
                return reader.getArchivePath();
                
            } catch (BIARException e) {
                LOG.error("replicate: couldn't read push archive, message=" 
                    + e.getDetailMessage());
                throw new ReplicationException.Unexpected(e);
            } catch (DSWSExceptionADB e) {
                // The fault message can be null. In that case the wrapper is built with a null
                // cause detail and a null message.
                DSWSException0 faultMessage = e.getFaultMessage();
                DSWSException dswsEx = null;
                if(faultMessage == null) {
                    LOG.error("replicate: DSWSExceptionADB's getFaultMessage returns null");
                } else {
                    dswsEx = e.getFaultMessage().getDSWSException();
                    LOG.error("replicate: DSWSADB exception (" 
                        + dswsEx.getID() + ") : " + dswsEx.getMessage());
                    LOG.error(dswsEx.getCallStackTrace());
                }
                throw new ReplicationException.DSWSExceptionWrapper(
                    (dswsEx == null ? null : dswsEx.getCauseDetail()),
                    (dswsEx == null ? null : dswsEx.getMessage()));
            } catch (AxisFault e) {
                throw wrapAxisFault(e, "replicate");
            } catch (IOException e) {
                LOG.error("replicate: bad file path, message=" 
                    + e.getLocalizedMessage());
                throw new ReplicationException.Unexpected(e);
            } catch (ReplicationException e) {
                throw e;
            } catch (Exception e) {
                // Any other failure, including runtime exceptions from the Federator or LogPacker,
                // is reported as a communication error.
                LOG.error("replicate: WS error: " + e.getLocalizedMessage());
                throw new ReplicationException.CommunicationException(e);
            }
        } else {
            // (6) Replicate through the local SDK
            FederationMaster master = new FederationMaster(m_remoteSession);
            master.replicateHelper(pushArchivePath, testPullArchivePath);
            
            return testPullArchivePath;
        }
    }
    
    /**
     * Ends whichever session connect created and logs the disconnect only after logout or logoff
     * returns normally.
     */
    private void disconnect() throws ReplicationException {
        if (m_sessionConsumer != null) {
            try {
                m_sessionConsumer.logout();
            } catch (AxisFault e) {
                throw wrapAxisFault(e, "disconnect");
            } finally {
                // Cleared even when logout fails, so a later call cannot reuse a consumer whose
                // logout already ran.
                m_sessionConsumer = null;
            }
        } else {
            m_remoteSession.logoff();
        }

        StatusLog.getInstance().log(StatusLog.Severity.INFO,
            "INFO_DISCONNECTED_FROM_MASTER");
    }
    
    /**
     * Returns the exception rather than throwing it, so call sites can write "throw
     * wrapAxisFault(...)". When Consumer.GetAxisFaultDetails finds DSWS details, it logs them and
     * wraps their cause detail and message. Otherwise it wraps the AxisFault itself as
     * CommunicationException.
     */
    private static ReplicationException wrapAxisFault(AxisFault e, String method) {
        com.torvevia.dsws.DSWSException dswsEx = Consumer
            .GetAxisFaultDetails(e);
        if (dswsEx != null) {
            LOG.error(method + ": DSWS exception (" + dswsEx.getID() + ") : "
                + dswsEx.getMessage());
            LOG.error(dswsEx.getCallStackTrace());
            return new ReplicationException.DSWSExceptionWrapper(dswsEx
                .getCauseDetail(), dswsEx.getMessage());
        }
        LOG.error(method + ": AxisFault: " + e.getMessage());
        return new ReplicationException.CommunicationException(e);
    }

    /**
     * Appends the manifest query with the CUID in single quotes. For CUID X it adds "...and
     * SI_CUID='X'". Callers add any wrapper before or after this.
     */
    private static void buildManifestQuery(StringBuffer buf, String manifestCuid) {
        buf.append(QUERY_MANIFEST);
        buf.append("'");
        buf.append(manifestCuid);
        buf.append("'");
    }
    
    /**
     * Deletes the files directly inside the caching directory and then the directory itself. A
     * null path logs an error and a missing directory logs an info message, and both just return.
     * Any entry that cannot be deleted now, such as a non-empty subdirectory or a file held open,
     * is scheduled with deleteOnExit instead.
     */
    private void cleanupCachingFiles(String cachingDir) {
        if (cachingDir == null) {
            LOG.error("Error caching file directory is invalid.  It is null.");
            return;
        }

        File cachingFilesLocation = new File(cachingDir);
        if(!cachingFilesLocation.exists()) {
            LOG.info("Caching file directory doesn't exist.");
            return;
        }
        
        File[] lstFiles = cachingFilesLocation.listFiles();
        for(int i=0;i<lstFiles.length;i++) {
            File f = lstFiles[i];
            boolean bDeleted = f.delete();
            if(!bDeleted) {
                //It could be locked by other processes, so add it to delete on exit
                f.deleteOnExit();
            }
        }
        
        // The directory can only be deleted once it is empty, so it is removed after its entries.
        boolean bDeleted = cachingFilesLocation.delete();
        if(!bDeleted) {
            //It could be locked by other processes, so add it to delete on exit
            cachingFilesLocation.deleteOnExit();
        }
    }
    
    /**
     * Builds the caching directory path without creating it: temp directory, a separator if one is
     * missing, "bobjfed", then a number from 0 to 65535. If nextInt gives 0x12345678, the mask
     * keeps 0x5678 = 22136, giving ".../bobjfed22136".
     */
    private String getCachingFileLocation() {
        String cachingFileLocation = getTempDirectory();
        
        // Checks for both separators, since the temp directory may end in either one depending on
        // the platform.
        if(!cachingFileLocation.endsWith("\\") && !cachingFileLocation.endsWith("/")) {
            cachingFileLocation += "/";
        }
        
        cachingFileLocation += "bobjfed";
        // The mask also clears the sign bit, so a negative nextInt still gives a non-negative
        // suffix.
        int nRandom = new Random().nextInt() & 0x0000FFFF; //Keep the suffix within 16 bits
        cachingFileLocation += Integer.toString(nRandom);
        
        return cachingFileLocation;
    }

    /**
     * Returns java.io.tmpdir when it is set and non-empty. Otherwise it creates and deletes a
     * throwaway temp file to learn its parent folder, and if that throws IOException it falls back
     * to user.home.
     */
    private String getTempDirectory() {
        String tmpDir = System.getProperty("java.io.tmpdir");
        
        if(tmpDir == null || tmpDir.length() == 0) {
            try {
                //Create a temp file to find out where the temp folder is
                File tempFile = File.createTempFile("tmp", null);
                if(tempFile != null) {
                    tmpDir = tempFile.getParent();
                }
                //The temp file is only needed for its location
                tempFile.delete();
            } catch (IOException e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("Error creating temp files, please check security right for the temp folder.");
                }
                tmpDir = System.getProperty("user.home");
            }
        }
        
        return tmpDir;
    }
    
}
