/*
 * For each Replication object on the destination cluster, the parent object is read for the
 * origin's connection properties. A FederationSlave is run for that replication, and both clusters
 * are diffed before and after the run. The origin cluster is named by SI_REMOTE_CMS and is loaded
 * from its file only the first time it is met. Every slave writes into one shared work directory,
 * whose log files are printed at the end.
 */
package com.torvevia.examples.federation;

import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.torvevia.framework.federation.slave.FederationSlave;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

/**
 * Does the job server's part for the replication objects of a destination cluster: loads the
 * destination and its origin from two text files, runs FederationSlave for each replication
 * object, and prints what changed on both clusters and where the logs are.
 * Arguments: origin file, destination file [, work directory].
 */
public class ReplicationExample
{
    public static void main(String[] args) throws Exception
    {
        // An optional third argument names the work directory; otherwise a new temporary directory
        // is made, and it is shared by every replication below.
        File work = args.length > 2 ? new File(args[2]) : Files.createTempDirectory("replication").toFile();
        Cluster destination = Cluster.get("destination");
        destination.loadFile(args[1]);
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "destination", "secEnterprise");
        IInfoStore store = (IInfoStore)session.getService("InfoStore");
        for (IInfoObject o : store.query("select static from ci_systemobjs where SI_KIND='Replication'"))
        {
            IReplication rep = (IReplication)o;
            // The replication's parent object holds the remote connection settings: CMS name, URI,
            // user, password and authentication.
            PropertyBag remote = (PropertyBag)store.query("select static from ci_systemobjs where SI_ID=" + rep.getParentID()).get(0).properties();
            Cluster origin = Cluster.get(remote.getString("SI_REMOTE_CMS"));
            // Loading only into an empty cluster means a second replication that names the same
            // origin works on the objects as the first one left them, not on a fresh copy.
            if (origin.objects().isEmpty())
            {
                origin.loadFile(args[0]);
            }
            // Snapshots are taken right before replicate, so each diff shows only what this
            // replication changed.
            Map<String, String> originBefore = snapshot(origin);
            Map<String, String> destinationBefore = snapshot(destination);
            FederationSlave slave = new FederationSlave(session, work.getPath());
            slave.setOrigin(remote.getString("SI_REMOTE_URI"), remote.getString("SI_REMOTE_USER"), remote.getString("SI_REMOTE_PASSWORD"),
                remote.getString("SI_REMOTE_CMS"), remote.getString("SI_REMOTE_AUTH"));
            // Its counts and site names are read from the result of this run only.
            ReplicationStats stats = new ReplicationStats(slave.replicate(rep));
            // A push-enabled replication is reported as two-way.
            System.out.println("Replication '" + rep.getTitle() + "' (" + (rep.isPushEnabled() ? "two-way" : "one-way") + ") from "
                + stats.getMasterSiteName() + " to " + stats.getSlaveSiteName() + ": " + stats.getNumSlaveCommits() + " committed here, "
                + stats.getNumMasterCommits() + " on the origin");
            printChanges("origin", originBefore, snapshot(origin));
            printChanges("destination", destinationBefore, snapshot(destination));
        }
        System.out.println("Logs: " + new File(work, "slave.log") + ", " + new File(work, "slave.xml"));
    }

    /** CUID to "name (version n)" of the cluster's documents and folders. */
    private static Map<String, String> snapshot(Cluster cluster)
    {
        Map<String, String> state = new TreeMap<String, String>();
        for (InfoObject o : cluster.objects())
        {
            PropertyBag bag = (PropertyBag)o.properties();
            // Only objects that have SI_INSTANCE and where it is 0 are kept; the containsKey check
            // leaves out objects without the property, whatever getInt returns for them.
            if (bag.getInt("SI_INSTANCE") == 0 && bag.containsKey("SI_INSTANCE"))
            {
                // For example, "'Sales' (version 3)"; a change of title or version therefore shows
                // as a change.
                state.put(o.getCUID(), "'" + o.getTitle() + "' (version " + bag.getInt("SI_OBJ_VERSION") + ")");
            }
        }
        return state;
    }

    private static void printChanges(String side, Map<String, String> before, Map<String, String> after)
    {
        for (Map.Entry<String, String> e : after.entrySet())
        {
            String was = before.get(e.getKey());
            // A CUID missing before gives was == null, so equals fails and the line reads "added";
            // otherwise it reads "old -> new".
            if (!e.getValue().equals(was))
            {
                System.out.println("  " + side + ": " + e.getKey() + " " + (was == null ? "added " : was + " -> ") + e.getValue());
            }
        }
        // Deletions are printed after all changes and additions, each pass in CUID order from the
        // TreeMaps.
        for (String cuid : before.keySet())
        {
            if (!after.containsKey(cuid))
            {
                System.out.println("  " + side + ": " + cuid + " deleted");
            }
        }
    }
}
