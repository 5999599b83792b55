/*
 * Finds every object reachable from a starting set through the configured dependency rules,
 * without recursion, by spreading repository queries over a bounded thread pool. The calling
 * thread in findDependees groups IDs or CUIDs into batches of up to 1000 and submits them as
 * StartTask, NormalTask or SpecialTask. Each task's listener records the dependency links, adds
 * new objects to the result listener, and pushes newly found dependees onto a shared normal queue
 * or onto per-rule special queues, which the calling thread drains until nothing is queued or
 * running. setup must run before findDependees. Worker failures are collected and the first one is
 * rethrown by waitAllTasks.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.IDependencyManagerOptions;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.celib.holder.ObjectHolder;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.internal.IEnterpriseSessionSecurity;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.security.ISecCacheControllerAdmin;
import com.crystaldecisions.sdk.occa.security.internal.ICacheControllerAdmin;
import com.crystaldecisions.sdk.properties.IProperty;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * This class finds all the dependee objects from a group of objects
 */
public class DependencyFinder
{
    final static protected ILogger LOG = LoggerManager.getLogger(DependencyFinder.class);

    /**
     * One finder per rule dependency type; findObjectDependees picks among them by the type codes
     * 0 to 3.
     */
    private SecurityBasedFinder m_securityBasedFinder;
    private CustomBasedFinder m_customBasedFinder;
    private RelationshipBasedFinder m_relationshipBasedFinder;
    private PropertyBasedFinder m_propertyBasedFinder;

    private IRepositoryManager m_srcRepoMgr;
    private IRuleManager m_ruleMgr;
    private RuleCacheManager m_ruleCacheMgr;
    private ResultListener m_resultListener;
    /**
     * Failures caught inside worker tasks. waitAllTasks drains this queue and rethrows the first
     * one. After clear it is null, and tasks then only log.
     */
    private ConcurrentLinkedQueue<Throwable> m_throwables;
    private IDependencyManagerOptions m_dmOptions;
    /**
     * Created by the first setup call and resized, not replaced, by later calls. Every task of
     * every traversal on this instance shares it.
     */
    private BlockingThreadPoolExecutor m_pool;

    /**
     * Set by shutdown or shutdownNow. The driving loops in findDependees and waitAllTasks check it
     * between steps and stop early.
     */
    private final AtomicBoolean m_shutdown = new AtomicBoolean(false);

    /**
     * Each worker task opens its trace scope against this spec, which is built when the finder is
     * constructed.
     */
    private final Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();

    private String m_preFilter;
    private String m_postFilter;
    /**
     * Properties requested for every traversal query. When a post filter is set, this holds only
     * the default and rule-required properties.
     */
    private String m_queryProps;
    /**
     * The caller's own property list, kept only when a post filter is set. QueryTask uses it in
     * the final filtered re-query.
     */
    private String m_orgQryProps;

    /**
     * All initialisation is delegated to setup, so a finder can also be re-armed later for another
     * traversal.
     */
    public DependencyFinder(IRepositoryManager srcRepoMgr, RuleCacheManager ruleCacheMgr, IRuleManager ruleMgr, String preFilter,
            String postFilter, String queryProps, ResultListener results, IDependencyManagerOptions dmOptions) throws SDKException
    {
        setup(srcRepoMgr, ruleCacheMgr, ruleMgr, preFilter, postFilter, queryProps, results, dmOptions);
    }

    /**
     * Rebuilds the finders and query settings for a new traversal, but keeps the existing pool and
     * only adjusts its size. The shutdown flag is not reset here.
     */
    public void setup(IRepositoryManager srcRepoMgr, RuleCacheManager ruleCacheMgr, IRuleManager ruleMgr, String preFilter,
            String postFilter, String queryProps, ResultListener results, IDependencyManagerOptions dmOptions) throws SDKException
    {
        m_srcRepoMgr = srcRepoMgr;
        m_ruleMgr = ruleMgr;
        m_resultListener = results;

        m_customBasedFinder = new CustomBasedFinder(m_srcRepoMgr, m_ruleMgr);
        m_relationshipBasedFinder = new RelationshipBasedFinder(m_srcRepoMgr, m_ruleMgr);
        m_propertyBasedFinder = new PropertyBasedFinder(m_srcRepoMgr, m_ruleMgr);
        m_securityBasedFinder = new SecurityBasedFinder(m_srcRepoMgr, m_ruleMgr);

        m_preFilter = preFilter;
        m_postFilter = postFilter;
        m_ruleCacheMgr = ruleCacheMgr;

        // we need to set the cache manager
        m_resultListener.setupCache(m_ruleCacheMgr, m_ruleMgr.getRules());
        m_dmOptions = dmOptions;

        m_throwables = new ConcurrentLinkedQueue<Throwable>();

        // Without a post filter, the caller's properties are queried directly and results can be
        // written out as they are found.
        if (m_postFilter == null || m_postFilter.length() == 0) {
            m_queryProps = queryProps;
        } else {
            // we cannot filter during the query time, we have to get all the
            // objects, and then filter this objects using post filter
            m_queryProps = "";

            // Results are not written as found. After traversal, QueryTask re-queries every
            // collected ID with the original properties and the post filter, and passes the
            // matches straight to the result listener.
            m_resultListener.disableDirectOutput();

            m_orgQryProps = queryProps;
        }

        // Default properties and those the rules need are always appended, so the traversal can
        // read relationships even when the caller's list was set aside for post filtering.
        m_queryProps = QueryHelper.addProperties(m_queryProps, IRepositoryManager.DEFAULT_QUERY_PROPS);
        m_queryProps = QueryHelper.addExplicitProperties(m_queryProps, m_ruleMgr.getExplicitQueryProperties());

        // A positive option wins. Otherwise the processor count is used, halved when output goes
        // through OM. For example, 8 processors with OM output gives 4 threads.
        int nThread = m_dmOptions.getThreadPoolSize();
        if (nThread <= 0) {
            nThread = Runtime.getRuntime().availableProcessors();
            
            if (m_resultListener.useOMOutput()) {
            	// if we define our output using OM, then half of the CPU
            	// will be assigned for output
                nThread /= 2;                
            }
        }

        // Halving can reach zero, for example on 1 processor with OM output (1/2 = 0). At least
        // one thread is always kept.
        if (nThread <= 0) {
            nThread = 1;
        }

        if (m_pool == null) {
            // Core and maximum sizes are equal, and the work queue is bounded to twice the thread
            // count. BlockThenRunPolicy decides what happens when that queue is full.
            m_pool = new BlockingThreadPoolExecutor(nThread, nThread, Integer.MAX_VALUE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(
                    nThread * 2), new BlockThenRunPolicy());
        } else if (m_pool.getCorePoolSize() != nThread) {
            // When growing, the maximum is raised first so the core size never goes above it. When
            // shrinking, core is lowered before the maximum for the same reason.
            if (nThread > m_pool.getMaximumPoolSize()) {
                m_pool.setMaximumPoolSize(nThread);
            }
            m_pool.setCorePoolSize(nThread);
            m_pool.setMaximumPoolSize(nThread);
        }
    }

    /**
     * Drops the per-traversal references but keeps the pool, the finders and the shutdown flag.
     * Tasks still running afterwards find m_throwables null and log their failure instead.
     */
    public void clear()
    {
        m_srcRepoMgr = null;
        m_ruleMgr = null;
        m_ruleCacheMgr = null;
        m_resultListener = null;
        m_throwables = null;
        m_dmOptions = null;
        m_preFilter = null;
        m_postFilter = null;
        m_queryProps = null;
        m_orgQryProps = null;
    }

    // first pair is the object CUID/ID, which depends on second pair object
    // CUID
    class NormalQueueItem
    {
        /**
         * Holds either a String CUID or an Integer ID. The driver in findDependees sorts items
         * into the CUID map or the ID map by that runtime type.
         */
        String dependentCUID;
        Object dependeeIDorCUID;
        /**
         * The rule that produced this link. It is resolved through the rule cache when the
         * dependee returns or is found already visited.
         */
        Integer ruleID;

        public NormalQueueItem(String dependent, Object dependee, Integer rule)
        {
            dependentCUID = dependent;
            dependeeIDorCUID = dependee;
            ruleID = rule;
        }
    }

    /*
     * The algorithm for finding all dependencies. it does not use recursion. We
     * do put extra steps for post filter 1. Try to find all the da dependees 2.
     * Find returned DA dependees, check whether it is already there, if pre
     * filter is not specified, then get its security 3. Check whethere the
     * newly created objs need further process 4. Put the newly created objs to
     * the query queue 5. If there are enough obj IDs and CUIDs, start a runnble
     * task, go to step 2
     * 
     * inputObjs - the objects to start from; if null, the IDs of inputOM are used
     */
    void findDependees(Collection inputObjs, IObjectManager inputOM) throws DMException, OMException, SDKException
    {
        // Maps a special rule ID to the queue of object IDs waiting for that rule. removeFirst
        // hands back one rule ID and, through the holder, its LinkedBlockingQueue.
        SyncMap<Integer, Integer> pendingSpecials = new SyncMap<Integer, Integer>();
        // Filled by worker listeners on pool threads and drained only by the thread running this
        // method.
        LinkedBlockingQueue<NormalQueueItem> normalQueue = new LinkedBlockingQueue<NormalQueueItem>();

        Collection allObjs;
        // A null inputObjs means the traversal starts from the IDs held by inputOM.
        if (inputObjs != null) {
            allObjs = inputObjs;
        } else {
            allObjs = inputOM.getIdSet();
        }

        if (allObjs != null) {
            // An empty start set returns at once, without flushing the result listener.
            if (allObjs.size() == 0)
                return;

            Set batchObjs = null;

            Iterator objIter = allObjs.iterator();

            // The start set is cut into batches of 1000, and the last partial batch is sent when
            // the iterator runs out. For example, 2500 objects give batches of 1000, 1000 and 500.
            // A shutdown mid-loop leaves the current batch unsent.
            while (objIter.hasNext() && !m_shutdown.get()) {
                Object obj = objIter.next();

                if (batchObjs == null) {
                    batchObjs = new HashSet();
                }
                batchObjs.add(obj);

                if (batchObjs.size() == 1000 || objIter.hasNext() == false) {
                    // The single-set getDependees inspects only the first element to choose
                    // between an ID query and a CUID query, so each batch is taken as all one
                    // kind.
                    getDependees(batchObjs, normalQueue, pendingSpecials); // string
                                                                           // or
                                                                           // int
                    batchObjs = null;
                }
            }
        }

        Set<Integer> specialIDs = null;

        // Each pass drains all pending special rules, then the normal queue. Work found by one
        // phase can refill the other, so passes repeat until both are empty.
        for (;;) {
            // we need to process out pending specials
            while (!pendingSpecials.isEmpty() && !m_shutdown.get()) {

                LinkedBlockingQueue<Integer> specialQueue = null;
                ObjectHolder specialQueueWrapper = new ObjectHolder(specialQueue);

                // Takes one rule together with its queue. SpecialTasks for this rule may keep
                // offering IDs into this same queue while it is drained.
                Integer ruleID = pendingSpecials.removeFirst(specialQueueWrapper);
                specialQueue = (LinkedBlockingQueue<Integer>) specialQueueWrapper.get();

                // there is a rule whose ID is kept in pendingSpecials
                for (;;) {
                    Integer id;
                    try {
                        // A zero timeout makes this a non-blocking poll. The loop sleeps instead
                        // of blocking, so it can notice both new items and the pool going idle.
                        id = specialQueue.poll(0, TimeUnit.NANOSECONDS);
                    } catch (InterruptedException e) {
                        LOG.warn("System is shutting down");
                        return;
                    }
                    if (id != null) {
                        if (specialIDs == null) {
                            specialIDs = new HashSet<Integer>();
                        }
                        specialIDs.add(id);

                        // Full batches of 1000 IDs go out at once under the current rule.
                        if (specialIDs.size() == 1000) {
                            getDependees(ruleID, specialIDs, normalQueue, specialQueue, pendingSpecials);
                            specialIDs = null;
                        }
                    } else if (areTasksDone() && specialQueue.peek() == null) {
                        if (specialIDs != null && specialIDs.size() > 0) {
                            getDependees(ruleID, specialIDs, normalQueue, specialQueue, pendingSpecials);
                            specialIDs = null;
                        } else {
                            break;
                        }
                    } else {
                        try {
                            // Tasks are still running and may add IDs, so the loop waits briefly
                            // and polls again.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            // ignored
                        }
                    }

                    // check to see whether we should abort the method
                    if (m_shutdown.get()) {
                        break;
                    }
                }
            }

            // there are two possibilities: there are normal rules
            // left (only normal jobs will cause the threads to hang)

            Map<Integer, Map<String, Set<Integer>>> currentIDs = null;
            // Each maps a dependee to its dependent CUIDs, and each dependent to the rule IDs
            // linking them. reverseBuildDependencyInfo uses this to rebuild every link when the
            // dependee comes back from the query.
            Map<String, Map<String, Set<Integer>>> currentCUIDs = null;

            for (;;) {
                NormalQueueItem pending = null;
                try {
                    pending = normalQueue.poll(0, TimeUnit.NANOSECONDS);
                } catch (InterruptedException e) {
                    LOG.warn("System is shutting down");
                    return;
                }
                if (pending != null) {
                    Object dependee = pending.dependeeIDorCUID;

                    // we put the ID object into the map based on its CUID and
                    // ID
                    if (dependee instanceof String) {
                        String dependeeCUID = (String) dependee;

                        // each dependee (each object can have multiple
                        // relationships)
                        if (m_resultListener.hasVisited(dependeeCUID)) {
                            // just process the dependency information
                            visitedDependencyInfo(pending.dependentCUID, dependeeCUID, pending.ruleID);
                        } else {
                            if (currentCUIDs == null) {
                                currentCUIDs = new HashMap<String, Map<String, Set<Integer>>>();
                            }

                            // Grouping here means a dependee reached from several dependents, or
                            // by several rules, is queried once. For example, A and B both
                            // reaching X under rule 7 give X -> {A:{7}, B:{7}}.
                            Map<String, Set<Integer>> dependents = currentCUIDs.get(dependeeCUID);
                            if (dependents == null) {
                                dependents = new HashMap<String, Set<Integer>>();
                                currentCUIDs.put(dependeeCUID, dependents);
                            }

                            Set<Integer> ruleIDs = dependents.get(pending.dependentCUID);
                            if (ruleIDs == null) {
                                ruleIDs = new HashSet<Integer>();
                                dependents.put(pending.dependentCUID, ruleIDs);
                            }
                            ruleIDs.add(pending.ruleID);
                        }
                    } else {
                        Integer dependeeID = (Integer) dependee;
                        // each dependee (each object can have multiple
                        // relationships)

                        if (m_resultListener.hasVisited(dependeeID)) {
                            visitedDependencyInfo(pending.dependentCUID, dependeeID, pending.ruleID);
                        } else {
                            if (currentIDs == null) {
                                currentIDs = new HashMap<Integer, Map<String, Set<Integer>>>();
                            }

                            Map<String, Set<Integer>> dependents = currentIDs.get(dependeeID);
                            if (dependents == null) {
                                dependents = new HashMap<String, Set<Integer>>();
                                currentIDs.put(dependeeID, dependents);
                            }

                            Set<Integer> ruleIDs = dependents.get(pending.dependentCUID);
                            if (ruleIDs == null) {
                                ruleIDs = new HashSet<Integer>();
                                dependents.put(pending.dependentCUID, ruleIDs);
                            }
                            ruleIDs.add(pending.ruleID);
                        }
                    }

                    // Counts distinct pending dependees across both maps. For example, 600 CUIDs
                    // plus 400 IDs reach 1000 and trigger one NormalTask for both maps.
                    int size = 0;
                    if (currentCUIDs != null)
                        size = size + currentCUIDs.size();
                    if (currentIDs != null)
                        size = size + currentIDs.size();

                    if (size >= 1000 && !m_shutdown.get()) {
                        getDependees(currentIDs, currentCUIDs, normalQueue, pendingSpecials);
                        currentIDs = null;
                        currentCUIDs = null;
                    }
                } else if (areTasksDone() && normalQueue.peek() == null) {
                    int size = 0;
                    if (currentCUIDs != null)
                        size = size + currentCUIDs.size();
                    if (currentIDs != null)
                        size = size + currentIDs.size();

                    if (size > 0 && !m_shutdown.get()) {
                        getDependees(currentIDs, currentCUIDs, normalQueue, pendingSpecials);
                        currentIDs = null;
                        currentCUIDs = null;
                    } else {
                        break;
                    }
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // ignored
                    }
                }

                // check to see whether we should abort the method
                if (m_shutdown.get()) {
                    break;
                }
            }

            // The traversal ends only when both queues are empty after the normal phase. Otherwise
            // the outer loop goes back to the special rules that the normal tasks added.
            if ((normalQueue.size() == 0 && pendingSpecials.isEmpty()) || m_shutdown.get()) {
                waitAllTasks();

                // After a shutdown the post-filter pass is skipped and only the flush runs.
                if (!m_shutdown.get() && m_postFilter != null && m_postFilter.length() > 0) {
                    // post-filter is not empty, we need to query the server
                    // again for the collected objects
                    Set<Integer> resultIDs = m_resultListener.getResultIDs();

                    // With nothing collected, the method returns here, before the flush.
                    if (resultIDs.size() == 0) {
                        return;
                    }

                    List<Integer> qryIDs = null;

                    Iterator<Integer> idIter = resultIDs.iterator();
                    while (idIter.hasNext()) {

                        Integer qryID = idIter.next();

                        if (qryIDs == null) {
                            qryIDs = new ArrayList<Integer>();
                        }
                        qryIDs.add(qryID);

                        // Collected IDs are re-queried in batches of 1000 under the post filter,
                        // using the caller's original properties.
                        if (qryIDs.size() == 1000 || idIter.hasNext() == false) {

                            Runnable task = new QueryTask(qryIDs);
                            addTask(task);

                            qryIDs = null;
                        }
                    }
                    // Waiting also rethrows the first failure of any QueryTask.
                    waitAllTasks();
                }

                m_resultListener.flush();
                return;
            }
        }
    }

    /**
     * True when the pool reports no task in process. Callers also check their queue for emptiness,
     * because items can be queued by tasks that just finished.
     */
    private boolean areTasksDone()
    {
        return m_pool.tasksInProcess() == 0;
    }

    /**
     * Polls every 10 ms until no task is in process or shutdown is flagged. An interrupt ends the
     * wait early, but collected failures are still drained. Every failure is logged, and only the
     * first is rethrown, wrapped in DMException.ExceptionWrapper.
     */
    private void waitAllTasks() throws DMException
    {
        try {
            while (!m_shutdown.get() && m_pool.tasksInProcess() != 0) {
                Thread.sleep(10);
            }
        } catch (InterruptedException ie) {
            LOG.warn("System is shutting down:" + ie);
        }

        Throwable first = null;

        // we need to handle exceptions if any
        while (!m_throwables.isEmpty()) {
            Throwable e = m_throwables.poll();
            if (e != null) {
                if (first == null) {
                    first = e;
                }
                LOG.warn("Got exception:" + e);
            }
        }

        if (first != null) {
            throw new DMException.ExceptionWrapper(first);
        }
    }

    private void addTask(Runnable task)
    {
        m_pool.execute(task);
    }

    /**
     * Runs the post-filter pass for one batch. The result listener is passed directly as the
     * object listener, so matching objects go to it with no further traversal.
     */
    private class QueryTask implements Runnable
    {
        private Collection<Integer> m_qryIDs;

        QueryTask(Collection<Integer> qryIDs)
        {
            m_qryIDs = qryIDs;
        }

        public void run()
        {
            final Scope.Scoper scoper = TraceLog.M.asyncStep(asyncStepSpec, "Dependency Manager", Thread.currentThread().getName())
                    .scope("QueryTask");
            try {
                m_srcRepoMgr.getSpecifiedObjects(m_qryIDs, null, m_orgQryProps, m_postFilter, m_resultListener);
            } catch (Throwable e) {
                LOG.warn("Catch throwable:" + e);
                if (m_throwables != null) {
                    m_throwables.add(e);
                } else {
                    LOG.error("Dependency finder has been cleared", e);
                }
            } finally {
                scoper.close();
            }
        }
    }

    /**
     * Queries one starting batch of IDs or CUIDs. Its QueryListener gets no dependee maps, so
     * every returned object counts as a valid starting point.
     */
    private class StartTask implements Runnable
    {
        private Set<Integer> m_qryIDs;
        private Set<String> m_qryCUIDs;
        private LinkedBlockingQueue<NormalQueueItem> m_normalQueue;
        private SyncMap<Integer, Integer> m_pendingSpecials;

        StartTask(Set<Integer> qryIDs, Set<String> qryCUIDs, LinkedBlockingQueue<NormalQueueItem> normalQueue,
                SyncMap<Integer, Integer> pendingSpecials)
        {
            m_qryIDs = qryIDs;
            m_qryCUIDs = qryCUIDs;
            m_normalQueue = normalQueue;
            m_pendingSpecials = pendingSpecials;
        }

        public void run()
        {
            final Scope.Scoper scoper = TraceLog.M.asyncStep(asyncStepSpec, "Dependency Manager", Thread.currentThread().getName())
                    .scope("StartTask");
            try {
                // Null maps make reverseBuildDependencyInfo return true, since starting objects
                // have no dependent whose link needs recording.
                QueryListener qryListener = new QueryListener(null, null, m_normalQueue, m_pendingSpecials);
                m_srcRepoMgr.getSpecifiedObjects(m_qryIDs, m_qryCUIDs, m_queryProps, m_preFilter, qryListener);
            } catch (Throwable e) {
                LOG.warn("Catch throwable", e);
                if (m_throwables != null) {
                    m_throwables.add(e);
                } else {
                    LOG.error("Dependency finder has been cleared", e);
                }
            } finally {
                scoper.close();
            }
        }
    }

    void getDependees(Set currentSet, LinkedBlockingQueue<NormalQueueItem> normalQueue, SyncMap<Integer, Integer> pendingSpecials)
    {
        Object firstItem = currentSet.iterator().next();
        if (firstItem instanceof String) {
            Runnable task = new StartTask(null, currentSet, normalQueue, pendingSpecials);
            addTask(task);
        } else {
            Runnable task = new StartTask(currentSet, null, normalQueue, pendingSpecials);
            addTask(task);
        }
    }

    /**
     * Queries one batch of discovered dependees. The map keys give the IDs and CUIDs to fetch, and
     * the map values let the listener rebuild each dependent link.
     */
    private class NormalTask implements Runnable
    {
        private Map<Integer, Map<String, Set<Integer>>> m_currentIDs;
        private Map<String, Map<String, Set<Integer>>> m_currentCUIDs;
        private LinkedBlockingQueue<NormalQueueItem> m_normalQueue;
        private SyncMap<Integer, Integer> m_pendingSpecials;

        NormalTask(Map<Integer, Map<String, Set<Integer>>> currentIDs, Map<String, Map<String, Set<Integer>>> currentCUIDs,
                LinkedBlockingQueue<NormalQueueItem> normalQueue, SyncMap<Integer, Integer> pendingSpecials)
        {
            m_currentIDs = currentIDs;
            m_currentCUIDs = currentCUIDs;
            m_normalQueue = normalQueue;
            m_pendingSpecials = pendingSpecials;
        }

        public void run()
        {
            final Scope.Scoper scoper = TraceLog.M.asyncStep(asyncStepSpec, "Dependency Manager", Thread.currentThread().getName())
                    .scope("NormalTask");
            try {
                // The same maps go to the listener so each returned object can be matched back to
                // the dependents and rules that requested it.
                QueryListener qryListener = new QueryListener(m_currentIDs, m_currentCUIDs, m_normalQueue, m_pendingSpecials);
                // query all the IDs and CUIDs of this batch
                m_srcRepoMgr.getSpecifiedObjects(m_currentIDs == null ? null : m_currentIDs.keySet(), m_currentCUIDs == null ? null
                        : m_currentCUIDs.keySet(), m_queryProps, m_preFilter, qryListener);
            } catch (Throwable e) {
                LOG.warn("Catch throwable:" + e);
                if (m_throwables != null) {
                    m_throwables.add(e);
                } else {
                    LOG.error("Dependency finder has been cleared", e);
                }
            } finally {
                scoper.close();
            }
        }
    }

    /**
     * Wraps the two grouped maps into a NormalTask. Either map may be null when the batch has only
     * IDs or only CUIDs.
     */
    void getDependees(Map<Integer, Map<String, Set<Integer>>> currentIDs, Map<String, Map<String, Set<Integer>>> currentCUIDs,
            LinkedBlockingQueue<NormalQueueItem> normalQueue, SyncMap<Integer, Integer> pendingSpecials)
    {
        Runnable task = new NormalTask(currentIDs, currentCUIDs, normalQueue, pendingSpecials);
        addTask(task);
    }

    /**
     * Handles a rule that finds dependees from the other side. It pages through objects using the
     * rule's filter and query property, and the listener reads that property on each result to
     * learn which object depends on it.
     */
    private class SpecialTask implements Runnable
    {
        private Integer m_ruleID;
        private Set<Integer> m_objIDs;
        private LinkedBlockingQueue<NormalQueueItem> m_normalQueue;
        private LinkedBlockingQueue<Integer> m_specialQueue;
        private SyncMap<Integer, Integer> m_pendingSpecials;

        SpecialTask(Integer ruleID, Set<Integer> objIDs, LinkedBlockingQueue<NormalQueueItem> normalQueue,
                LinkedBlockingQueue<Integer> specialQueue, SyncMap<Integer, Integer> pendingSpecials)
        {
            m_ruleID = ruleID;
            m_objIDs = objIDs;
            m_normalQueue = normalQueue;
            m_specialQueue = specialQueue;
            m_pendingSpecials = pendingSpecials;
        }

        public void run()
        {
            final Scope.Scoper scoper = TraceLog.M.asyncStep(asyncStepSpec, "Dependency Manager", Thread.currentThread().getName())
                    .scope("SpecialTask");
            try {
                IDependencyRule rule = m_ruleCacheMgr.get(m_ruleID);
                // An uncached rule is logged and the batch is dropped. No failure is recorded, so
                // the traversal does not fail because of it.
                if (rule == null) {
                    LOG.error("Internal error, cache invalid rule object:" + m_ruleID);
                    return;
                }

                SpecialQueryListener listener = new SpecialQueryListener(rule, m_normalQueue, m_specialQueue, m_pendingSpecials);
                m_srcRepoMgr.pagingGetObjects(m_objIDs, m_queryProps, m_preFilter, listener, rule.getFilter(), rule.getQueryProperty());

            } catch (Throwable e) {
                LOG.warn("Catch throwable:" + e);
                if (m_throwables != null) {
                    m_throwables.add(e);
                } else {
                    LOG.error("Dependency finder has been cleared", e);
                }
            } finally {
                scoper.close();
            }
        }
    }

    /**
     * Wraps one batch of IDs for a single special rule. The rule's own queue is passed along so
     * the task can add more IDs to it directly.
     */
    void getDependees(Integer ruleID, Set<Integer> objIDs, LinkedBlockingQueue<NormalQueueItem> normalQueue,
            LinkedBlockingQueue<Integer> specialQueue, SyncMap<Integer, Integer> pendingSpecials)
    {
        Runnable task = new SpecialTask(ruleID, objIDs, normalQueue, specialQueue, pendingSpecials);
        addTask(task);
    }

    /**
     * Runs every cached rule against each object. A rule applies when its dependent kind is empty
     * or matches the object's kind exactly (case-sensitive), and the kind is not in its excluded
     * set. The rule's type then selects the finder. A type other than 0 to 3 is silently skipped.
     */
    void findObjectDependees(List<IInfoObject> inputObjs, DependeeListener depListener) throws SDKException, OMException, DMException
    {
        Collection<Integer> ruleIDs = m_ruleMgr.getRules();
        // With no rules, nothing can be found, so the per-object work is skipped entirely.
        if (ruleIDs.size() <= 0) { // try to avoid to save cycles if ruleIDs is
                                   // empty
            return;
        }

        for (IInfoObject inputObj : inputObjs) {

            // the iteration should be done on objects here to minimize number
            // of invocations to the object methods.
            String objKind = inputObj.getKind();

            // do we have to manage some dependency rules ? See if rules are
            // applicable to the current input object.
            for (Integer ruleID : ruleIDs) {
                IDependencyRule rule = m_ruleCacheMgr.get(ruleID);
                String applicableDependentKind = rule.getApplicableDependentKind();

                if ((applicableDependentKind == null) || (applicableDependentKind.length() <= 0)
                        || (objKind.compareTo(applicableDependentKind) == 0)) {
                    if (rule.getExcludedDependentKinds().contains(objKind)) {
                        continue;
                    }
                    // Yes, the rule is applicable to the current dependent
                    // object.
                    // => retrieve dependees according to the rule type
                    int depType = rule.getDependencyType();
                    switch (depType) {

                    case 0: // relationship
                        m_relationshipBasedFinder.getDependees(inputObj, rule, depListener);
                        break;
                    case 1: // property
                        m_propertyBasedFinder.getDependees(inputObj, rule, depListener);
                        break;
                    case 2: // custom
                        m_customBasedFinder.getDependees(inputObj, rule, depListener);
                        break;
                    case 3: // security
                        m_securityBasedFinder.getDependees(inputObj, rule, depListener);
                        break;
                    }
                }
            }
        }
    }

    private class QueryListener implements IObjectListener
    {
        private DependeeListener m_depListener;
        private Map<Integer, Map<String, Set<Integer>>> m_currentIDs;
        private Map<String, Map<String, Set<Integer>>> m_currentCUIDs;

        public QueryListener(Map<Integer, Map<String, Set<Integer>>> currentIDs, Map<String, Map<String, Set<Integer>>> currentCUIDs,
                LinkedBlockingQueue<NormalQueueItem> normalQueue, SyncMap<Integer, Integer> pendingSpecials)
        {
            m_depListener = new DependeeListener(normalQueue, pendingSpecials);
            m_currentIDs = currentIDs;
            m_currentCUIDs = currentCUIDs;
        }

        /**
         * An object is expanded only if at least one requested link accepted it and addIfAbsent
         * added it just now. This keeps an object returned by two concurrent tasks from being
         * processed twice. Security is cached before the rules run on these objects, and output is
         * written after their dependees have been queued.
         */
        public void notify(Collection<IInfoObject> objs) throws SDKException, OMException, DMException
        {
            List<IInfoObject> validObjs = new ArrayList<IInfoObject>();

            for (IInfoObject depObj : objs) {
                boolean bValidDependency = reverseBuildDependencyInfo(depObj, m_currentIDs, m_currentCUIDs);
                if (bValidDependency) {
                    boolean bAdded = m_resultListener.addIfAbsent(depObj);
                    if (bAdded) {
                        validObjs.add(depObj);
                    }
                }
            }

            if (validObjs.size() > 0) {
                cacheSecurity(validObjs);
                findObjectDependees(validObjs, m_depListener);
                m_resultListener.writeToOutput(validObjs);
            }
        }
    }

    /**
     * Listener for SpecialTask results. Each returned object is a dependee, and its dependent is
     * the object named by the rule's query property.
     */
    private class SpecialQueryListener implements IObjectListener
    {
        private IDependencyRule m_rule;
        private DependeeListener m_depListener;

        public SpecialQueryListener(IDependencyRule rule, LinkedBlockingQueue<NormalQueueItem> normalQueue,
                LinkedBlockingQueue<Integer> specialQueue, SyncMap<Integer, Integer> pendingSpecials)
        {
            m_rule = rule;
            m_depListener = new DependeeListener(rule.getID(), normalQueue, specialQueue, pendingSpecials);
        }

        public void notify(Collection<IInfoObject> objs) throws SDKException, OMException, DMException
        {
            List<IInfoObject> validObjs = new ArrayList<IInfoObject>();

            for (IInfoObject depObj : objs) {
                int depID = depObj.getID();
                IProperty dependentProp = PropertyLocator.getProperty(depObj, m_rule.getQueryProperty());
                // An object without the query property is logged and skipped. The other objects in
                // the page are still processed.
                if (dependentProp == null) {
                    LOG.error("Internal error, we cannot find the property:" + m_rule.getQueryProperty() + " in the object:" + depID
                            + ", title:" + depObj.getTitle());
                    continue;
                }
                Integer dependentID = (Integer) dependentProp.getValue();
                // A zero reference is replaced as the comments below describe. For example, an
                // object with ID 50 whose property is 0 gets dependent 23, and only depID 18 gets
                // 4.
                if (dependentID == 0) {
                    // no responsible object is set
                    if (depID == 18) {
                        // administrator
                        dependentID = 4;
                    } else {
                        // for all other objects, the responsible one is the Everyone
                        // group (SI_ID=23)
                        dependentID = 23;
                    }
                }

                // The dependent must already be known to the result listener. If no CUID is found
                // for it, the object is dropped.
                String dependentCUID = m_resultListener.getCUID(dependentID);
                if (dependentCUID != null) {
                    // False means the rule's dependee kind does not match. The object is then
                    // neither collected nor expanded.
                    boolean bNeedItsDependency = buildDependencyInfo(dependentCUID, depObj, m_rule);
                    if (bNeedItsDependency) {
                        boolean bAdded = m_resultListener.addIfAbsent(depObj);
                        if (bAdded) {
                            validObjs.add(depObj);
                        }
                    }
                }
            }

            if (validObjs.size() > 0) {
                cacheSecurity(validObjs);
                findObjectDependees(validObjs, m_depListener);
                m_resultListener.writeToOutput(validObjs);
            }
        }
    }

    /**
     * The link is recorded without fetching the object again. The kind check in the last overload
     * relies on data the result listener already holds.
     */
    void visitedDependencyInfo(String dependentCUID, String dependeeCUID, Integer ruleID) throws SDKException, OMException, DMException
    {
        IDependencyRule rule = m_ruleCacheMgr.get(ruleID);
        visitedDependencyInfo(dependentCUID, dependeeCUID, rule);
    }

    void visitedDependencyInfo(String dependentCUID, Integer dependeeID, Integer ruleID) throws SDKException, OMException, DMException
    {
        IDependencyRule rule = m_ruleCacheMgr.get(ruleID);
        visitedDependencyInfo(dependentCUID, dependeeID, rule);
    }

    /**
     * Resolves the dependee's CUID through the result listener, because links are stored by CUID
     * only.
     */
    void visitedDependencyInfo(String dependentCUID, Integer dependeeID, IDependencyRule rule) throws SDKException, OMException,
            DMException
    {
        // we need to find its dependee CUID
        String dependeeCUID = m_resultListener.getCUID(dependeeID);
        visitedDependencyInfo(dependentCUID, dependeeCUID, rule);
    }

    void visitedDependencyInfo(String dependentCUID, String dependeeCUID, IDependencyRule rule) throws SDKException, OMException,
            DMException
    {
        boolean bValid = true;

        // Unlike buildDependencyInfo, the kind test here goes through the result listener, because
        // the dependee object is not at hand.
        String applicableDependeeKind = rule.getApplicableDependeeKind();
        if ((applicableDependeeKind != null) && (applicableDependeeKind.length() > 0)) {
            bValid = m_resultListener.isDependeeKind(applicableDependeeKind, dependeeCUID);
        }

        if (bValid)
            m_resultListener.addDependencyInfo(dependentCUID, dependeeCUID, rule.getDependencyType());
    }

    /**
     * Records one dependent-to-dependee link under a rule. It returns true only when the link is
     * accepted, which tells the caller the dependee should be collected and expanded.
     */
    boolean buildDependencyInfo(String dependentCUID, IInfoObject dependee, IDependencyRule rule) throws SDKException, OMException,
            DMException
    {
        String dependeeCUID = dependee.getCUID();

        String applicableDependeeKind = rule.getApplicableDependeeKind();
        int dependencyType = rule.getDependencyType();

        // A null or empty applicable kind accepts any dependee. Otherwise the kinds must match ignoring
        // case, and false keeps the object out of the results.
        if (applicableDependeeKind == null || applicableDependeeKind.length() == 0
                || dependee.getKind().compareToIgnoreCase(applicableDependeeKind) == 0) {
            m_resultListener.addDependencyInfo(dependentCUID, dependeeCUID, dependencyType);

            if (LOG.isDebugEnabled()) {
                LOG.debug("Dependency Type:" + dependencyType + "   " + dependentCUID + ": " + "     " + dependeeCUID + "-"
                        + dependee.getKind() + ": " + dependee.getTitle());
            }
        } else {
            // just continue for the next dependee object
            if (LOG.isDebugEnabled()) {
                LOG.debug("Not applicable dependency kind, skip dependency object:" + dependeeCUID + " kind:" + applicableDependeeKind
                        + " for object:" + dependentCUID);
            }
            return false;
        }

        return true;
    }

    boolean buildDependencyInfo(String dependentCUID, IInfoObject dependee, int ruleID) throws SDKException, OMException, DMException
    {
        IDependencyRule rule = m_ruleCacheMgr.get(ruleID);
        return buildDependencyInfo(dependentCUID, dependee, rule);
    }

    /**
     * Null maps mean a starting batch, and every object is accepted. Otherwise the object is
     * looked up both by ID and by CUID, since either map may hold it. It is accepted if any link
     * recorded for it passes its rule's kind test.
     */
    boolean reverseBuildDependencyInfo(IInfoObject depObj, Map<Integer, Map<String, Set<Integer>>> currentIDs,
            Map<String, Map<String, Set<Integer>>> currentCUIDs) throws SDKException, OMException, DMException
    {
        if (currentIDs == null && currentCUIDs == null) {
            return true;
        }

        boolean bNeedItsDependee = false;

        int depID = depObj.getID();
        String depCUID = depObj.getCUID();

        Map<String, Set<Integer>> dependents = null;
        if (currentIDs != null) {
            dependents = currentIDs.get(depID);
            if (dependents != null) {
                bNeedItsDependee |= buildDependencyInfo(depObj, dependents);
            }
        }

        if (currentCUIDs != null) {
            dependents = currentCUIDs.get(depCUID);
            if (dependents != null) {
                bNeedItsDependee |= buildDependencyInfo(depObj, dependents);
            }
        }

        return bNeedItsDependee;
    }

    /**
     * Walks every dependent and every rule requesting this object. The |= operator does not
     * short-circuit, so every link is recorded even after one has already succeeded.
     */
    private boolean buildDependencyInfo(IInfoObject depObj, Map<String, Set<Integer>> dependents) throws DMException, OMException,
            SDKException
    {
        boolean bNeedItsDependee = false;

        for (Map.Entry<String, Set<Integer>> dependentEntry : dependents.entrySet()) {
            // set up the dependency relationship
            String dependentCUID = dependentEntry.getKey();
            Set<Integer> ruleIDs = dependentEntry.getValue();

            for (Integer ruleID : ruleIDs) {
                bNeedItsDependee |= buildDependencyInfo(dependentCUID, depObj, ruleID);
            }
        }
        return bNeedItsDependee;
    }

    /**
     * Collects the dependees the finders report. In normal mode (rule ID -1), special work goes to
     * pendingSpecials. In special mode, matches for the running rule go straight into that rule's
     * queue.
     */
    class DependeeListener
    {
        private Integer m_specialRuleID;
        private LinkedBlockingQueue<NormalQueueItem> m_normalQueue;
        private LinkedBlockingQueue<Integer> m_specialQueue;
        private SyncMap<Integer, Integer> m_pendingSpecials;

        DependeeListener(LinkedBlockingQueue<NormalQueueItem> normalQueue, SyncMap<Integer, Integer> pendingSpecials)
        {
            m_specialRuleID = -1;
            m_normalQueue = normalQueue;
            m_specialQueue = null;
            m_pendingSpecials = pendingSpecials;
        }

        DependeeListener(Integer ruleID, LinkedBlockingQueue<NormalQueueItem> normalQueue, LinkedBlockingQueue<Integer> specialQueue,
                SyncMap<Integer, Integer> pendingSpecials)
        {
            m_specialRuleID = ruleID;
            m_normalQueue = normalQueue;
            m_specialQueue = specialQueue;
            m_pendingSpecials = pendingSpecials;
        }

        /**
         * Feeding the running rule's own queue lets the driver, which is polling that queue, pick
         * the ID up in the same drain. Any other special rule waits in pendingSpecials for a later
         * pass.
         */
        void addSpecial(IInfoObject obj, IDependencyRule rule)
        {
            if (m_specialRuleID != -1 && m_specialRuleID == rule.getID()) {
                // the special rule currently running takes the object
                // directly
                m_specialQueue.offer(obj.getID());
            } else {
                m_pendingSpecials.put(rule.getID(), obj.getID());
            }
        }

        /**
         * Ignores negative IDs with a warning, and maps zero to 4 or 23 as commented. It never
         * follows 4. An already visited dependee only gets its link recorded. Otherwise a
         * NormalQueueItem is queued for the driver.
         */
        void addNewID(String dependentCUID, Integer newDependeeID, IDependencyRule rule) throws SDKException, OMException, DMException
        {
            if (newDependeeID < 0) {
                // newDependeeID may be -1
                String ruleName = rule.getTitle();
                LOG.warn("Invalid id found - Object cuid[" + dependentCUID + "] rule [" + ruleName + "] invalid id[" + newDependeeID + "]");
                return;
            }

            Integer dependeeID = newDependeeID;
            if (dependeeID == 0) {
                // 4 = Administrator(id)
                // AWigQI18AAZJoXfRHLzWJ2c = Administrator (cuid)
                if (dependentCUID.equals("AWigQI18AAZJoXfRHLzWJ2c") == true) {
                    dependeeID = 4;
                } else {
                    // EveryOne Group
                    dependeeID = 23;
                }
            }

            // the Administrator is not followed as a dependee
            if (dependeeID == 4 /*Administrator*/
            ) {
                return;
            }

            if (m_resultListener.hasVisited(dependeeID)) {
                // only set up the dependee/dependent relationship
                visitedDependencyInfo(dependentCUID, dependeeID, rule);
            } else {
                NormalQueueItem item = new NormalQueueItem(dependentCUID, dependeeID, rule.getID());
                m_normalQueue.add(item);
            }
        }

        /**
         * The CUID path has no zero or negative handling. An unvisited CUID is queued, and a
         * visited one only gets its link recorded.
         */
        void addNewCUID(String dependentCUID, String newDependeeCUID, IDependencyRule rule) throws SDKException, OMException,
                DMException
        {
            if (m_resultListener.hasVisited(newDependeeCUID)) {
                // just process the dependency information for the
                // relationship, but do not query for
                // this object.
                visitedDependencyInfo(dependentCUID, newDependeeCUID, rule);

            } else {
                NormalQueueItem item = new NormalQueueItem(dependentCUID, newDependeeCUID, rule.getID());
                m_normalQueue.add(item);
            }
        }
    }

    /**
     * Caches the security information of the given objects through the security cache controller admin, which
     * helps to improve query performance.
     * 
     * @param objs - a collection of IInfoObjects from a recent call to getSpecifiedObjects.
     * @throws SDKException
     */
    private void cacheSecurity(Collection<IInfoObject> objs) throws SDKException
    {
        // Does nothing unless some rule is security based and a repository session exists. The
        // content version then selects between the two cache admin interfaces, each filled between
        // batch and commit.
        if (m_ruleMgr.hasSecurityBasedRule()) {
            if (m_srcRepoMgr.getRepositorySession() != null) {
                int currentVersion = m_srcRepoMgr.getContentVersion();
                if (currentVersion >= 1200) {
                    ISecCacheControllerAdmin cacheAdmin = m_srcRepoMgr.getRepositorySession().getSecurityInfoMgr().getSecCacheAdmin();
                    cacheAdmin.batch();
                    for (IInfoObject obj : objs) {
                        // Cache the explicit permissions
                        int objectID = obj.getID();
                        cacheAdmin.cacheExplicitPrincipals(objectID);
                        // Cache the explicit roles
                        cacheAdmin.cacheExplicitRoles(objectID);
                    }
                    cacheAdmin.commit();
                } else {
                    IEnterpriseSessionSecurity sessionSec = (IEnterpriseSessionSecurity) m_srcRepoMgr.getRepositorySession();
                    ICacheControllerAdmin cacheAdmin = sessionSec.getSecuritySession().getSecCacheAdmin();

                    // Populate the cache in one batch
                    cacheAdmin.batch();

                    for (IInfoObject obj : objs) {
                        // The older interface is keyed by "#" followed by the object ID, together
                        // with the object's prog ID.
                        cacheAdmin.cachePrincipals("#" + obj.getID(), obj.getProgID());
                    }
                    cacheAdmin.commit();
                }
            }
        }
    }

    void shutdown()
    {
        // compareAndSet makes sure only the first caller shuts the pool down. The driver loops see
        // the flag and stop.
        if (m_shutdown.compareAndSet(false, true)) {
            m_pool.shutdown();
        }
    }

    /**
     * Always calls shutdownNow on the pool, even when shutdown already set the flag, so it can
     * follow a plain shutdown.
     */
    void shutdownNow()
    {
        m_shutdown.compareAndSet(false, true);
        m_pool.shutdownNow();
    }

    boolean isShutdown()
    {
        return m_shutdown.get();
    }
}
