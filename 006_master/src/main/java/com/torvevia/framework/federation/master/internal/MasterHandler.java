/*
 * Base for the master-side processing of one replication. getHandler picks a concrete handler from
 * the replication's phase and stores the replication in it. The caller then calls initialize with
 * the session, info store and both caches before calling the subclass's processRequest. The state
 * is kept in protected fields, which subclasses read directly.
 */
package com.torvevia.framework.federation.master.internal;

import com.torvevia.framework.federation.common.ClusterInfo;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.ReplicationPhase;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

public abstract class MasterHandler
{
    protected IReplication m_replication;
    protected IInfoStore m_infoStore;
    protected IEnterpriseSession m_session;
    protected OMWrapper m_receiveCache;
    protected OMWrapper m_sendCache;

    /**
     * Returns the handler for the current phase of the given replication.
     */
    public static MasterHandler getHandler(IReplication replication) throws ReplicationException
    {
        // Phases 1 through 4 all get a MasterPushHandler. Any other phase is rejected as
        // unexpected, wrapping an IllegalArgumentException.
        int phase = ReplicationPhase.getPhase(replication);
        switch(phase)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                MasterHandler handler = new MasterPushHandler();

                handler.m_replication = replication;

                return handler;
            default:
                throw new ReplicationException.Unexpected(new IllegalArgumentException());
        }
    }

    /**
     * The main processing routine, run against the given local cluster.
     */
    public abstract void processRequest(ClusterInfo cluster) throws ReplicationException;

    /**
     * The four references are stored as given, without checks, and a later call replaces them.
     */
    public void initialize(IEnterpriseSession session, IInfoStore infoStore, OMWrapper receiveCache, OMWrapper sendCache)
    {
        m_infoStore = infoStore;
        m_receiveCache = receiveCache;
        m_sendCache = sendCache;
        m_session = session;
    }
}
