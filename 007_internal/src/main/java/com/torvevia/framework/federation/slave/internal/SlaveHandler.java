package com.torvevia.framework.federation.slave.internal;

import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

/**
 * Represents an object that handles the state for a single slave phase of the
 * replication process.
 *
 */
public abstract class SlaveHandler {
    /** The phase of replication that we are handling */
    protected int m_phase;
    
    /** An infostore to query with */
    protected IInfoStore m_infoStore;
    
    /** The current session */
    protected IEnterpriseSession m_session;
    
    /** The original replication */
    protected IReplication m_originalReplication;
    
    /** The manifest information */
    protected ManifestInfo m_manifest;
    
    /**
     * initialize takes receiveCache before sendCache, the reverse of their order here.
     */
    protected OMWrapper m_sendCache, m_receiveCache;
    
    /**
     * Construct a new implementation-specific phase handler. 
     * @param phase     The replication phase that we're handling
     */
    public static SlaveHandler getHandler(int phase) throws ReplicationException {
        // Phases 1 to 4 all use SlavePushHandler, and any other value is rejected. m_phase is set
        // after construction, so it is not yet set while the constructor runs.
        switch (phase) {
            case 1:
            case 2:
            case 3:
            case 4:
                SlaveHandler handler = new SlavePushHandler();
                handler.m_phase = phase;
                return handler;
            default:
                throw new ReplicationException.Unexpected(
                    new IllegalArgumentException());
        }
    }
    
    /**
     * Sends a replication to the master.
     * @param replication   The replication state that we'll be pushing to
     *                      the cluster.
     * @throws ReplicationException 
     */
    public abstract void pack(IReplication replication) throws ReplicationException;
    
    /**
     * Reads a replication from a pull package and returns it.
     * @return An IReplication instance that we can use locally.
     * @throws ReplicationException 
     */
    public abstract IReplication unpack() throws ReplicationException;
    
    /**
     * Initializes members.
     */
    public void initialize(IEnterpriseSession session, 
            IInfoStore infoStore,
            IReplication originalReplication, ManifestInfo manifest,
            OMWrapper receiveCache, OMWrapper sendCache) {
        // Until this runs, all of these fields are null. The session is stored last, after the
        // caches.
        m_infoStore = infoStore;
        m_originalReplication = originalReplication;
        m_manifest = manifest;
        m_sendCache = sendCache;
        m_receiveCache = receiveCache;
        m_session = session;
    }

}
