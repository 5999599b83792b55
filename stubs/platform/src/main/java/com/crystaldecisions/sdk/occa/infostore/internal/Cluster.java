// Stand-in for a repository server (cluster): named, in memory, each with its own SI_ID sequence,
// CUID index and content version. Objects are loaded from the text form TextBags reads; queries
// are answered by Query over the objects held.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class Cluster
{
    private static final Map<String, Cluster> s_clusters = new HashMap<String, Cluster>();

    private final String m_name;
    private final TreeMap<Integer, InfoObject> m_objects = new TreeMap<Integer, InfoObject>();
    private final Map<String, Integer> m_cuids = new HashMap<String, Integer>();
    private int m_nextID = 1000;
    private int m_version = 1400;

    private Cluster(String name)
    {
        m_name = name;
    }

    /** The cluster of that name, created empty on first use. */
    public static synchronized Cluster get(String name)
    {
        return s_clusters.computeIfAbsent(name.toLowerCase(), k -> new Cluster(name));
    }

    /** The cluster of that name, or null. */
    public static synchronized Cluster find(String name)
    {
        return name == null ? null : s_clusters.get(name.toLowerCase());
    }

    public String getName()
    {
        return m_name;
    }

    public synchronized int getEnterpriseVersion()
    {
        return m_version;
    }

    public synchronized void setEnterpriseVersion(int version)
    {
        m_version = version;
    }

    public synchronized int nextID()
    {
        return m_nextID++;
    }

    /** Adds or replaces (by SI_ID) the object; a missing SI_ID or SI_CUID is assigned. */
    public synchronized InfoObject put(InfoObject o)
    {
        if (o.properties().getProperty(PropertyIDs.SI_ID) == null)
        {
            o.properties().setProperty(PropertyIDs.SI_ID, nextID());
        }
        if (o.getCUID() == null)
        {
            o.properties().setProperty(PropertyIDs.SI_CUID, UUID.randomUUID().toString().replace("-", "").substring(0, 23));
        }
        m_nextID = Math.max(m_nextID, o.getID() + 1);
        stamp(o);
        InfoObject old = m_objects.put(o.getID(), o);
        if (old != null)
        {
            m_cuids.remove(old.getCUID());
        }
        Integer other = m_cuids.put(o.getCUID(), o.getID());
        if (other != null && other.intValue() != o.getID())
        {
            m_objects.remove(other);
        }
        return o;
    }

    public synchronized InfoObject getByID(int id)
    {
        return m_objects.get(id);
    }

    public synchronized InfoObject getByCUID(String cuid)
    {
        Integer id = m_cuids.get(cuid);
        return id == null ? null : m_objects.get(id);
    }

    /** The objects held, in ascending SI_ID order. */
    public synchronized List<InfoObject> objects()
    {
        return new ArrayList<InfoObject>(m_objects.values());
    }

    /** Adds the objects of a text in TextBags form. */
    public void load(Reader in) throws IOException
    {
        for (InfoObject o : TextBags.read(in))
        {
            put(o);
        }
    }

    public void loadFile(String path) throws IOException
    {
        try (Reader in = new FileReader(path, StandardCharsets.UTF_8))
        {
            load(in);
        }
    }

    public InfoObjects query(String statement) throws SDKException
    {
        try
        {
            tick();
            InfoObjects result = Query.parse(statement).run(objects());
            for (com.crystaldecisions.sdk.occa.infostore.IInfoObject o : result)
            {
                ((InfoObject)o).setHome(this);
            }
            return result;
        }
        catch (IllegalArgumentException e)
        {
            throw new SDKException("Invalid query: " + e.getMessage(), e);
        }
    }

    // ---- members the replication parts use: versions, clock, direct edits

    /** SI_ID of the cluster object, which holds SI_SYSTEM_TIME and SI_CLUSTER_NAME. */
    public static final int CLUSTER_OBJECT = 4;

    /** A new object gets SI_OBJ_VERSION 1 and SI_UPDATE_TS now, unless it has them. */
    private void stamp(InfoObject o)
    {
        com.crystaldecisions.celib.properties.PropertyBag bag = (com.crystaldecisions.celib.properties.PropertyBag)o.properties();
        if (!bag.containsKey("SI_OBJ_VERSION"))
        {
            bag.setProperty("SI_OBJ_VERSION", 1);
        }
        if (!bag.containsKey("SI_UPDATE_TS"))
        {
            bag.setProperty("SI_UPDATE_TS", new java.util.Date());
        }
    }

    /** Sets the cluster object's SI_SYSTEM_TIME to the clock. */
    private synchronized void tick()
    {
        InfoObject c = m_objects.get(CLUSTER_OBJECT);
        if (c != null)
        {
            c.properties().setProperty("SI_SYSTEM_TIME", new java.util.Date());
        }
    }

    /**
     * Merges the object's properties into the stored object of its SI_ID (or adds it), nested bags
     * item by item; what the object does not carry is kept. A changed object gets the next version.
     */
    public synchronized void update(InfoObject changed)
    {
        InfoObject stored = m_objects.get(changed.getID());
        if (stored == null)
        {
            put(changed.copy(n -> true));
            return;
        }
        com.crystaldecisions.celib.properties.PropertyBag target = (com.crystaldecisions.celib.properties.PropertyBag)stored.properties();
        merge((com.crystaldecisions.celib.properties.PropertyBag)changed.properties(), target);
        target.setProperty("SI_OBJ_VERSION", target.getInt("SI_OBJ_VERSION") + 1);
        target.setProperty("SI_UPDATE_TS", new java.util.Date());
        m_cuids.put(stored.getCUID(), stored.getID());
    }

    private static void merge(com.crystaldecisions.celib.properties.PropertyBag from, com.crystaldecisions.celib.properties.PropertyBag target)
    {
        for (com.crystaldecisions.celib.properties.Property p : from.values())
        {
            com.crystaldecisions.celib.properties.PropertyBag nested = target.getPropertyBag(p.getID());
            if (nested != null && p.getValue() instanceof com.crystaldecisions.celib.properties.PropertyBag)
            {
                merge((com.crystaldecisions.celib.properties.PropertyBag)p.getValue(), nested);
            }
            else
            {
                target.addItem(p.getID(), InfoObject.deepCopy(p.getValue()), p.getFlags() & com.crystaldecisions.celib.properties.Property.BAG);
            }
        }
    }

    public synchronized void remove(int id)
    {
        InfoObject old = m_objects.remove(id);
        if (old != null)
        {
            m_cuids.remove(old.getCUID());
        }
    }
}
