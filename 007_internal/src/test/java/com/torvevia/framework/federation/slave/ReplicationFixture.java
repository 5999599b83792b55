/*
 * Builds an origin and a destination cluster per instance from classpath resources and holds an
 * Administrator session on the destination. replicate first saves any given options on Rep1
 * through edit, so those options persist into later calls. It then runs FederationSlave on Rep1
 * against the origin, using the current m_password and the work directory passed to the
 * constructor. The static edit and title helpers work on either cluster, and log reads back a file
 * the run left in the work directory.
 */
package com.torvevia.framework.federation.slave;

import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.occa.infostore.internal.TextBags;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An origin and a destination cluster filled from origin.txt and destination.txt, and the replication job run on them. */
class ReplicationFixture
{
    /**
     * The nanoTime suffix gives each fixture its own cluster names, and the destination's name is
     * derived from it.
     */
    final String m_originName = "origin" + System.nanoTime();
    final Cluster m_origin = Cluster.get(m_originName);
    final Cluster m_dest = Cluster.get(m_originName + "-dest");
    final IEnterpriseSession m_destSession;
    final File m_work;
    /**
     * Not final: tests change it between runs, and replicate reads it each time.
     */
    String m_password = "secret";

    ReplicationFixture(File work) throws Exception
    {
        m_work = work;
        m_origin.load(new InputStreamReader(getClass().getResourceAsStream("/origin.txt"), StandardCharsets.UTF_8));
        m_dest.load(new InputStreamReader(getClass().getResourceAsStream("/destination.txt"), StandardCharsets.UTF_8));
        // Logs on to the destination cluster by its name, with an empty password.
        m_destSession = CrystalEnterprise.getSessionMgr().logon("Administrator", "", m_dest.getName(), "secEnterprise");
    }

    /** Sets properties (NAME=value lines) on an object of the cluster, as a user's edit. */
    static void edit(Cluster cluster, String cuid, String properties) throws Exception
    {
        // Searches three tables, so both documents and the Rep1 system object can be edited with
        // this one helper.
        IInfoObject o = cluster.query("select static from ci_infoobjects, ci_systemobjs, ci_appobjects where SI_CUID='" + cuid + "'").get(0);
        PropertyBag changes = (PropertyBag)TextBags.read(new StringReader(properties)).get(0).properties();
        ((PropertyBag)o.properties()).putAll(changes);
        // Saving makes the change visible to later queries and to the next replication run.
        o.save();
    }

    static String title(Cluster cluster, String cuid)
    {
        // Returns null when no object has that CUID.
        return cluster.getByCUID(cuid) == null ? null : cluster.getByCUID(cuid).getTitle();
    }

    /** Runs the replication job for Rep1 after setting its options; the replication object saved. */
    IReplication replicate(String options, boolean cleanup) throws Exception
    {
        // An empty string skips the edit and leaves Rep1's earlier options in place.
        if (options.length() > 0)
        {
            edit(m_dest, "Rep1", options);
        }
        IInfoStore store = (IInfoStore)m_destSession.getService("InfoStore");
        IInfoObjects reps = store.query("select static from ci_systemobjs where SI_CUID='Rep1'");
        FederationSlave slave = new FederationSlave(m_destSession, m_work.getPath());
        slave.setOrigin("http://127.0.0.1/" + m_originName, "Administrator", m_password, m_originName, "secEnterprise");
        slave.setCleanupNow(cleanup);
        // Returns the replication object after the job has run on it.
        return slave.replicate((IReplication)reps.get(0));
    }

    String log(String name) throws Exception
    {
        // Reads the whole file as UTF-8; a missing file makes Files.readAllBytes throw.
        return new String(Files.readAllBytes(new File(m_work, name).toPath()), StandardCharsets.UTF_8);
    }
}
