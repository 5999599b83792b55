// Stand-in for the extension container's base class of an extension's plain Java object: the
// container hands it its properties and removes it when the extension is unloaded.
package com.torvevia.cdz_ext;

public abstract class AbstractExtension
{
    private ExtensionProperties m_properties;
    private volatile boolean m_removed;

    public ExtensionProperties getExtensionProperties()
    {
        return m_properties;
    }

    public void setExtensionProperties(ExtensionProperties properties)
    {
        m_properties = properties;
    }

    /** Unloads the extension; a second call fails. */
    public void remove() throws ExtensionManagementException
    {
        if (m_removed)
        {
            throw new ExtensionManagementException("extension already removed", 1, 0);
        }
        m_removed = true;
    }

    public boolean isRemoved()
    {
        return m_removed;
    }
}
