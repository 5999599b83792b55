// Stand-in for the custom data source framework's record of one discovered plug-in: its class, the
// loader and class path it came from, a first instance and, once accepted, its descriptor.
package com.sap.customds.framework.common.internal.extension;

import com.sap.customds.framework.common.CDSExtensionBaseDescriptor;

public class CDSExtensionBootstrapInfo<T>
{
    private final Class<?> m_class;
    private final ClassLoader m_classLoader;
    private final String m_classPath;
    private T m_extension;
    private CDSExtensionBaseDescriptor m_descriptor;

    CDSExtensionBootstrapInfo(T extension, ClassLoader dedicatedLoader, String classPath)
    {
        m_extension = extension;
        m_class = extension.getClass();
        m_classLoader = dedicatedLoader;
        m_classPath = classPath;
    }

    public T getExtension()
    {
        return m_extension;
    }

    public void setExtension(T extension)
    {
        m_extension = extension;
    }

    /** The plug-in's own loader, or null when it was found on the container's class path. */
    public ClassLoader getExtensionClassLoader()
    {
        return m_classLoader;
    }

    public String getExtensionClassName()
    {
        return m_class.getName();
    }

    public String getExtensionClassPath()
    {
        return m_classPath;
    }

    Class<?> getExtensionClass()
    {
        return m_class;
    }

    CDSExtensionBaseDescriptor getDescriptor()
    {
        return m_descriptor;
    }

    void setDescriptor(CDSExtensionBaseDescriptor descriptor)
    {
        m_descriptor = descriptor;
    }
}
