package com.torvevia.framework.federation.slave;

import static com.torvevia.framework.federation.slave.ReplicationFixture.edit;
import static com.torvevia.framework.federation.slave.ReplicationFixture.title;
import static org.junit.Assert.*;

import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.framework.federation.common.ReplicationPhase;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The replication job in SDK mode: FederationClient logs on to the origin and calls FederationMaster in-process. */
public class FederationSlaveTest
{
    static
    {
        System.setProperty("bobj.federation.useWS", "false");
    }

    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    ReplicationFixture m_f;

    @Before
    public void setUp() throws Exception
    {
        m_f = new ReplicationFixture(m_tmp.getRoot());
    }

    @Test
    public void oneWayReplicationBringsTheApplication() throws Exception
    {
        IReplication rep = m_f.replicate("", false);
        InfoObject doc = m_f.m_dest.getByCUID("Doc1");
        assertEquals("Revenue", doc.getTitle());
        assertEquals("GUID-ORIGIN", doc.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER));
        assertEquals(1, doc.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO).getInt(PropertyIDs.SI_LAST_MASTER_VERSION));
        assertEquals("Costs", title(m_f.m_dest, "Doc2"));
        assertEquals(m_f.m_dest.getByCUID("AppFolder").getID(), doc.getParentID());
        assertNull(m_f.m_dest.getByCUID("Other"));
        // saved replication object: finished, with timestamps and statistics
        InfoObject saved = m_f.m_dest.getByCUID("Rep1");
        assertEquals(0, ReplicationPhase.getPhase((IReplication)saved));
        assertEquals("RemoteOrigin", saved.properties().getString(PropertyIDs.SI_PARENT_CUID));
        IProperties ts = saved.properties().getProperties(PropertyIDs.SI_REPLICATION_TIMESTAMPS);
        assertNotNull(ts.getProperties(1).getDate(PropertyIDs.SI_LAST_PULL_TS));
        ReplicationStats stats = new ReplicationStats((IReplication)saved);
        assertEquals("Origin", stats.getMasterSiteName());
        assertEquals("Destination", stats.getSlaveSiteName());
        assertTrue(stats.getNumSlaveCommits() >= 4);
        // group mapping after commit
        assertEquals("secLDAP:cn=admins;secLDAP:cn=sales", m_f.m_dest.getByCUID("LdapPlugin").properties().getString(PropertyIDs.SI_MAPPED_GROUPS));
        // logs: header, the origin's entries, footer
        String text = m_f.log("slave.log");
        assertTrue(text, text.contains("Replication succeeded") && text.contains("Determining the objects to send to the destination cluster"));
        String xml = m_f.log("slave.xml");
        assertTrue(xml, xml.startsWith("<?xml") && xml.trim().endsWith(">") && xml.contains("Destination"));
        // a second run brings only what changed
        edit(m_f.m_origin, "Doc1", "SI_NAME=Revenue 2");
        m_f.replicate("", false);
        assertEquals("Revenue 2", title(m_f.m_dest, "Doc1"));
    }
}
