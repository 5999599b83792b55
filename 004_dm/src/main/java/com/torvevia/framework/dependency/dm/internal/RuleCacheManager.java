/*
 * Holds dependency rules indexed by both CUID and ID, so either key reaches the same rule; add
 * fills both maps, and get returns null for an unknown key.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.crystaldecisions.sdk.exception.SDKException;

import java.util.HashMap;
import java.util.Map;

class RuleCacheManager {
    private final Map<Integer, IDependencyRule> m_IDcache = new HashMap<>();
    private final Map<String, IDependencyRule> m_CUIDCache = new HashMap<>();

    /**
     * Each call builds a new, empty cache, so instances share no rules.
     */
    static RuleCacheManager getInstance() {
        return new RuleCacheManager();
    }

    private RuleCacheManager() {
    }

    IDependencyRule get(String cuid) {
        return m_CUIDCache.get(cuid);
    }

    IDependencyRule get(int id) {
        return m_IDcache.get(id);
    }

    void add(IDependencyRule obj) throws SDKException {
        m_CUIDCache.put(obj.getCUID(), obj);
        m_IDcache.put(obj.getID(), obj);
    }
}
