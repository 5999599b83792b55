/*
 * Runs FederationMaster, the origin's request service, against push archives that the test builds
 * itself. setUp loads two in-memory clusters from the ORIGIN text: the full text as the origin,
 * and only its cluster and federation objects as the destination, with its own GUID and site name.
 * exchange writes objects into a destination object manager and exports them as push.biar in a
 * fresh run folder. It then runs the master there and imports the pull.biar the master writes into
 * a new destination object manager. The tests read the pulled replication object and documents
 * from that manager: one-way phases 1 and 2, a two-way push in phase 3, conflicts under each
 * resolution mode, and a push with no replication object.
 */
package com.torvevia.framework.federation.master;

import static org.junit.Assert.*;

import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.ReplicationPhase;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.om.internal.ObjectManager;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The origin's request service on push archives made here, on a cluster filled from text. */
public class FederationMasterTest
{
    /**
     * Origin repository as text, one blank-line separated object per entry. Manifest1 replicates
     * id 100 (AppFolder), so Doc1 under it is in scope, and Other, filed directly under Root, is
     * not.
     */
    static final String ORIGIN =
        "TABLE=ci_systemobjs\nSI_ID=4\nSI_CUID=ClusterObj\nSI_NAME=Cluster\nSI_CLUSTER_NAME=Origin site\n\n"
        + "TABLE=ci_appobjects\nSI_ID=10\nSI_CUID=FedApp\nSI_KIND=Federation\nSI_HIDDEN_OBJECT=1\nSI_GUID=ORIGIN-GUID\n"
        + "SI_NON_REPLICABLE_PLUGINS=[Replication, RemoteCluster]\n\n"
        + "TABLE=ci_systemobjs\nSI_ID=20\nSI_CUID=Manifest1\nSI_KIND=Manifest\nSI_NAME=Sales\nSI_MANIFEST_REPLICABLES=[100]\n\n"
        + "SI_ID=23\nSI_CUID=Root\nSI_KIND=Folder\nSI_NAME=Root\nSI_INSTANCE=0\n\n"
        + "SI_ID=100\nSI_CUID=AppFolder\nSI_KIND=Folder\nSI_NAME=Sales\nSI_PARENTID=23\nSI_PARENT_CUID=Root\nSI_INSTANCE=0\n\n"
        + "SI_ID=101\nSI_CUID=Doc1\nSI_KIND=Webi\nSI_NAME=Report\nSI_PARENTID=100\nSI_PARENT_CUID=AppFolder\nSI_INSTANCE=0\n\n"
        + "SI_ID=102\nSI_CUID=Other\nSI_KIND=Webi\nSI_NAME=Elsewhere\nSI_PARENTID=23\nSI_PARENT_CUID=Root\nSI_INSTANCE=0\n";

    /**
     * Each test gets a fresh temporary folder, and exchange makes run1, run2 and so on inside it.
     * The log checks resolve those folder names.
     */
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private IEnterpriseSession m_origin;
    private IEnterpriseSession m_dest;
    private int m_run;

    @Before
    public void setUp() throws Exception
    {
        // A nanoTime-based name keeps the clusters of different tests apart, and the destination
        // uses the same name with d appended.
        String name = "origin" + System.nanoTime();
        Cluster.get(name).load(new StringReader(ORIGIN));
        // The destination keeps the text only up to the manifest entry, so it has the cluster
        // object and a federation object but no manifest and no content. Swapping the GUID and the
        // site name makes the two clusters tell apart in the origin marks asserted later.
        Cluster.get(name + "d").load(new StringReader(ORIGIN.substring(0, ORIGIN.indexOf("TABLE=ci_systemobjs\nSI_ID=20"))
            .replace("ORIGIN-GUID", "DEST-GUID").replace("Origin site", "Destination site")));
        m_origin = CrystalEnterprise.getSessionMgr().logon("admin", "", name, "secEnterprise");
        m_dest = CrystalEnterprise.getSessionMgr().logon("admin", "", name + "d", "secEnterprise");
    }

    static IInfoStore store(IEnterpriseSession es) throws Exception
    {
        return (IInfoStore)es.getService("InfoStore");
    }

    /** A replication object of the destination, as it travels in a push archive. */
    private IReplication replication(int phase, boolean push, int conflictMode) throws Exception
    {
        // The replication's remote manifest is Manifest1, and its push flag and conflict mode come
        // from the arguments.
        String text = "TABLE=ci_systemobjs\nSI_ID=500\nSI_CUID=Rep1\nSI_KIND=Replication\nSI_NAME=Rep\nSI_REMOTE_MANIFEST=Manifest1\n"
            + "SI_PUSH_ENABLED=" + push + "\nSI_CONFLICT_RESOLUTION_MODE=" + conflictMode + "\n";
        // The phase is set on the object after reading, the same way a destination records it
        // before packing.
        IReplication rep = (IReplication)com.crystaldecisions.sdk.occa.infostore.internal.TextBags.read(new StringReader(text)).get(0);
        ReplicationPhase.setPhase(rep, phase);
        return rep;
    }

    /** Runs the origin's request service on a push archive of the objects; the pull archive's objects, read on the destination. */
    private OMWrapper exchange(IInfoObject... objects) throws Exception
    {
        // m_run is incremented before use, so the first exchange writes to run1 and the second to
        // run2. The log checks below rely on that numbering.
        File dir = m_tmp.newFolder("run" + (++m_run));
        OMWrapper push = OMWrapper.getObjectManager(m_dest);
        for (IInfoObject o : objects)
        {
            push.write(o);
        }
        push.exportToArchive(new File(dir, "push.biar").getPath());
        push.dispose();
        // The push archive path and the run folder are passed to the master, and the pull archive,
        // master.xml and master.log are written into that same folder.
        String[] files = new FederationMaster(m_origin).replicate(new String[] {new File(dir, "push.biar").getPath()}, dir.getPath());
        // The master must report exactly these three files, in this order.
        assertEquals(Arrays.asList("master.xml", "master.log", "pull.biar"), Arrays.asList(files));
        // A new object manager receives the pull archive, so objects from the push are not mixed
        // into what is read back.
        OMWrapper pull = OMWrapper.getObjectManager(m_dest);
        pull.importArchive(new File(dir, "pull.biar").getPath());
        return pull;
    }

    private static IReplication rep(OMWrapper om) throws Exception
    {
        return (IReplication)om.read("Rep1");
    }

    @Test
    public void oneWayPhasesReturnManifestObjectsWithOriginMarks() throws Exception
    {
        // Phase 1 of a one-way replication sends nothing but the replication object.
        OMWrapper pull = exchange(replication(1, false, 0));
        // phase 1: headers of the manifest's application and its contents, no other object
        assertNotNull(pull.read("AppFolder"));
        assertNotNull(pull.read("Doc1"));
        // Other lies outside the manifest's folder 100, so it must not be returned.
        assertNull(pull.read("Other"));
        IReplication rep = rep(pull);
        // The returned replication object carries the origin's federation GUID and site name, and
        // a pull timestamp in entry 1 of its timestamps.
        assertEquals("ORIGIN-GUID", rep.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER));
        assertEquals("Origin site", new ReplicationStats(rep).getMasterSiteName());
        IProperties ts = rep.properties().getProperties(PropertyIDs.SI_REPLICATION_TIMESTAMPS);
        assertNotNull(ts.getProperties(1).getDate(PropertyIDs.SI_LAST_PULL_TS));

        // phase 2: the headers go back and the full changed objects come out
        ReplicationPhase.setPhase(rep, 2);
        IInfoObject doc = pull.read("Doc1");
        pull = exchange(rep, pull.read("AppFolder"), doc);
        IInfoObject full = pull.read("Doc1");
        // The full object's changed name is Report, the name the origin loaded for Doc1.
        assertEquals("Report", full.properties().getString(PropertyIDs.SI_CHANGED_NAME));
        assertEquals("ORIGIN-GUID", full.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER));
        assertEquals("Origin site", full.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER_NAME));
        // An object version of 1 is expected for Doc1, which has not been edited on the origin
        // since it was loaded.
        assertEquals(1, full.properties().getInt(PropertyIDs.SI_OBJ_VERSION));
        // The answer to phase 2 still carries phase 2.
        assertEquals(2, ReplicationPhase.getPhase(rep(pull)));
        // run2 is the folder of the second exchange. Both logs must contain the message about
        // choosing objects to send, and the XML log must start with an entry element.
        String log = new String(Files.readAllBytes(m_tmp.getRoot().toPath().resolve("run2/master.log")), "UTF-8");
        assertTrue(log, log.contains("Determining the objects to send to the destination cluster"));
        String xml = new String(Files.readAllBytes(m_tmp.getRoot().toPath().resolve("run2/master.xml")), "UTF-8");
        assertTrue(xml, xml.startsWith("<rl:Entry") && xml.contains("<rl:Message>Determining the objects to send"));
    }

    /** A destination edit of Doc1, based on origin version 1, as phase 3 of a two-way replication pushes it. */
    private IInfoObject pushedEdit() throws Exception
    {
        // Starts from the origin's own Doc1, so the pushed object matches it except for the fields
        // set below.
        IInfoObject doc = store(m_origin).query("select static from ci_infoobjects where SI_CUID='Doc1'").get(0);
        doc.properties().setProperty(PropertyIDs.SI_CHANGED_NAME, "Report (destination)");
        doc.properties().setProperty(PropertyIDs.SI_ORIGINATING_CLUSTER, "ORIGIN-GUID");
        // Records origin version 1 as the version the destination's edit was based on, and 5 as
        // the destination's own object version.
        doc.properties().addProperties(PropertyIDs.SI_REPLICATION_INFO).setProperty(PropertyIDs.SI_LAST_MASTER_VERSION, 1);
        doc.properties().setProperty(PropertyIDs.SI_OBJ_VERSION, 5);
        return doc;
    }

    private IInfoObject originDoc() throws Exception
    {
        return store(m_origin).query("select static from ci_infoobjects where SI_CUID='Doc1'").get(0);
    }

    @Test
    public void twoWayPushIsCommittedOnTheOrigin() throws Exception
    {
        // Phase 3 of a two-way push with conflict mode 0 and no concurrent origin edit: the
        // destination's name must be committed on the origin as its title.
        OMWrapper pull = exchange(replication(3, true, 0), pushedEdit());
        assertEquals("Report (destination)", originDoc().getTitle());
        // One master commit and no master errors for the single pushed object.
        assertEquals(1, new ReplicationStats(rep(pull)).getNumMasterCommits());
        assertEquals(0, new ReplicationStats(rep(pull)).getNumMasterErrors());
        // The destination's object version 5, set in pushedEdit, comes back as the last slave
        // version.
        assertEquals(5, pull.read("Doc1").properties().getProperties(PropertyIDs.SI_REPLICATION_INFO).getInt(PropertyIDs.SI_LAST_SLAVE_VERSION));
    }

    @Test
    public void concurrentEditIsAConflictTheModeResolves() throws Exception
    {
        // Tries conflict modes 0, 1 and 2 on the same clusters. Each pass saves a new origin edit
        // first, so the origin's Doc1 is always past the version 1 that the push claims as its
        // base.
        for (int mode = 0; mode <= 2; mode++)
        {
            IInfoObject mine = originDoc();
            mine.setTitle("Report (origin " + mode + ")");
            mine.save();
            OMWrapper pull = exchange(replication(3, true, mode), pushedEdit());
            // Only mode 2 lets the destination's edit replace the origin's title. Modes 0 and 1
            // keep the origin's title, count one master error, and mark the returned Doc1 as a
            // conflict.
            boolean destinationWins = mode == 2;
            assertEquals(destinationWins ? "Report (destination)" : "Report (origin " + mode + ")", originDoc().getTitle());
            assertEquals(destinationWins ? 0 : 1, new ReplicationStats(rep(pull)).getNumMasterErrors());
            assertEquals(!destinationWins, pull.read("Doc1").properties().getBoolean(PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED));
        }
    }

    @Test
    public void pushWithoutReplicationIsRejectedAndItsCachesAndLogsReleased() throws Exception
    {
        // Counts the object managers open before the exchange, so any left open by the rejected
        // push show up as a difference.
        int open = ObjectManager.openCount();
        try
        {
            // The push holds a document but no replication object, so the master must throw
            // MissingReplication, and fail() runs only if it does not.
            exchange(originDoc());
            fail();
        }
        catch (ReplicationException.MissingReplication e)
        {
            // Every object manager the exchange and the master opened has been disposed despite
            // the exception.
            assertEquals(open, ObjectManager.openCount());
            // the master's log is closed: a later entry on this thread does not reach it
            File log = new File(m_tmp.getRoot(), "run" + m_run + "/master.log");
            // Writes an entry after the failure and checks that master.log did not grow, which
            // shows the master closed its text log.
            long length = log.length();
            StatusLog.getInstance().log(StatusLog.Severity.ERROR, "ERROR_OVERLAPPING_REPLICATION", "Rep1");
            assertEquals(length, log.length());
        }
    }
}
