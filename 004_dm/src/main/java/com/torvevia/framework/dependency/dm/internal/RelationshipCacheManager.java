/*
 * Keeps one map from info-object ID to info object, shared by the whole process and reached
 * through a singleton that a nested holder class creates on first use. add keys each object by its
 * own ID, replacing any earlier object with that ID. get returns null on a miss.
 */
package com.torvevia.framework.dependency.dm.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.HashMap;
import java.util.Map;

public class RelationshipCacheManager {

	private Map<Integer, IInfoObject> m_IDcache = new HashMap<Integer, IInfoObject>();

	// this is not synchronized
	public static RelationshipCacheManager getInstance() {
		return nested.instance;
	}

	static class nested {
		static final RelationshipCacheManager instance = new RelationshipCacheManager();
	}

	private RelationshipCacheManager() {
	}

	IInfoObject get(int id) {
		return m_IDcache.get(id);
	}

	void add(IInfoObject obj) throws SDKException {
		m_IDcache.put(obj.getID(), obj);
	}

}
