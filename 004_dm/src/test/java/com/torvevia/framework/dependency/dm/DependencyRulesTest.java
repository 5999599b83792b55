/*
 * Tests the rules that the dependency manager's jobs follow: pre- and post-filters, the
 * content-version range of a rule, excluded and empty dependee kinds, errors for unknown objects
 * and empty input, and the pool's count of queued tasks. Most cases start from D300 in a 1400
 * session built by TestRepo and compare CUID sets.
 */
package com.torvevia.framework.dependency.dm;

import static com.torvevia.framework.dependency.dm.DependencyManagerFactory.createDependencyManager;
import static com.torvevia.framework.dependency.dm.TestRepo.*;
import static org.junit.Assert.*;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.framework.dependency.dm.internal.BlockThenRunPolicy;
import com.torvevia.framework.dependency.dm.internal.BlockingThreadPoolExecutor;
import com.torvevia.sdk.biar.om.internal.ObjectManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The rules the jobs rest on: filters, rule selection, error paths and the finders' pool. */
public class DependencyRulesTest
{
    @Test
    public void preFilterLimitsEveryFetchIncludingTheStartingObjects() throws Exception
    {
        IDependencyManager dm = createDependencyManager(session(1400));
        // C410 is looked up first without a filter. The filtered calculation below must still
        // leave it out, so an earlier unfiltered lookup does not get past the pre-filter.
        dm.getApplicableRules(ALL_RULES, "C410"); // looked up before, unfiltered
        List<IInfoObject> out = list();
        Map<String, Map<String, IDependency>> map = calculate(dm, ALL_RULES, "SI_KIND != 'Connection'", null, out, "D300");
        assertFalse(cuids(out).contains("C410"));
        assertEquals(set("F200"), dependees(map, "V400"));
        out = list();
        // A pre-filter that rejects D300 itself leaves nothing to start from: the map is empty and
        // so is the output.
        assertTrue(calculate(dm, ALL_RULES, "SI_KIND = 'Folder'", null, out, "D300").isEmpty());
        assertTrue(out.isEmpty());
    }

    @Test
    public void postFilterLimitsTheOutputButNotTheMap() throws Exception
    {
        List<IInfoObject> out = list();
        Map<String, Map<String, IDependency>> map = calculate(createDependencyManager(session(1400)), ALL_RULES, null,
            "SI_KIND = 'Folder'", out, "D300");
        // The post-filter keeps only folders in out, while the map still lists C410, a connection,
        // under V400.
        assertEquals(set("F200", "F60"), cuids(out));
        assertEquals(set("C410", "F200"), dependees(map, "V400"));

        // relationship rules alone take the relatives() query
        out = list();
        createDependencyManager(session(1400)).findDependencies(Arrays.asList("D300"), null, "SI_KIND = 'Folder'", "SI_NAME",
            Arrays.asList("X900", "X901"), out, options(2, null));
        assertEquals(set("F200", "F60"), cuids(out));
    }

    @Test
    public void ruleAppliesFromItsStartVersionUpToItsEndVersion() throws Exception
    {
        for (int version : new int[] {999, 1000, 1399, 1400})
        {
            Map<String, Map<String, IDependency>> map = calculate(createDependencyManager(session(version)), ALL_RULES, null, null, list(),
                "D300");
            // A600 is found only from version 1000 up to but not including 1400: 999 and 1400 lack
            // it, while 1000 and 1399 have it.
            assertEquals("version " + version, version >= 1000 && version < 1400, dependees(map, "D300").contains("A600"));
            // S500, the dependee U12 reaches by reverse lookup, is found at every version tried.
            assertEquals("version " + version, set("S500"), dependees(map, "U12"));
        }
    }

    @Test
    public void rulesSkipTheirExcludedDependentKinds() throws Exception
    {
        IDependencyManager dm = createDependencyManager(session(1400));
        // U12 gets only X906 and has S500 as its only dependee, and I320 yields only F200, because
        // the other rules exclude those dependent kinds.
        assertEquals(set("X906"), cuids(dm.getApplicableRules(ALL_RULES, "U12")));
        assertEquals(set("S500"), dependees(calculate(dm, ALL_RULES, null, null, list(), "U12"), "U12"));
        assertEquals(set("F200"), dependees(calculate(dm, ALL_RULES, null, null, list(), "I320"), "I320"));
    }

    @Test
    public void emptyDependeeKindAcceptsEveryKind() throws Exception
    {
        // For example, X908 alone, whose dependee kind is empty, still finds C410 for V400.
        assertEquals(set("C410"), dependees(calculate(createDependencyManager(session(1400)), Arrays.asList("X908"), null, null, list(),
            "V400"), "V400"));
    }

    @Test
    public void unknownObjectGivesDMException() throws Exception
    {
        try
        {
            createDependencyManager(session(1400)).getApplicableRules(ALL_RULES, "nothing");
            fail();
        }
        catch (DMException e)
        {
            // The manager keeps the SDK's ObjectNotFound as the cause of the DMException it
            // throws.
            assertTrue(e.getCause() instanceof SDKException.ObjectNotFound);
        }
    }

    @Test
    public void emptyInputGivesNoResult() throws Exception
    {
        IDependencyManager dm = createDependencyManager(session(1400));
        List<IInfoObject> out = list();
        // Empty input gives a null map, not an empty one, even when the rules are null.
        assertNull(dm.calculateDependencies(Collections.emptyList(), null, null, "SI_NAME", null, out, options(1, null)));
        assertNull(dm.calculateDependencies(new ObjectManager(), null, null, "SI_NAME", ALL_RULES, new ObjectManager(), options(1, null)));
        dm.findDependencies(Collections.emptyList(), null, null, "SI_NAME", ALL_RULES, out, options(1, null));
        assertTrue(out.isEmpty());
    }

    @Test
    public void poolCountsQueuedTasksAsInProcess() throws Exception
    {
        // One thread and a queue of two: the first task runs and blocks on the latch, the second
        // waits in the queue, yet both count as in process.
        BlockingThreadPoolExecutor pool = new BlockingThreadPoolExecutor(1, 1, Integer.MAX_VALUE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2), new BlockThenRunPolicy());
        final CountDownLatch release = new CountDownLatch(1);
        Runnable waiting = () -> {
            try
            {
                release.await();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        };
        pool.execute(waiting);
        pool.execute(waiting);
        assertEquals(2, pool.tasksInProcess());
        release.countDown();
        // tasksInProcess drops in afterExecute only after each task ends, so the test polls, at
        // most 500 times every 10 ms, until the count reaches 0.
        for (int i = 0; i < 500 && pool.tasksInProcess() > 0; i++)
        {
            Thread.sleep(10);
        }
        assertEquals(0, pool.tasksInProcess());
    }
}
