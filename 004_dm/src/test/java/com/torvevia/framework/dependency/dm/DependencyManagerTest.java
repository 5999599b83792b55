/*
 * Exercises the dependency manager, obtained from the factory, against repositories that TestRepo
 * builds at a given content version. The sources are sessions, two-session managers, and
 * object-manager archives given with an explicit version. Each test calls one job
 * (calculateDependencies, findDependencies, getApplicableRules, the cache or shutdown) and
 * compares CUID sets: the objects written out, each dependent's dependees in the map, or the rules
 * returned. FROM_REPORT is the expected object set for most whole-rule calculations from D300, so
 * the tests share it.
 */
package com.torvevia.framework.dependency.dm;

import static com.torvevia.framework.dependency.dm.DependencyManagerFactory.createDependencyManager;
import static com.torvevia.framework.dependency.dm.TestRepo.*;
import static org.junit.Assert.*;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.internal.ObjectManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

/** One test per job of the dependency manager, through DependencyManagerFactory. */
public class DependencyManagerTest
{
    /** Everything the rules reach from the report D300 at content version 1400. */
    static final Set<String> FROM_REPORT = set("C410", "D300", "F200", "F60", "G40", "I320", "I321", "R30", "S500", "U12", "V400");

    @Test
    public void managersReadObjectsFromTheSourceAndRulesFromTheDestination() throws Exception
    {
        Cluster src = cluster(1400);
        Cluster dest = cluster(1400);
        // Object 901 in the destination gets SI_DEPENDEE_KIND Connection, so only a manager that
        // reads rules from dest loses V400 as a dependee of D300.
        dest.getByID(901).properties().setProperty("SI_DEPENDEE_KIND", "Connection");
        assertTrue(dependees(calculate(createDependencyManager(logon(src)), ALL_RULES, null, null, list(), "D300"), "D300").contains("V400"));
        IDependencyManager twoSessions = createDependencyManager(logon(src), logon(dest));
        assertEquals(set("F200", "G40", "I320", "I321", "R30", "U12"), dependees(calculate(twoSessions, ALL_RULES, null, null, list(), "D300"), "D300"));

        // an archive of content version 1200 as source: rule X907 (1000 to 1400) applies there
        ObjectManager archive = new ObjectManager();
        archive.writeAll(src.objects().iterator());
        List<IInfoObject> out = list();
        // The content version is passed with the archive. At 1200 rule X907 applies, so A600
        // appears under D300, unlike in the 1400 calculations above.
        Map<String, Map<String, IDependency>> map = createDependencyManager(archive, 1200, logon(dest))
            .calculateDependencies(Arrays.asList("P310"), null, null, "SI_NAME", ALL_RULES, out, options(2, null));
        assertEquals(set("D300", "F200"), dependees(map, "P310"));
        assertEquals(set("A600", "F200", "G40", "I320", "I321", "R30", "U12"), dependees(map, "D300"));
        // out holds the starting P310, every dependee found and their own dependees, A600
        // included, but not V400, which the destination's changed rule drops.
        assertEquals(set("A600", "D300", "F200", "F60", "G40", "I320", "I321", "P310", "R30", "S500", "U12"), cuids(out));
    }

    @Test
    public void applicableRulesAreThoseForTheObjectsKindAndProperties() throws Exception
    {
        IDependencyManager dm = createDependencyManager(session(1400));
        // Rules can be given by CUID or by SI_ID: 901 and 903 come back as X901 and X903.
        List<Object> rules = Arrays.asList("X900", 901, "X902", 903, "X904", "X905", "X906", "X907");
        // Only rules whose kind and properties match the object are returned; V400 gets a
        // different subset that shares X900 with D300.
        assertEquals(set("X900", "X901", "X903", "X905"), cuids(dm.getApplicableRules(rules, "D300")));
        assertEquals(set("X902", "X900"), cuids(dm.getApplicableRules(rules, "V400")));
    }

    @Test
    public void calculationReturnsTheMapAndOutputsEveryObjectFound() throws Exception
    {
        Cluster c = cluster(1400);
        IDependencyManager dm = createDependencyManager(logon(c));
        final Set<String> heard = Collections.synchronizedSet(new TreeSet<String>());
        final AtomicInteger calls = new AtomicInteger();
        List<IInfoObject> out = list();
        Map<String, Map<String, IDependency>> map = dm.calculateDependencies(Arrays.asList("D300"), null, null, "SI_NAME", ALL_RULES, out,
            options(3, cuid -> {
                calls.incrementAndGet();
                heard.add(cuid);
            }));
        // The output list, the callback's set and FROM_REPORT hold the same objects, D300 itself
        // included.
        assertEquals(FROM_REPORT, cuids(out));
        assertEquals(FROM_REPORT, heard);
        assertEquals(FROM_REPORT.size(), calls.get());
        assertEquals(set("F200", "G40", "I320", "I321", "R30", "U12", "V400"), dependees(map, "D300"));
        assertEquals(set("F60"), dependees(map, "F200"));
        assertEquals(set("C410", "F200"), dependees(map, "V400"));
        assertEquals(set("S500"), dependees(map, "U12"));

        // SI_IDs in, written in batches to an object manager that already holds one of them
        ObjectManager om = new ObjectManager();
        // D300 (SI_ID 300) is already in om. The run from P310 adds the report's objects plus P310
        // but writes D300 only once, so the size is FROM_REPORT's size plus one.
        om.writeAll(Collections.singletonList(c.getByID(300)).iterator());
        map = dm.calculateDependencies(Arrays.asList(310), null, null, "SI_NAME", ALL_RULES, om, options(0, null));
        assertEquals(set("D300", "F200"), dependees(map, "P310"));
        assertEquals(FROM_REPORT.size() + 1, om.size());

        // an object manager in and out
        ObjectManager input = new ObjectManager();
        input.writeAll(Collections.singletonList(c.getByID(400)).iterator());
        ObjectManager output = new ObjectManager();
        // Starting from V400 alone, the output holds V400 and what it reaches: C410 and F200
        // directly, and F60 through F200.
        map = dm.calculateDependencies(input, null, null, "SI_NAME", ALL_RULES, output, options(1, null));
        assertEquals(set("C410", "F200", "F60", "V400"), cuids(output.objects()));
        assertEquals(set("C410", "F200"), dependees(map, "V400"));
    }

    @Test
    public void findingWithRelationshipRulesTakesTheRelativesQuery() throws Exception
    {
        IDependencyManager dm = createDependencyManager(session(1400));
        final AtomicInteger calls = new AtomicInteger();
        List<IInfoObject> out = list();
        dm.findDependencies(Arrays.asList("D300"), null, null, "SI_NAME", Arrays.asList("X900", "X901"), out,
            options(2, cuid -> calls.incrementAndGet()));
        assertEquals(set("D300", "F200", "F60", "V400"), cuids(out));
        // Rules X900 and X901 alone take the relatives() path, which never calls the callback, so
        // the count stays 0 while the same four objects are written.
        assertEquals("the relatives() path reports no object to the callback", 0, calls.get());
        ObjectManager om = new ObjectManager();
        dm.findDependencies(Arrays.asList(300), null, null, "SI_NAME", Arrays.asList("X900", "X901"), om, options(2, null));
        assertEquals(set("D300", "F200", "F60", "V400"), cuids(om.objects()));

        // any other rule: the finders, with the same objects as a calculation
        out = list();
        // With ALL_RULES the finders run instead: they write FROM_REPORT and call the callback
        // once per object, which is why calls, still 0 before this call, now equals its size.
        dm.findDependencies(Arrays.asList("D300"), null, null, "SI_NAME", ALL_RULES, out, options(2, cuid -> calls.incrementAndGet()));
        assertEquals(FROM_REPORT, cuids(out));
        assertEquals(FROM_REPORT.size(), calls.get());
    }

    @Test
    public void eachKindOfRuleContributesItsDependees() throws Exception
    {
        Map<String, Map<String, IDependency>> map = calculate(createDependencyManager(session(1400)), ALL_RULES, null, null, list(), "P310");
        assertTrue(map.get("P310").get("D300").isCustomBased());
        assertTrue(map.get("D300").get("V400").isRelationshipBased());
        assertTrue(map.get("D300").get("F200").isRelationshipBased());
        assertTrue("found by reverse lookup", map.get("U12").get("S500").isRelationshipBased());
        assertTrue("collection in a nested bag", map.get("D300").get("I321").isPropertyBased());
        assertTrue("CUID value", map.get("V400").get("C410").isPropertyBased());
        assertTrue(map.get("D300").get("R30").isSecurityBased());
        assertTrue(map.get("D300").get("G40").isSecurityBased());
        // U12 comes under D300 through a security rule, so the same pair is not also marked
        // property-based.
        assertFalse(map.get("D300").get("U12").isPropertyBased());
    }

    @Test
    public void securityRulesReadExplicitPrincipalsAndRolesAtEachContentVersion() throws Exception
    {
        List<String> rule = Arrays.asList("X905");
        for (int version : new int[] {1400, 1200, 1100})
        {
            // Below 1200, R30 is not found: at 1100 only G40 and U12 appear, while at 1200 and
            // 1400 R30 appears too. The session and the archive must agree at each version.
            Set<String> expected = version < 1200 ? set("G40", "U12") : set("G40", "R30", "U12");
            assertEquals("repository " + version, expected, dependees(calculate(createDependencyManager(session(version)), rule, null, null,
                list(), "D300"), "D300"));
            ObjectManager archive = new ObjectManager();
            archive.writeAll(cluster(version).objects().iterator());
            // The archive is read at its own version with the rules from a 1400 session, so only
            // the source version changes the result.
            assertEquals("archive " + version, expected, dependees(createDependencyManager(archive, version, session(1400))
                .calculateDependencies(Arrays.asList("D300"), null, null, "SI_NAME", rule, list(), options(2, null)), "D300"));
        }
    }

    @Test
    public void enabledCacheAnswersRepeatedQueries() throws Exception
    {
        Cluster c = cluster(1400);
        IDependencyManager cached = createDependencyManager(logon(c));
        cached.enableCache();
        calculate(cached, ALL_RULES, null, null, list(), "D300");
        // After the first cached run, V400's connection is cleared in the repository. The cached
        // manager still answers C410 and F200, while a fresh manager sees only F200.
        c.getByID(400).properties().setProperty("SI_CONNECTION", "none");
        assertEquals(set("C410", "F200"), dependees(calculate(cached, ALL_RULES, null, null, list(), "D300"), "V400"));
        assertEquals(set("F200"), dependees(calculate(createDependencyManager(logon(c)), ALL_RULES, null, null, list(), "D300"), "V400"));
    }

    @Test
    public void shutdownStopsTheCalculationInProgress() throws Exception
    {
        // Runs once with shutdown and once with shutdownNow, each called from inside the callback
        // while the calculation is still working.
        for (final boolean now : new boolean[] {false, true})
        {
            final IDependencyManager dm = createDependencyManager(session(1400));
            final AtomicBoolean stopped = new AtomicBoolean();
            try
            {
                dm.calculateDependencies(Arrays.asList("D300"), null, null, "SI_NAME", ALL_RULES, list(), options(1, cuid -> {
                    if (now)
                    {
                        dm.shutdownNow();
                    }
                    else
                    {
                        dm.shutdown();
                    }
                    stopped.set(dm.isShutdown());
                }));
            }
            catch (DMException e)
            {
                // a task handed to the stopped pool is refused
            }
            // The callback saw the manager shut down. Yet once the call ends, isShutdown is false
            // again and a new calculation on the same manager gives the full result, so shutdown
            // stops only the calculation in progress.
            assertTrue(stopped.get());
            assertFalse("no calculation in progress", dm.isShutdown());
            List<IInfoObject> out = list();
            calculate(dm, ALL_RULES, null, null, out, "D300");
            assertEquals(FROM_REPORT, cuids(out));
        }
    }
}
