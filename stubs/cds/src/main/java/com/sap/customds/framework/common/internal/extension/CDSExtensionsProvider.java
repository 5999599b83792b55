// Stand-in for the custom data source framework's plug-in provider. Discovers implementations of
// the entry point type through META-INF/services, on the container's class path and in each jar of
// the shared classes directory (one dedicated loader per jar); keeps the accepted plug-ins keyed by
// name, version and data source type, and caches instances by reference id.
package com.sap.customds.framework.common.internal.extension;

import com.sap.customds.framework.common.CDSExtensionBaseDescriptor;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;
import com.sap.customds.framework.common.internal.utils.CDSRuntimeInfo;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

public class CDSExtensionsProvider<T>
{
    private final CDSExtensionEntryPointType m_entryPointType;
    private final Map<String, CDSExtensionBootstrapInfo<T>> m_registry = new HashMap<String, CDSExtensionBootstrapInfo<T>>();
    private final Map<String, T> m_cache = new HashMap<String, T>();

    public CDSExtensionsProvider(Class<T> type, CDSExtensionEntryPointType entryPointType, Class<?> caller, CDSRuntimeInfo runtimeInfo)
    {
        m_entryPointType = entryPointType;
    }

    /** Finds the plug-ins; each comes with a first instance when instantiate is true. */
    public synchronized Set<CDSExtensionBootstrapInfo<T>> init(Class<?> caller, Class<T> type, CDSRuntimeInfo runtimeInfo, boolean instantiate)
    {
        Set<CDSExtensionBootstrapInfo<T>> found = new LinkedHashSet<CDSExtensionBootstrapInfo<T>>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (T extension : ServiceLoader.load(type, loader != null ? loader : type.getClassLoader()))
        {
            found.add(new CDSExtensionBootstrapInfo<T>(extension, null, null));
        }
        String dir = runtimeInfo == null ? null : runtimeInfo.getSharedClassesDir();
        File[] jars = dir == null ? null : new File(dir).listFiles((d, n) -> n.endsWith(".jar"));
        for (int i = 0; jars != null && i < jars.length; i++)
        {
            try
            {
                URLClassLoader jarLoader = new URLClassLoader(new URL[] {jars[i].toURI().toURL()}, type.getClassLoader());
                for (T extension : ServiceLoader.load(type, jarLoader))
                {
                    if (extension.getClass().getClassLoader() == jarLoader)
                    {
                        found.add(new CDSExtensionBootstrapInfo<T>(extension, jarLoader, jars[i].getPath()));
                    }
                }
            }
            catch (Throwable t)
            {
                CDSLogHelper.logError(getClass(), "unable to load " + m_entryPointType + " plug-ins from " + jars[i], t);
            }
        }
        if (!instantiate)
        {
            for (CDSExtensionBootstrapInfo<T> info : found)
            {
                info.setExtension(null);
            }
        }
        return found;
    }

    /** Accepts a plug-in under its descriptor; false for an incomplete or already taken descriptor. */
    public synchronized boolean setExtensionDescriptor(Class<?> caller, Class<T> type, CDSExtensionBootstrapInfo<T> info, CDSExtensionBaseDescriptor desc)
    {
        if (desc == null || isEmpty(desc.getName()) || isEmpty(desc.getVersion()) || isEmpty(desc.getDataSourceType()))
        {
            return false;
        }
        String key = new CDSExtensionBaseDetails<T>(desc).pluginKey();
        if (m_registry.containsKey(key))
        {
            CDSLogHelper.logWarn(getClass(), "plug-in " + desc.getName() + " " + desc.getVersion() + " already loaded, "
                + info.getExtensionClassName() + " ignored");
            return false;
        }
        info.setDescriptor(desc);
        m_registry.put(key, info);
        return true;
    }

    public synchronized CDSExtensionBootstrapInfo<T> getExtensionBootstrapInfo(Class<?> caller, CDSExtensionBaseDetails<T> details)
    {
        return m_registry.get(details.pluginKey());
    }

    /**
     * fromCache: the instance cached under the details' reference id, or null; otherwise a new
     * instance of the plug-in class (from the details' loader when they name one), or null when
     * the plug-in is unknown.
     */
    public synchronized T getExtension(Class<?> caller, Class<T> type, CDSExtensionBaseDetails<T> details, boolean fromCache)
    {
        if (fromCache)
        {
            return m_cache.get(details.instanceKey());
        }
        try
        {
            Class<?> cls;
            if (details.getExtensionClassLoader() != null)
            {
                cls = Class.forName(details.getExtensionClassName(), true, details.getExtensionClassLoader());
            }
            else
            {
                CDSExtensionBootstrapInfo<T> info = m_registry.get(details.pluginKey());
                if (info == null)
                {
                    return null;
                }
                cls = info.getExtensionClass();
            }
            return type.cast(cls.getDeclaredConstructor().newInstance());
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("unable to instantiate " + details.getName() + " " + details.getVersion(), e);
        }
    }

    public synchronized void setExtension(Class<?> caller, CDSExtensionBaseDetails<T> details, T extension, boolean replace)
    {
        if (replace || !m_cache.containsKey(details.instanceKey()))
        {
            m_cache.put(details.instanceKey(), extension);
        }
    }

    private static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
