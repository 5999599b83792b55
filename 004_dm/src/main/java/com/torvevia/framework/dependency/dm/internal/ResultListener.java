/*
 * Collects the objects reached during a dependency walk and records which IDs and CUIDs have been
 * visited, for use by concurrent worker threads. Output goes to an OMBatchWriter when an object
 * manager is given, or otherwise to a caller-supplied collection deduplicated by ID. The
 * visited-state maps are guarded by a read-write lock, dependency info by synchronizing on its
 * map, and the in-memory output by synchronizing on its ID set. setup prepares an instance and can
 * reuse it after clear. setupCache must run before addIfAbsent or isDependeeKind, because both
 * read the kind map it builds.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.IDependency;
import com.torvevia.framework.dependency.dm.IDependencyManagerCallback;
import com.torvevia.framework.dependency.dm.IDependencyManagerOptions;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ResultListener implements IObjectListener {
    private static final ILogger LOG = LoggerManager.getLogger(ResultListener.class);

    private OMBatchWriter m_OMOutput;
    private Collection<IInfoObject> m_memOutput;
    /**
     * IDs already copied to m_memOutput, used to drop duplicates; the set is also the lock object
     * for that output.
     */
    private Set<Integer> m_memOutputIDs;
    private IDependencyManagerCallback m_callback;
    /**
     * For each dependent CUID, maps its dependees' CUIDs to their dependency info; it is only
     * created when dependency info is requested.
     */
    private HashMap<String, Map<String, IDependency>> m_cuidResults;
    /**
     * Maps each applicable dependee kind named by the rules given to setupCache to the visited
     * CUIDs of that kind.
     */
    private Map<String, Collection<String>> m_applicableDependeeKind2CUIDs;
    /**
     * Visited IDs mapped to their CUIDs; together with m_visitedCUIDs it forms the visited set
     * that addIfAbsent checks.
     */
    private Map<Integer, String> m_ID2CUID;
    private Set<String> m_visitedCUIDs;
    private ReentrantReadWriteLock m_rwlock;
    private boolean m_directOutput;
    private boolean m_buildDepInfo;

    public ResultListener(IDependencyManagerOptions dmOptions, boolean bBuildDepInfo, IObjectManager omOutput, Collection<IInfoObject> memOutput) throws OMException {
        setup(dmOptions, bBuildDepInfo, omOutput, memOutput);
    }

    public void setup(IDependencyManagerOptions dmOptions, boolean bBuildDepInfo, IObjectManager omOutput, Collection<IInfoObject> memOutput) throws OMException {
        // An existing batch writer is reconfigured rather than replaced, and switching to memory
        // output shuts it down first.
        if (omOutput != null) {
            if (m_OMOutput == null)
                m_OMOutput = new OMBatchWriter(omOutput, dmOptions);
            else
                m_OMOutput.setup(omOutput, dmOptions);
        } else {
            if (m_OMOutput != null)
                m_OMOutput.shutdown();
            m_OMOutput = null;
            m_memOutput = memOutput;
            m_memOutputIDs = new HashSet<>();
        }
        m_callback = dmOptions.getCallback();
        m_buildDepInfo = bBuildDepInfo;
        if (m_buildDepInfo) {
            m_cuidResults = new HashMap<>();

        }
        m_ID2CUID = new HashMap<>();
        m_visitedCUIDs = new HashSet<>();
        // The lock is created once and survives later setup and clear calls.
        if (m_rwlock == null) {
            m_rwlock = new ReentrantReadWriteLock();
        }
        // setup always switches direct output back on after an earlier disableDirectOutput.
        m_directOutput = true;
    }

    /**
     * Drops the per-run state: afterwards notify discards objects, and the visited-state methods
     * must not be called until setup runs again.
     */
    public void clear() {
        if (m_OMOutput != null)
            m_OMOutput.clear();
        m_memOutput = null;
        m_memOutputIDs = null;
        m_callback = null;
        m_cuidResults = null;
        m_ID2CUID = null;
        m_visitedCUIDs = null;
        m_applicableDependeeKind2CUIDs = null;
    }

    public void disableDirectOutput() {
        m_directOutput = false;
    }

    public boolean useOMOutput() {
        return m_OMOutput != null;
    }

    @Override
    public void notify(Collection<IInfoObject> objs) throws SDKException, OMException, DMException {
        // When neither output is set, as after clear, the objects are dropped.
        if (m_OMOutput != null) {
            m_OMOutput.addAll(objs);
        } else if (m_memOutput != null) {
            Integer id;
            // worker threads write here at the same time
            synchronized (m_memOutputIDs) {
                for (IInfoObject obj : objs) {
                    id = obj.getID();
                    if (!m_memOutputIDs.contains(id)) {
                        m_memOutputIDs.add(id);
                        m_memOutput.add(obj);
                    }
                }
            }
        }
    }

    public void setupCache(RuleCacheManager ruleCacheMgr, Collection<Integer> ruleIDs) throws SDKException {
        m_applicableDependeeKind2CUIDs = new HashMap<>();
        Collection<String> cuids;
        // Each rule ID must already be in ruleCacheMgr. Rules without an applicable dependee kind
        // add nothing, and rules that name the same kind share one set.
        for (Integer ruleID : ruleIDs) {
            IDependencyRule rule = ruleCacheMgr.get(ruleID.intValue());
            String dependeeKind = rule.getApplicableDependeeKind();
            if (dependeeKind != null && dependeeKind.length() > 0) {
                if (!m_applicableDependeeKind2CUIDs.containsKey(dependeeKind)) {
                    cuids = new HashSet<>();
                    m_applicableDependeeKind2CUIDs.put(dependeeKind, cuids);
                }
            }
        }
    }

    /**
     * Returns true only for the first caller to add a given ID or CUID; the callback runs after
     * the lock is released.
     */
    public boolean addIfAbsent(IInfoObject obj) throws SDKException, OMException {
        int objID = obj.getID();
        String objCUID = obj.getCUID();

        // optimized for 'gets' assuming they are much more common than
        // 'writes'
        m_rwlock.readLock().lock();
        try {
            if (m_ID2CUID.containsKey(objID) || (m_visitedCUIDs.contains(objCUID))) {
                LOG.info("We have visited this object:" + objID + " name:" + obj.getTitle());
                return false;
            }
        } finally {
            m_rwlock.readLock().unlock();
        }
        // no lock upgrade!!!

        m_rwlock.writeLock().lock();
        // A ReentrantReadWriteLock read lock cannot be upgraded, so it is released first, and
        // another thread may add the same object in between. For example, two threads both pass
        // the read check; the first to take the write lock adds the object and returns true, and
        // the second returns false on this re-check.
        try {
            // no one else in write lock,.. check again to be sure,..
            if (m_ID2CUID.containsKey(objID) || (m_visitedCUIDs.contains(objCUID))) {
                LOG.info("We have visited this object:" + objID + " name:" + obj.getTitle());
                return false;
            }
            m_ID2CUID.put(objID, objCUID);
            m_visitedCUIDs.add(objCUID);

            // update cache
            String objKind = obj.getKind();
            // Only kinds registered by setupCache collect CUIDs; objects of other kinds are just
            // marked visited.
            Collection<String> cuids = m_applicableDependeeKind2CUIDs.get(objKind);
            if (cuids != null) {
                cuids.add(objCUID);
            }
        } finally {
            m_rwlock.writeLock().unlock();
        }
        if (m_callback != null) {
            m_callback.onFinish(obj.getCUID());
        }
        return true;
    }

    /**
     * Does nothing when dependency info was not requested. A repeated pair keeps its Dependency
     * object and takes the last dependencyType.
     */
    public void addDependencyInfo(String dependentCUID, String dependeeCUID, int dependencyType) throws SDKException, OMException, DMException {
        if (m_cuidResults == null) {
            return;
        }

        synchronized (m_cuidResults) {
            Map<String, IDependency> dependencies = m_cuidResults.get(dependentCUID);
            if (dependencies == null) {
                dependencies = new HashMap<>();
                m_cuidResults.put(dependentCUID, dependencies);
            }

            Dependency depInfo = (Dependency) dependencies.get(dependeeCUID);
            if (depInfo == null) {
                depInfo = new Dependency();
            }

            depInfo.setDependencyType(dependencyType);
            dependencies.put(dependeeCUID, depInfo);
        }
    }

    /**
     * Forwards to notify only until disableDirectOutput is called.
     */
    public void writeToOutput(Collection<IInfoObject> objs) throws OMException, DMException, SDKException {
        if (m_directOutput) {
            notify(objs);
        }
    }

    /**
     * Memory output needs no flush, so only the batch writer is flushed.
     */
    public void flush() throws OMException, DMException {
        if (m_OMOutput != null)
            m_OMOutput.flush();
    }

    /**
     * Returns the live map, not a copy; it is null after clear or when dependency info was never
     * requested.
     */
    public Map<String, Map<String, IDependency>> getResult() {
        return m_cuidResults;
    }

    /**
     * Returns the live key set of visited IDs without taking the read lock.
     */
    public Set<Integer> getResultIDs() {
        return m_ID2CUID.keySet();
    }

    public boolean hasVisited(Integer id) {
        m_rwlock.readLock().lock();
        try {
            return m_ID2CUID.containsKey(id);
        } finally {
            m_rwlock.readLock().unlock();
        }
    }

    public boolean hasVisited(String cuid) throws OMException {
        m_rwlock.readLock().lock();
        try {
            return m_visitedCUIDs.contains(cuid);
        } finally {
            m_rwlock.readLock().unlock();
        }
    }

    public boolean needDependencyInfo() {
        return m_buildDepInfo;
    }

    public String getCUID(Integer id) {
        m_rwlock.readLock().lock();
        try {
            return m_ID2CUID.get(id);
        } finally {
            m_rwlock.readLock().unlock();
        }
    }

    /**
     * True only when setupCache registered the kind and addIfAbsent recorded this CUID under that
     * kind.
     */
    public boolean isDependeeKind(String dependeeKind, String cuid) {
        m_rwlock.readLock().lock();
        try {
            Collection<String> cuids = m_applicableDependeeKind2CUIDs.get(dependeeKind);
            if (cuids == null) {
                return false;
            }
            return cuids.contains(cuid);
        } finally {
            m_rwlock.readLock().unlock();
        }
    }

    /**
     * Both shutdown variants act only on the batch writer and do nothing for memory output.
     */
    void shutdown() {
        if (m_OMOutput != null)
            m_OMOutput.shutdown();
    }

    void shutdownNow() {
        if (m_OMOutput != null)
            m_OMOutput.shutdownNow();
    }
}
