/*
 * Handles a replication by unpacking the received objects and committing them to the local
 * cluster. Only after that commit returns does it pack the outbound objects. Both steps share the
 * inherited session, store, caches and the given cluster.
 */
package com.torvevia.framework.federation.master.internal;

import com.torvevia.framework.federation.common.ClusterInfo;
import com.torvevia.framework.federation.exception.ReplicationException;

class MasterPushHandler extends MasterHandler
{
    public void processRequest(ClusterInfo cluster) throws ReplicationException
    {
        MasterUnpacker unpacker = new MasterUnpacker(m_session, m_infoStore, cluster, m_receiveCache, m_sendCache);
        unpacker.unpack(m_replication);
        unpacker.commit(m_replication);

        MasterPacker packer = new MasterPacker(m_session, m_infoStore, cluster, m_receiveCache, m_sendCache);
        packer.pack(m_replication);
    }
}
