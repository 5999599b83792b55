package com.torvevia.framework.federation.common;

import com.torvevia.sdk.plugin.desktop.replication.IReplication;

/**
 * The phase of a running replication: 1 to 4 while the destination and the origin exchange
 * archives, 0 once it is finished. The phase is a property of the replication object, so it
 * travels with that object through the push and pull archives.
 */
public class ReplicationPhase
{
    /** Property holding the phase on the replication object. */
    private static final String SI_REPLICATION_PHASE = "SI_REPLICATION_PHASE";

    /**
     * @param rep the replication object
     * @return its phase; 0 (finished) when it has none
     */
    public static int getPhase(IReplication rep)
    {
        return rep.properties().getInt(SI_REPLICATION_PHASE);
    }

    /**
     * @param rep the replication object
     * @param phase the phase to record, 0 for finished
     */
    public static void setPhase(IReplication rep, int phase)
    {
        rep.properties().setProperty(SI_REPLICATION_PHASE, phase);
    }
}
