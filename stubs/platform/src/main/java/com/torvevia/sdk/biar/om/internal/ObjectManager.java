// Stand-in for the platform's archive object manager: objects held apart from a cluster, keyed by
// SI_ID, answering the same queries as a cluster. export writes them to an archive file (the
// TextBags form); importArchive reads one back for a cluster, giving each object the SI_ID of the
// cluster's object with the same CUID, or a new one (SI_PARENTID follows when the parent came
// along); commit writes the objects into the cluster.
package com.torvevia.sdk.biar.om.internal;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.Query;
import com.crystaldecisions.sdk.occa.infostore.internal.TextBags;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.IAdvObjectManager;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class ObjectManager implements IObjectManager, IAdvObjectManager
{
    private final TreeMap<Integer, InfoObject> m_objects = new TreeMap<Integer, InfoObject>();

    public synchronized int size()
    {
        return m_objects.size();
    }

    public synchronized Collection<Integer> getIdSet()
    {
        return new ArrayList<Integer>(m_objects.keySet());
    }

    public synchronized void insertAll(Iterator objects) throws OMException
    {
        while (objects.hasNext())
        {
            InfoObject o = (InfoObject)objects.next();
            if (m_objects.containsKey(o.getID()))
            {
                throw new OMException("Object " + o.getID() + " is already held");
            }
            m_objects.put(o.getID(), o);
        }
    }

    public synchronized void writeAll(Iterator objects)
    {
        while (objects.hasNext())
        {
            InfoObject o = (InfoObject)objects.next();
            m_objects.put(o.getID(), o);
        }
    }

    /** The objects held, in ascending SI_ID order. */
    public synchronized List<InfoObject> objects()
    {
        return new ArrayList<InfoObject>(m_objects.values());
    }

    public IManagedObjectIterator query(String statement) throws OMException
    {
        final Iterator<IInfoObject> it;
        try
        {
            it = Query.parse(statement).run(objects()).iterator();
        }
        catch (IllegalArgumentException e)
        {
            throw new OMException("Invalid query: " + e.getMessage(), e);
        }
        return new IManagedObjectIterator()
        {
            public boolean hasNext()
            {
                return it.hasNext();
            }

            public IInfoObject next()
            {
                return it.next();
            }

            public void close()
            {
            }

            public Iterator asCollectionsIterator()
            {
                return it;
            }
        };
    }

    public void export(String archive) throws IOException
    {
        try (Writer out = new FileWriter(archive, StandardCharsets.UTF_8))
        {
            TextBags.write(objects(), out);
        }
    }

    public static ObjectManager importArchive(String archive, Cluster cluster) throws IOException
    {
        List<InfoObject> read;
        try (Reader in = new FileReader(archive, StandardCharsets.UTF_8))
        {
            read = TextBags.read(in);
        }
        Map<Integer, Integer> ids = new HashMap<Integer, Integer>();
        for (InfoObject o : read)
        {
            InfoObject local = cluster.getByCUID(o.getCUID());
            ids.put(o.getID(), local != null ? local.getID() : cluster.nextID());
        }
        ObjectManager om = new ObjectManager();
        for (InfoObject o : read)
        {
            Object parent = o.properties().getProperty(PropertyIDs.SI_PARENTID) == null ? null
                : o.properties().getProperty(PropertyIDs.SI_PARENTID).getValue();
            if (ids.containsKey(parent))
            {
                o.properties().setProperty(PropertyIDs.SI_PARENTID, ids.get(parent).intValue());
            }
            o.properties().setProperty(PropertyIDs.SI_ID, ids.get(o.getID()).intValue());
            om.m_objects.put(o.getID(), o);
        }
        return om;
    }

    public void commit(Cluster cluster)
    {
        Predicate<String> all = name -> true;
        for (InfoObject o : objects())
        {
            cluster.put(o.copy(all));
        }
    }
}
