package com.torvevia.framework.dependency.dm.internal;

import com.crystaldecisions.celib.holder.ObjectHolder;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A combination of a HashMap and BlockingQueue to make a threadsafe mapping object.
 */
class SyncMap<K, E>
{
    /**
     * Every access locks this map; each key's elements stay in arrival order in their queue.
     */
    private HashMap<K, LinkedBlockingQueue<E>> m_map;

    SyncMap()
    {
        m_map = new HashMap<K, LinkedBlockingQueue<E>>();
    }

    void put(K key, E item)
    {
        synchronized (m_map) {
            LinkedBlockingQueue<E> value = m_map.get(key);
            if (value == null) {
                value = new LinkedBlockingQueue<E>();
                m_map.put(key, value);
            }
            value.add(item);
        }
    }

    // Picks any key from the map, removes it along with the LinkedBlockingQueue that
    // contains the elements, and returns the key with that queue in value
    K removeFirst(ObjectHolder value)
    {
        synchronized (m_map) {
            if (m_map.isEmpty()) {
                return null;
            }
            // The key taken follows HashMap iteration order, not insertion order; on an empty map
            // null is returned and the holder is left unchanged.
            K key = m_map.keySet().iterator().next();
            value.set(m_map.remove(key));
            return key;
        }
    }

    boolean isEmpty()
    {
        synchronized (m_map) {
            return m_map.isEmpty();
        }
    }

}
