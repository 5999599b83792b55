/*
 * Runs whole replications between two in-memory clusters from a ReplicationFixture. The fixture's
 * replicate takes option text and a cleanup flag and returns the replication object. The static
 * block turns the web-service mode off before any test runs, so the client calls the origin's
 * master in-process. The tests cover a one-way run and a repeat run, two-way pushes, both refresh
 * directions, conflicts under each resolution mode, cleanup alone and in batches, phase-4 resends,
 * and rejected options.
 */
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
import java.io.StringReader;

/** The replication job in SDK mode: FederationClient logs on to the origin and calls FederationMaster in-process. */
public class FederationSlaveTest
{
    static
    {
        // Set in a static block so the property is in place before the first test builds a client.
        System.setProperty("bobj.federation.useWS", "false");
    }

    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    ReplicationFixture m_f;

    @Before
    public void setUp() throws Exception
    {
        // A fixture over the temporary folder, so each test starts from fresh clusters and its own
        // logs.
        m_f = new ReplicationFixture(m_tmp.getRoot());
    }

    @Test
    public void oneWayReplicationBringsTheApplication() throws Exception
    {
        // Empty option text gives a one-way run without cleanup.
        IReplication rep = m_f.replicate("", false);
        InfoObject doc = m_f.m_dest.getByCUID("Doc1");
        assertEquals("Revenue", doc.getTitle());
        assertEquals("GUID-ORIGIN", doc.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER));
        assertEquals(1, doc.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO).getInt(PropertyIDs.SI_LAST_MASTER_VERSION));
        assertEquals("Costs", title(m_f.m_dest, "Doc2"));
        assertEquals(m_f.m_dest.getByCUID("AppFolder").getID(), doc.getParentID());
        // Other is outside the manifest, so it never reaches the destination.
        assertNull(m_f.m_dest.getByCUID("Other"));
        // saved replication object: finished, with timestamps and statistics
        InfoObject saved = m_f.m_dest.getByCUID("Rep1");
        // The saved replication object is finished (phase 0) and filed under the RemoteOrigin
        // object.
        assertEquals(0, ReplicationPhase.getPhase((IReplication)saved));
        assertEquals("RemoteOrigin", saved.properties().getString(PropertyIDs.SI_PARENT_CUID));
        IProperties ts = saved.properties().getProperties(PropertyIDs.SI_REPLICATION_TIMESTAMPS);
        assertNotNull(ts.getProperties(1).getDate(PropertyIDs.SI_LAST_PULL_TS));
        ReplicationStats stats = new ReplicationStats((IReplication)saved);
        assertEquals("Origin", stats.getMasterSiteName());
        assertEquals("Destination", stats.getSlaveSiteName());
        // At least four commits are expected on the destination, without fixing the exact number.
        assertTrue(stats.getNumSlaveCommits() >= 4);
        // group mapping after commit
        assertEquals("secLDAP:cn=admins;secLDAP:cn=sales", m_f.m_dest.getByCUID("LdapPlugin").properties().getString(PropertyIDs.SI_MAPPED_GROUPS));
        // logs: header, the origin's entries, footer
        String text = m_f.log("slave.log");
        // The text log holds both the slave's own entry and a message that came from the origin.
        assertTrue(text, text.contains("Replication succeeded") && text.contains("Determining the objects to send to the destination cluster"));
        String xml = m_f.log("slave.xml");
        assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<rl:OriginSite>Origin</rl:OriginSite><rl:DestinationSite>Destination</rl:DestinationSite>")
            && xml.trim().endsWith("</rl:ReplicationLog>"));
        // a second run brings only what changed
        edit(m_f.m_origin, "Doc1", "SI_NAME=Revenue 2");
        // A second run after an origin edit must bring the new name.
        m_f.replicate("", false);
        assertEquals("Revenue 2", title(m_f.m_dest, "Doc1"));
    }

    /**
     * Enables push and document templates, so the empty-filter check in validateOptions passes.
     */
    private static final String TWO_WAY = "SI_PUSH_ENABLED=true\nSI_REPLICATE_DOCUMENT_TEMPLATES=true\n";

    @Test
    public void twoWayReplicationSendsDestinationChangesBack() throws Exception
    {
        m_f.replicate(TWO_WAY, false);
        assertEquals("Revenue", title(m_f.m_dest, "Doc1"));
        edit(m_f.m_dest, "Doc1", "SI_NAME=Revenue (destination)");
        // Empty option text on the second run still pushes the destination's edit, so the options
        // of the first run remain in force.
        IReplication rep = m_f.replicate("", false);
        assertEquals("Revenue (destination)", title(m_f.m_origin, "Doc1"));
        assertEquals("Revenue (destination)", title(m_f.m_dest, "Doc1"));
        // The destination's single edit counts as one commit on the origin.
        assertEquals(1, new ReplicationStats(rep).getNumMasterCommits());
    }

    @Test
    public void refreshDestinationFromOriginDeletesWhatTheOriginDeleted() throws Exception
    {
        m_f.replicate("", false);
        m_f.m_origin.remove(m_f.m_origin.getByCUID("Doc2").getID());
        edit(m_f.m_origin, "Doc1", "SI_NAME=Revenue (origin)");
        // Refresh mode 1 with resolution 1 makes the destination match the origin: Doc2, deleted
        // there, goes, and Doc1 takes the origin's name.
        m_f.replicate("SI_APPLICATION_REFRESH_MODE=1\nSI_REFRESH_APPLICATION_OBJECTS=[AppFolder]\nSI_CONFLICT_RESOLUTION_MODE=1\n", false);
        assertNull(m_f.m_dest.getByCUID("Doc2"));
        assertEquals("Revenue (origin)", title(m_f.m_dest, "Doc1"));
        assertNotNull(m_f.m_dest.getByCUID("AppFolder"));
    }

    @Test
    public void refreshOriginFromDestination() throws Exception
    {
        m_f.replicate("", false);
        edit(m_f.m_dest, "Doc1", "SI_NAME=Revenue (destination)");
        // Refresh mode 2 with resolution 2 goes the other way, and the origin takes the
        // destination's edit.
        m_f.replicate("SI_APPLICATION_REFRESH_MODE=2\nSI_REFRESH_APPLICATION_OBJECTS=[AppFolder]\nSI_CONFLICT_RESOLUTION_MODE=2\n", false);
        assertEquals("Revenue (destination)", title(m_f.m_origin, "Doc1"));
        // Doc2, not edited, stays on the origin.
        assertEquals("Costs", title(m_f.m_origin, "Doc2"));
    }

    @Test
    public void concurrentEditsAreFlaggedAndResolvedByMode() throws Exception
    {
        // Indexed by resolution mode: 0 has no winner, 1 means the origin wins, 2 means the
        // destination wins.
        String[] winner = {null, "origin", "destination"};
        for (int mode = 0; mode <= 2; mode++)
        {
            // Each pass first sets the mode and brings both sides level, then edits Doc1 on both
            // sides before the next run.
            m_f.replicate(TWO_WAY + "SI_CONFLICT_RESOLUTION_MODE=" + mode + "\n", false);
            edit(m_f.m_dest, "Doc1", "SI_NAME=destination");
            edit(m_f.m_origin, "Doc1", "SI_NAME=origin");
            m_f.replicate("", false);
            String message = "mode " + mode;
            // With no winner, each side keeps its own name and the destination flags the conflict.
            if (winner[mode] == null)
            {
                assertEquals(message, "destination", title(m_f.m_dest, "Doc1"));
                assertEquals(message, "origin", title(m_f.m_origin, "Doc1"));
                assertTrue(message, m_f.m_dest.getByCUID("Doc1").properties().getBoolean(PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED));
            }
            else
            {
                assertEquals(message, winner[mode], title(m_f.m_dest, "Doc1"));
                assertEquals(message, winner[mode], title(m_f.m_origin, "Doc1"));
            }
        }
    }

    @Test
    public void cleanupDeletesObjectsTheOriginNoLongerHas() throws Exception
    {
        m_f.replicate("", false);
        m_f.m_origin.remove(m_f.m_origin.getByCUID("Doc2").getID());
        m_f.replicate("", false);
        // A plain run keeps Doc2 on the destination even though the origin deleted it. Only a run
        // with the cleanup flag removes it.
        assertNotNull(m_f.m_dest.getByCUID("Doc2"));
        m_f.replicate("", true);
        assertNull(m_f.m_dest.getByCUID("Doc2"));
        assertNotNull(m_f.m_dest.getByCUID("Doc1"));
        // The cleanup records its time on the remote cluster object.
        assertNotNull(m_f.m_dest.getByCUID("RemoteOrigin").properties().getProperties("SI_CLEANUP_OPTIONS").getDate("SI_LAST_CLEANUP_TIME"));
    }

    @Test
    public void cleanupInBatchesPagesThroughTheOriginsObjects() throws Exception
    {
        String doc = "SI_KIND=Webi\nSI_PARENTID=100\nSI_PARENT_CUID=AppFolder\nSI_INSTANCE=0\nSI_RUNNABLE_OBJECT=0\n";
        // Two extra documents under AppFolder on the origin, so there is more than one batch of
        // CUIDs to page through.
        m_f.m_origin.load(new StringReader("SI_CUID=Doc3\n" + doc + "\nSI_CUID=Doc4\n" + doc));
        // Limits each cleanup to two CUIDs. The next start CUID that replicate copies from the
        // remote cluster lets later runs go on where the last one stopped.
        m_f.replicate("SI_MAX_CUIDS_RETURNED=2\n", false);
        assertNotNull(m_f.m_dest.getByCUID("Doc4"));
        m_f.m_origin.remove(m_f.m_origin.getByCUID("Doc3").getID());
        m_f.m_origin.remove(m_f.m_origin.getByCUID("Doc4").getID());
        // Three cleanup runs are enough here to page past both deleted documents, while Doc2,
        // still on the origin, stays.
        m_f.replicate("", true);
        m_f.replicate("", true);
        m_f.replicate("", true);
        assertNull(m_f.m_dest.getByCUID("Doc3"));
        assertNull(m_f.m_dest.getByCUID("Doc4"));
        assertNotNull(m_f.m_dest.getByCUID("Doc2"));
    }

    @Test
    public void objectDeletedOnTheOriginInConflictIsResentInPhaseFour() throws Exception
    {
        // Builds a conflict on Doc2 first. Then the origin deletes it and the destination edits it
        // again, so the next run must send it back to the origin.
        m_f.replicate(TWO_WAY, false);
        edit(m_f.m_dest, "Doc2", "SI_NAME=destination");
        edit(m_f.m_origin, "Doc2", "SI_NAME=origin");
        m_f.replicate("", false);
        assertTrue(m_f.m_dest.getByCUID("Doc2").properties().getBoolean(PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED));
        m_f.m_origin.remove(m_f.m_origin.getByCUID("Doc2").getID());
        edit(m_f.m_dest, "Doc2", "SI_NAME=destination again");
        m_f.replicate("", false);
        assertEquals("destination again", title(m_f.m_origin, "Doc2"));
        // The resend needs phase 4, which the slave log records.
        assertTrue(m_f.log("slave.log").contains("Starting replication phase 4"));
    }

    @Test
    public void resendWithOnlyTheFolderHierarchyAsParentDependency() throws Exception
    {
        // Restricts the manifest's included dependencies to the folder hierarchy in direction 2.
        // The same resend must still succeed with that alone.
        edit(m_f.m_origin, "Manifest1", "SI_INCLUDED_DEPENDENCIES.SI_TOTAL=1\nSI_INCLUDED_DEPENDENCIES.1.SI_NAME=Folder Hierarchy\n"
            + "SI_INCLUDED_DEPENDENCIES.1.SI_RELATIONSHIP_DIRECTION=2");
        m_f.replicate(TWO_WAY, false);
        edit(m_f.m_dest, "Doc2", "SI_NAME=destination");
        edit(m_f.m_origin, "Doc2", "SI_NAME=origin");
        m_f.replicate("", false);
        m_f.m_origin.remove(m_f.m_origin.getByCUID("Doc2").getID());
        edit(m_f.m_dest, "Doc2", "SI_NAME=destination again");
        m_f.replicate("", false);
        assertEquals("destination again", title(m_f.m_origin, "Doc2"));
    }

    @Test
    public void resentObjectTakesItsNextDestinationEdit() throws Exception
    {
        m_f.replicate(TWO_WAY, false);
        edit(m_f.m_dest, "Doc2", "SI_NAME=destination");
        edit(m_f.m_origin, "Doc2", "SI_NAME=origin");
        m_f.replicate("", false);
        m_f.m_origin.remove(m_f.m_origin.getByCUID("Doc2").getID());
        edit(m_f.m_dest, "Doc2", "SI_NAME=destination again");
        m_f.replicate("", false);
        // After the resend, a further destination edit of Doc2 must reach the origin like any
        // other edit, alongside an edit of Doc1, and the conflict flag must be cleared.
        edit(m_f.m_dest, "Doc2", "SI_NAME=destination once more");
        edit(m_f.m_dest, "Doc1", "SI_NAME=Revenue (destination)");
        m_f.replicate("", false);
        assertEquals("Revenue (destination)", title(m_f.m_origin, "Doc1"));
        assertEquals("destination once more", title(m_f.m_origin, "Doc2"));
        assertFalse(m_f.m_dest.getByCUID("Doc2").properties().getBoolean(PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED));
    }

    @Test
    public void documentCreatedAndEditedOnTheDestinationTakesTheOriginsNextEdit() throws Exception
    {
        m_f.replicate(TWO_WAY, false);
        int folder = m_f.m_dest.getByCUID("AppFolder").getID();
        // A document created on the destination inside the replicated folder, with its parent id
        // taken from the destination's copy of AppFolder.
        m_f.m_dest.load(new StringReader("SI_CUID=Doc5\nSI_KIND=Webi\nSI_NAME=Plan\nSI_PARENTID=" + folder
            + "\nSI_PARENT_CUID=AppFolder\nSI_INSTANCE=0\nSI_RUNNABLE_OBJECT=0\n"));
        edit(m_f.m_dest, "Doc5", "SI_NAME=Plan 2");
        m_f.replicate("", false);
        assertEquals("Plan 2", title(m_f.m_origin, "Doc5"));
        // A run with no changes comes between the create and the origin's edit.
        m_f.replicate("", false);
        edit(m_f.m_origin, "Doc5", "SI_NAME=Plan (origin)");
        m_f.replicate("", false);
        assertEquals("Plan (origin)", title(m_f.m_dest, "Doc5"));
        // The origin's later edit reaches the destination without being flagged as a conflict.
        assertFalse(m_f.m_dest.getByCUID("Doc5").properties().getBoolean(PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED));
    }

    @Test
    public void invalidOptionsAndMissingManifestAreRejected() throws Exception
    {
        // Each option text breaks one rule, in the same order as validateOptions checks them. The
        // last one names a manifest the origin does not have.
        String[] options = {"SI_APPLICATION_REFRESH_MODE=3", "SI_APPLICATION_REFRESH_MODE=0\nSI_CONFLICT_RESOLUTION_MODE=7",
            "SI_CONFLICT_RESOLUTION_MODE=2\nSI_APPLICATION_REFRESH_MODE=1\nSI_REFRESH_APPLICATION_OBJECTS=[AppFolder]",
            "SI_CONFLICT_RESOLUTION_MODE=0\nSI_REFRESH_APPLICATION_OBJECTS=[]",
            "SI_APPLICATION_REFRESH_MODE=0\nSI_PUSH_ENABLED=true\nSI_REPLICATE_DOCUMENT_TEMPLATES=false",
            "SI_PUSH_ENABLED=false\nSI_REMOTE_MANIFEST=NoSuchOne"};
        // Paired with options by index: each replicate call must throw exactly this class.
        Class<?>[] expected = {ReplicationException.InvalidRefreshMode.class, ReplicationException.InvalidConflictResolutionMode.class,
            ReplicationException.ConflictResolutionContradictsRefreshMode.class, ReplicationException.NoRefreshObjects.class,
            ReplicationException.FilterExcludesEverything.class, ReplicationException.NoSuchManifest.class};
        for (int i = 0; i < options.length; i++)
        {
            try
            {
                m_f.replicate(options[i] + "\n", false);
                fail(options[i]);
            }
            catch (ReplicationException e)
            {
                assertEquals(options[i], expected[i], e.getClass());
            }
        }
        // None of the rejected runs brought Doc1 to the destination.
        assertNull(m_f.m_dest.getByCUID("Doc1"));
        // The missing manifest error is written to the slave log together with the manifest's
        // name.
        assertTrue(m_f.log("slave.log").contains("NoSuchManifest [NoSuchOne]"));
    }
}


