package com.torvevia.framework.federation.slave.internal;

import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;

/**
 * This class packs and unpacks outgoing and incoming envelopes to CMS pullers in a two-way scenario.
 *
 */
class SlavePushHandler extends SlaveHandler
{
    @Override
    public void pack(IReplication updatedReplication) throws ReplicationException
    {
        // A new packer on each call, writing into the handler's shared send cache.
        SlavePacker packer = new SlavePacker(m_session, m_infoStore, m_sendCache, m_receiveCache);
        packer.pack(updatedReplication, m_manifest);
    }

    @Override
    public IReplication unpack() throws ReplicationException
    {
        // The unpacker takes the receive cache before the send cache, the opposite order from the
        // packer.
        SlaveUnpacker unpacker = new SlaveUnpacker(m_manifest, m_session, m_infoStore, m_receiveCache, m_sendCache);
        return unpacker.unpack(m_originalReplication);
    }
}
