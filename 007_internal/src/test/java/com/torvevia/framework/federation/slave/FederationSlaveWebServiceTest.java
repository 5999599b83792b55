/*
 * Runs the replication job between two fresh clusters from ReplicationFixture, with the
 * web-service property already set before any fixture exists. One test does a plain pull and
 * checks the copied values, an object that must not be copied and the appended log. It then
 * enables push, so a later edit made on the destination reaches the origin. The other test checks
 * that a wrong password and an unknown remote manifest each raise their own exception type.
 */
package com.torvevia.framework.federation.slave;

import static com.torvevia.framework.federation.slave.ReplicationFixture.edit;
import static com.torvevia.framework.federation.slave.ReplicationFixture.title;
import static org.junit.Assert.*;

import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.framework.federation.exception.ReplicationException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The replication job in web-service mode (the default): Session, BIPlatform and Federator reach the origin. */
public class FederationSlaveWebServiceTest
{
    /**
     * Runs once when the class loads, so the property is in place before setUp builds the first
     * fixture.
     */
    static
    {
        System.setProperty("bobj.federation.useWS", "true");
    }

    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    ReplicationFixture m_f;

    @Before
    public void setUp() throws Exception
    {
        // Each test gets a new fixture, and its cluster names carry a nanoTime suffix, so tests do
        // not share clusters.
        m_f = new ReplicationFixture(m_tmp.getRoot());
    }

    @Test
    public void oneWayThenTwoWayReplication() throws Exception
    {
        m_f.replicate("", false);
        assertEquals("GUID-ORIGIN", m_f.m_dest.getByCUID("Doc1").properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER));
        assertEquals("Costs", title(m_f.m_dest, "Doc2"));
        assertNull(m_f.m_dest.getByCUID("Other"));
        // the origin's logs came back with the pull archive and were appended
        String log = m_f.log("slave.log");
        assertTrue(log, log.contains("Determining the objects to send to the destination cluster") && log.contains("Replication succeeded"));

        // Options saved on Rep1 stay there, so the later plain run still has push enabled and
        // carries the destination edit of Doc1 back to the origin.
        m_f.replicate("SI_PUSH_ENABLED=true\nSI_REPLICATE_DOCUMENT_TEMPLATES=true\n", false);
        edit(m_f.m_dest, "Doc1", "SI_NAME=Revenue (destination)");
        m_f.replicate("", false);
        assertEquals("Revenue (destination)", title(m_f.m_origin, "Doc1"));
    }

    @Test
    public void wrongPasswordAndMissingManifestAreReported() throws Exception
    {
        m_f.m_password = "wrong";
        try
        {
            m_f.replicate("", false);
            fail();
        }
        catch (ReplicationException.DSWSExceptionWrapper e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("Wrong user name or password"));
        }
        // The password is read on every replicate call, so restoring it lets the manifest case
        // fail on the manifest rather than on logon.
        m_f.m_password = "secret";
        try
        {
            m_f.replicate("SI_REMOTE_MANIFEST=NoSuchOne\n", false);
            fail();
        }
        catch (ReplicationException.NoSuchManifest e)
        {
            // Neither failed run has copied Doc1 to the destination.
            assertNull(m_f.m_dest.getByCUID("Doc1"));
        }
    }
}
