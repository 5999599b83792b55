// Stand-in for the extension container's lifecycle manager. Resources register client contexts and
// the objects (dependencies) each context holds; a monitor thread, polling every
// cdz_ext.lcm.poll_ms milliseconds (default 1000), calls onSwapResource once a context has been idle
// for the resource's swap timeout and onCleanup (then forgets the context) once idle for its cleanup
// timeout. A context whose last dependency is removed is forgotten.
package com.torvevia.cdz_ext.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.apache.log4j.Logger;

public final class LifeCycleManager
{
    private static final LifeCycleManager s_instance = new LifeCycleManager();
    private static final Logger s_log = Logger.getLogger(LifeCycleManager.class);

    /** One client context of one resource. */
    private static final class Entry
    {
        final ILifeCycleResource m_resource;
        final ResourceContext m_ctxt;
        final Set<String> m_dependencies = new LinkedHashSet<String>();
        long m_lastUse = System.currentTimeMillis();
        boolean m_swapped;

        Entry(ILifeCycleResource resource, ResourceContext ctxt)
        {
            m_resource = resource;
            m_ctxt = ctxt;
        }

        void touch()
        {
            m_lastUse = System.currentTimeMillis();
            m_swapped = false;
        }
    }

    private final Map<List<Object>, Entry> m_entries = new HashMap<List<Object>, Entry>();
    private ScheduledExecutorService m_monitor;

    private LifeCycleManager()
    {
    }

    public static LifeCycleManager getInstance()
    {
        return s_instance;
    }

    public synchronized void startMonitoring()
    {
        if (m_monitor == null)
        {
            long period = Long.getLong("cdz_ext.lcm.poll_ms", 1000L);
            m_monitor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "LifeCycleManager");
                t.setDaemon(true);
                return t;
            });
            m_monitor.scheduleWithFixedDelay(this::checkTimeouts, period, period, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void registerResourceContext(ILifeCycleResource resource, ResourceContext ctxt)
    {
        m_entries.computeIfAbsent(key(resource, ctxt), k -> new Entry(resource, ctxt)).touch();
    }

    public synchronized void addResourceDependency(ILifeCycleResource resource, ResourceContext ctxt, ResourceDependency dependency)
    {
        Entry entry = m_entries.computeIfAbsent(key(resource, ctxt), k -> new Entry(resource, ctxt));
        entry.m_dependencies.add(dependency.getId());
        entry.touch();
    }

    public synchronized void removeResourceDependency(ILifeCycleResource resource, ResourceContext ctxt, String dependencyId)
    {
        Entry entry = m_entries.get(key(resource, ctxt));
        if (entry != null)
        {
            entry.m_dependencies.remove(dependencyId);
            entry.touch();
            if (entry.m_dependencies.isEmpty())
            {
                m_entries.remove(key(resource, ctxt));
            }
        }
    }

    /** The ids of the objects a registered context holds, or null for an unknown context. */
    public synchronized Set<String> getResourceDependencies(ILifeCycleResource resource, ResourceContext ctxt)
    {
        Entry entry = m_entries.get(key(resource, ctxt));
        return entry == null ? null : new LinkedHashSet<String>(entry.m_dependencies);
    }

    private static List<Object> key(ILifeCycleResource resource, ResourceContext ctxt)
    {
        List<Object> key = new ArrayList<Object>(2);
        key.add(Integer.valueOf(System.identityHashCode(resource)));
        key.add(ctxt);
        return key;
    }

    void checkTimeouts()
    {
        List<Entry> swap = new ArrayList<Entry>();
        List<Entry> cleanup = new ArrayList<Entry>();
        synchronized (this)
        {
            long now = System.currentTimeMillis();
            for (Entry e : new ArrayList<Entry>(m_entries.values()))
            {
                long idle = now - e.m_lastUse;
                if (expired(e, ILifeCycleResource.ACTION_CLEANUP, idle) && e.m_resource instanceof ICleanableResource)
                {
                    m_entries.remove(key(e.m_resource, e.m_ctxt));
                    cleanup.add(e);
                }
                else if (!e.m_swapped && expired(e, ILifeCycleResource.ACTION_SWAP, idle) && e.m_resource instanceof ISwapableResource)
                {
                    e.m_swapped = true;
                    swap.add(e);
                }
            }
        }
        for (Entry e : swap)
        {
            try
            {
                ((ISwapableResource) e.m_resource).onSwapResource(e.m_ctxt);
            }
            catch (Throwable t)
            {
                s_log.error("swap of " + e.m_ctxt + " in " + e.m_resource.getResourceName() + " failed", t);
            }
        }
        for (Entry e : cleanup)
        {
            try
            {
                ((ICleanableResource) e.m_resource).onCleanup(e.m_ctxt);
            }
            catch (Throwable t)
            {
                s_log.error("cleanup of " + e.m_ctxt + " in " + e.m_resource.getResourceName() + " failed", t);
            }
        }
    }

    private static boolean expired(Entry e, int action, long idle)
    {
        if (!e.m_resource.isActionSupported(action))
        {
            return false;
        }
        int timeout = e.m_resource.getTimeout(action);
        return timeout > 0 && idle >= timeout;
    }
}
