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
            return Query.parse(statement).run(objects());
        }
        catch (IllegalArgumentException e)
        {
            throw new SDKException("Invalid query: " + e.getMessage(), e);
        }
    }
}
