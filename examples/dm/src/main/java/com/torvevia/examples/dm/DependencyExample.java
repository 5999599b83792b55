/*
 * Registers the Publication dependency plug-in, loads the "example" cluster from a file and logs
 * on to it. Two queries then build a CUID-to-label map for printing and the list of every
 * DependencyRule CUID. One dependency manager, built from that session, answers both the per-CUID
 * rule question and the full dependency calculation, and both are given the same rule list. The
 * plug-in only adds object ids from SI_DOCUMENTS and never touches the CUID set.
 */
package com.torvevia.examples.dm;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.framework.dependency.dm.DependencyManagerFactory;
import com.torvevia.framework.dependency.dm.IDependency;
import com.torvevia.framework.dependency.dm.IDependencyManager;
import com.torvevia.framework.dependency.dm.IDependencyManagerOptions;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Does a caller's part for the dependency manager: loads a repository (cluster "example") from a
 * text file, logs on, and prints, for the CUIDs given, the dependency rules that apply to each and
 * the dependency map calculated with every rule of the repository. Objects of kind Publication
 * name the documents they depend on in SI_DOCUMENTS (the custom rule's plug-in).
 * <p>
 * Arguments: repository-file CUID...
 */
public class DependencyExample
{
    /**
     * All output goes to standard output, and labels come from the names map, so a CUID the first
     * query did not return prints as "null".
     */
    public static void main(String[] args) throws Exception
    {
        // At least a repository file and one CUID are needed; with fewer, the program exits with
        // status 2 before touching the cluster.
        if (args.length < 2)
        {
            System.err.println("Arguments: repository-file CUID...");
            System.exit(2);
        }
        // Registration comes first, so the plug-in is in place before the dependency manager is
        // created or any rule is evaluated.
        InfoObject.registerPlugin("Publication", new PublicationDependencies());
        Cluster.get("example").loadFile(args[0]);
        // The cluster name "example" must match the one passed to Cluster.get just above, or the
        // logon would target a different, unloaded cluster.
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "example", "secEnterprise");
        IInfoStore infoStore = (IInfoStore)session.getService("InfoStore");

        Map<String, String> names = new HashMap<String, String>();
        // SI_ID > 0 takes every object of the three tables, so labels exist for dependees as well
        // as inputs.
        for (IInfoObject o : infoStore.query("SELECT SI_NAME FROM ci_infoobjects, ci_appobjects, ci_systemobjs WHERE SI_ID > 0"))
        {
            names.put(o.getCUID(), o.getTitle() + " (" + o.getKind() + ")");
        }
        List<String> rules = new ArrayList<String>();
        // Both getApplicableRules and calculateDependencies use this same list of rule CUIDs.
        for (IInfoObject rule : infoStore.query("SELECT SI_CUID FROM ci_systemobjs WHERE SI_KIND = 'DependencyRule'"))
        {
            rules.add(rule.getCUID());
        }

        // A view of the arguments after the file; for example {repo.txt, A, B} gives [A, B].
        List<String> inputs = Arrays.asList(args).subList(1, args.length);
        IDependencyManager dm = DependencyManagerFactory.createDependencyManager(session);
        for (String cuid : inputs)
        {
            System.out.println("Rules that apply to " + names.get(cuid) + ":");
            for (IDependencyRule rule : dm.getApplicableRules(rules, cuid))
            {
                System.out.println("  " + rule.getTitle());
            }
        }

        IDependencyManagerOptions options = DependencyManagerFactory.createDependencyManagerOptions();
        List<IInfoObject> found = new ArrayList<IInfoObject>();
        // The call fills found with the objects it reaches and returns a map from dependent CUID
        // to a map from dependee CUID to the dependency found.
        Map<String, Map<String, IDependency>> map = dm.calculateDependencies(inputs, null, null, "SI_NAME", rules, found, options);
        System.out.println("Dependencies (" + found.size() + " objects found):");
        // The TreeMap copies sort both levels by CUID, so the printout has a stable order whatever
        // the manager's map order is.
        for (Map.Entry<String, Map<String, IDependency>> dependent : new TreeMap<String, Map<String, IDependency>>(map).entrySet())
        {
            System.out.println("  " + names.get(dependent.getKey()) + " depends on");
            for (Map.Entry<String, IDependency> dependee : new TreeMap<String, IDependency>(dependent.getValue()).entrySet())
            {
                IDependency d = dependee.getValue();
                // Each set flag adds a word with a leading space: relationship and security give
                // "[ relationship security ]", and no flags give "[ ]".
                System.out.println("    " + names.get(dependee.getKey()) + " [" + (d.isRelationshipBased() ? " relationship" : "")
                    + (d.isPropertyBased() ? " property" : "") + (d.isCustomBased() ? " custom" : "")
                    + (d.isSecurityBased() ? " security" : "") + " ]");
            }
        }
    }

    /** The plug-in side of Publication objects: the documents listed in SI_DOCUMENTS. */
    private static final class PublicationDependencies implements IPluginDependency
    {
        /**
         * The rule and info store are not used: the dependees come only from the object's own
         * properties, and cuids is left unchanged.
         */
        public void getDependees(IDependencyRule rule, IInfoStore infoStore, IInfoObject obj, Set<Integer> ids, Set<String> cuids)
        {
            PropertyBag documents = ((PropertyBag)obj.properties()).getPropertyBag("SI_DOCUMENTS");
            // An object without SI_DOCUMENTS adds no dependees.
            if (documents != null)
            {
                // PropertyArrayHelper walks the bag's entries using its SI_TOTAL count, and each
                // entry is cast to an Integer object id.
                for (Object id : new PropertyArrayHelper(documents, PropertyIDs.SI_TOTAL))
                {
                    ids.add((Integer)id);
                }
            }
        }

        public void getDependees(IDependencyRule rule, IInternalObjectManager objMgr, IInfoObject obj, Set<Integer> ids, Set<String> cuids)
        {
            // The cast picks the info-store overload, and passing null is harmless because that
            // overload never reads the store.
            getDependees(rule, (IInfoStore)null, obj, ids, cuids);
        }
    }
}
