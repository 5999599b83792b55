// Stand-in for the custom data source framework's plug-in key: name, version and data source type,
// an optional reference id of one cached instance, and where the plug-in class is loaded from.
package com.sap.customds.framework.common.internal.extension;

import com.sap.customds.framework.common.CDSExtensionBaseDescriptor;

public class CDSExtensionBaseDetails<T>
{
    private final String m_name;
    private final String m_version;
    private final String m_type;
    private final String m_refId;
    private ClassLoader m_classLoader;
    private String m_className;
    private String m_classPath;

    public CDSExtensionBaseDetails(String name, String version, String type)
    {
        this(name, version, type, null);
    }

    public CDSExtensionBaseDetails(String name, String version, String type, String refId)
    {
        m_name = name;
        m_version = version;
        m_type = type;
        m_refId = refId;
    }

    public CDSExtensionBaseDetails(CDSExtensionBaseDescriptor desc)
    {
        this(desc.getName(), desc.getVersion(), desc.getDataSourceType(), null);
    }

    public String getName()
    {
        return m_name;
    }

    public String getVersion()
    {
        return m_version;
    }

    public String getType()
    {
        return m_type;
    }

    public String getRefId()
    {
        return m_refId;
    }

    public ClassLoader getExtensionClassLoader()
    {
        return m_classLoader;
    }

    public void setExtensionClassLoader(ClassLoader loader)
    {
        m_classLoader = loader;
    }

    public String getExtensionClassName()
    {
        return m_className;
    }

    public void setExtensionClassName(String className)
    {
        m_className = className;
    }

    public String getExtensionClassPath()
    {
        return m_classPath;
    }

    public void setExtensionClassPath(String classPath)
    {
        m_classPath = classPath;
    }

    /** Key of the plug-in itself: name, version and type. */
    String pluginKey()
    {
        return m_name + "\u0000" + m_version + "\u0000" + m_type;
    }

    /** Key of one instance: the plug-in key and the reference id. */
    String instanceKey()
    {
        return pluginKey() + "\u0000" + m_refId;
    }

    /** Same plug-in: name, version and type; the reference id and loader are not compared. */
    public boolean equals(Object o)
    {
        return (o instanceof CDSExtensionBaseDetails) && pluginKey().equals(((CDSExtensionBaseDetails<?>) o).pluginKey());
    }

    public int hashCode()
    {
        return pluginKey().hashCode();
    }
}
