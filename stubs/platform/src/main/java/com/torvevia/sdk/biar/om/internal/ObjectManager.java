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

    public synchronized java.util.Set<Integer> getIdSet()
    {
        return new java.util.TreeSet<Integer>(m_objects.keySet());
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

    // ---- object manager of a session (BIARFactory.createOM), as the replication parts use it.
    // commit(MERGE_IMPORT, ..., level) writes each object into the session's cluster by CUID: an
    // object whose stored SI_OBJ_VERSION differs from the one it carries is a conflict, which
    // level 0 overwrites and levels 1 and 2 reject with a commit error for its SI_ID; otherwise
    // (or for a new CUID) its properties are merged in. The stored version then becomes
    // SI_OBJ_VERSION_PSEUDO when the object carries it (not stored), else goes up by one.

    private com.crystaldecisions.sdk.framework.IEnterpriseSession m_session;
    // Object managers made for a session and not yet disposed (the platform's hold temporary
    // storage until then).
    private static final java.util.concurrent.atomic.AtomicInteger s_open = new java.util.concurrent.atomic.AtomicInteger();
    private boolean m_open;

    public ObjectManager()
    {
    }

    public ObjectManager(com.crystaldecisions.sdk.framework.IEnterpriseSession session)
    {
        m_session = session;
        m_open = true;
        s_open.incrementAndGet();
    }

    public static int openCount()
    {
        return s_open.get();
    }

    public com.crystaldecisions.sdk.framework.IEnterpriseSession getEnterpriseSession()
    {
        return m_session;
    }

    private Cluster cluster() throws OMException
    {
        try
        {
            return ((com.crystaldecisions.sdk.occa.infostore.internal.InfoStore)m_session.getService("InfoStore")).getInternalInfoStore();
        }
        catch (com.crystaldecisions.sdk.exception.SDKException e)
        {
            throw new OMException("No repository for the session", e);
        }
    }

    public void importArchive(String archive, com.torvevia.sdk.biar.internal.ImportOptions options) throws OMException
    {
        Cluster cluster = cluster();
        ObjectManager read;
        try
        {
            read = importArchive(archive, cluster);
        }
        catch (IOException e)
        {
            throw new OMException("Cannot read archive " + archive, e);
        }
        Map<String, Integer> archived = new HashMap<String, Integer>();
        for (InfoObject o : read.objects())
        {
            archived.put(o.getCUID(), o.getID());
        }
        for (InfoObject o : read.objects())
        {
            String parentCuid = o.properties().getProperty(PropertyIDs.SI_PARENT_CUID) == null ? null
                : String.valueOf(o.properties().getProperty(PropertyIDs.SI_PARENT_CUID).getValue());
            InfoObject local = parentCuid == null ? null : cluster.getByCUID(parentCuid);
            Integer parent = archived.containsKey(parentCuid) ? archived.get(parentCuid) : local != null ? Integer.valueOf(local.getID()) : null;
            if (parent != null)
            {
                o.properties().setProperty(PropertyIDs.SI_PARENTID, parent.intValue());
            }
        }
        writeAll(read.objects().iterator());
    }

    public void exportToArchive(String archive, com.torvevia.sdk.biar.internal.ExportOptions options) throws OMException
    {
        try
        {
            export(archive);
        }
        catch (IOException e)
        {
            throw new OMException("Cannot write archive " + archive, e);
        }
        for (Integer id : getIdSet())
        {
            if (options.getCallback() != null)
            {
                options.getCallback().onSuccess(id.intValue());
            }
        }
    }

    private static IManagedObjectIterator iterate(final Iterator<InfoObject> it)
    {
        return new IManagedObjectIterator()
        {
            public boolean hasNext()
            {
                return it.hasNext();
            }

            public IInfoObject next()
            {
                return it.next().copy(n -> true);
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

    public IManagedObjectIterator readAll()
    {
        return iterate(objects().iterator());
    }

    public IManagedObjectIterator readAllKind(String kind)
    {
        List<InfoObject> found = new ArrayList<InfoObject>();
        for (InfoObject o : objects())
        {
            if (kind.equalsIgnoreCase(o.properties().getProperty(PropertyIDs.SI_KIND) == null ? null
                : String.valueOf(o.properties().getProperty(PropertyIDs.SI_KIND).getValue())))
            {
                found.add(o);
            }
        }
        return iterate(found.iterator());
    }

    public synchronized IInfoObject read(int id)
    {
        InfoObject o = m_objects.get(id);
        return o == null ? null : o.copy(n -> true);
    }

    public synchronized IInfoObject read(String cuid)
    {
        for (InfoObject o : m_objects.values())
        {
            if (cuid.equals(o.getCUID()))
            {
                return o.copy(n -> true);
            }
        }
        return null;
    }

    public List readAllCuids(Iterator<String> cuids)
    {
        List<IInfoObject> found = new ArrayList<IInfoObject>();
        while (cuids.hasNext())
        {
            IInfoObject o = read(cuids.next());
            if (o != null)
            {
                found.add(o);
            }
        }
        return found;
    }

    public synchronized void write(IInfoObject object)
    {
        InfoObject o = ((InfoObject)object).copy(n -> true);
        m_objects.put(o.getID(), o);
    }

    public synchronized void updateAll(Iterator objects)
    {
        while (objects.hasNext())
        {
            InfoObject o = (InfoObject)objects.next();
            if (m_objects.containsKey(o.getID()))
            {
                m_objects.put(o.getID(), o.copy(n -> true));
            }
        }
    }

    public synchronized boolean delete(int id)
    {
        return m_objects.remove(id) != null;
    }

    public synchronized boolean delete(String cuid)
    {
        IInfoObject o = read(cuid);
        return o != null && delete(o.getID());
    }

    public int deleteAllCuids(Iterator<String> cuids)
    {
        int n = 0;
        while (cuids.hasNext())
        {
            n += delete(cuids.next()) ? 1 : 0;
        }
        return n;
    }

    public int deleteAllIds(Iterator<Integer> ids)
    {
        int n = 0;
        while (ids.hasNext())
        {
            n += delete(ids.next().intValue()) ? 1 : 0;
        }
        return n;
    }

    public synchronized void clear()
    {
        m_objects.clear();
    }

    public synchronized void dispose()
    {
        clear();
        if (m_open)
        {
            m_open = false;
            s_open.decrementAndGet();
        }
    }

    public void importFiles()
    {
    }

    public com.crystaldecisions.sdk.occa.infostore.ICommitResult commit(CommitTypeEx type, boolean atomic,
        com.crystaldecisions.sdk.occa.infostore.CommitMode mode, int level) throws OMException
    {
        Cluster cluster = cluster();
        com.crystaldecisions.sdk.occa.infostore.internal.CommitResult result = new com.crystaldecisions.sdk.occa.infostore.internal.CommitResult();
        for (InfoObject o : objects())
        {
            com.crystaldecisions.celib.properties.PropertyBag bag = (com.crystaldecisions.celib.properties.PropertyBag)o.properties();
            InfoObject stored = cluster.getByCUID(o.getCUID());
            com.crystaldecisions.celib.properties.PropertyBag target = stored == null ? null : (com.crystaldecisions.celib.properties.PropertyBag)stored.properties();
            if (target != null && bag.containsKey("SI_OBJ_VERSION") && target.getInt("SI_OBJ_VERSION") != bag.getInt("SI_OBJ_VERSION") && level != 0)
            {
                result.addError(o.getID(), com.crystaldecisions.sdk.occa.infostore.internal.CommitResult.VERSION_CONFLICT,
                    "Object " + o.getCUID() + " has version " + target.getInt("SI_OBJ_VERSION") + ", not " + bag.getInt("SI_OBJ_VERSION"));
                continue;
            }
            int version = bag.containsKey("SI_OBJ_VERSION_PSEUDO") ? bag.getInt("SI_OBJ_VERSION_PSEUDO")
                : target != null ? target.getInt("SI_OBJ_VERSION") + 1 : Math.max(1, bag.getInt("SI_OBJ_VERSION"));
            InfoObject copy = o.copy(n -> !n.equals("SI_OBJ_VERSION_PSEUDO"));
            if (stored != null)
            {
                copy.properties().setProperty(PropertyIDs.SI_ID, stored.getID());
            }
            cluster.update(copy);
            InfoObject now = cluster.getByCUID(o.getCUID());
            now.properties().setProperty("SI_OBJ_VERSION", version);
        }
        return result;
    }
}
