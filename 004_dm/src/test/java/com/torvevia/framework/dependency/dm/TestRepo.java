package com.torvevia.framework.dependency.dm;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/** The test repository (repo.txt) in fresh clusters, and short ways to read results. */
final class TestRepo
{
    static final List<String> ALL_RULES = Arrays.asList("X900", "X901", "X902", "X903", "X904", "X905", "X906", "X907");
    private static final AtomicInteger s_count = new AtomicInteger();

    static
    {
        // Publications name their documents in SI_DOCUMENTS.
        InfoObject.registerPlugin("Publication", new IPluginDependency()
        {
            public void getDependees(IDependencyRule rule, IInfoStore store, IInfoObject obj, Set<Integer> ids, Set<String> cuids)
            {
                documents(obj, ids);
            }

            public void getDependees(IDependencyRule rule, IInternalObjectManager om, IInfoObject obj, Set<Integer> ids, Set<String> cuids)
            {
                documents(obj, ids);
            }
        });
    }

    private TestRepo()
    {
    }

    private static void documents(IInfoObject obj, Set<Integer> ids)
    {
        PropertyBag docs = ((PropertyBag)obj.properties()).getPropertyBag("SI_DOCUMENTS");
        for (Object id : new PropertyArrayHelper(docs, PropertyIDs.SI_TOTAL))
        {
            ids.add((Integer)id);
        }
    }

    /** A new cluster holding repo.txt at the content version. */
    static Cluster cluster(int version) throws Exception
    {
        Cluster c = Cluster.get("test" + s_count.incrementAndGet());
        c.setEnterpriseVersion(version);
        c.load(new InputStreamReader(TestRepo.class.getResourceAsStream("/repo.txt"), StandardCharsets.UTF_8));
        return c;
    }

    static IEnterpriseSession logon(Cluster c) throws Exception
    {
        return CrystalEnterprise.getSessionMgr().logon("Administrator", "", c.getName(), "secEnterprise");
    }

    static IEnterpriseSession session(int version) throws Exception
    {
        return logon(cluster(version));
    }

    static IDependencyManagerOptions options(int poolSize, IDependencyManagerCallback callback) throws Exception
    {
        IDependencyManagerOptions options = DependencyManagerFactory.createDependencyManagerOptions();
        options.setThreadPoolSize(poolSize);
        options.setCallback(callback);
        return options;
    }

    /** The sorted CUIDs of the objects. */
    static Set<String> cuids(Collection<? extends IInfoObject> objs)
    {
        Set<String> cuids = new TreeSet<String>();
        for (IInfoObject o : objs)
        {
            cuids.add(o.getCUID());
        }
        return cuids;
    }

    static Set<String> set(String... cuids)
    {
        return new TreeSet<String>(Arrays.asList(cuids));
    }

    /** The dependees of one dependent, sorted. */
    static Set<String> dependees(Map<String, Map<String, IDependency>> map, String dependent)
    {
        return map.containsKey(dependent) ? new TreeSet<String>(map.get(dependent).keySet()) : set();
    }

    /** Calculates from the CUIDs with the rules, output to a list; returns the map, fills out. */
    static Map<String, Map<String, IDependency>> calculate(IDependencyManager dm, List<String> rules, String pre, String post,
        List<IInfoObject> out, String... inputs) throws Exception
    {
        return dm.calculateDependencies(Arrays.asList(inputs), pre, post, "SI_NAME", rules, out, options(2, null));
    }

    static List<IInfoObject> list()
    {
        return new ArrayList<IInfoObject>();
    }
}
