// Stand-in for the extension container's description of one loaded extension.
package com.torvevia.cdz_ext;

public class ExtensionProperties
{
    private final String m_name;
    private final String m_version;
    private final String m_description;

    public ExtensionProperties(String name, String version, String description)
    {
        m_name = name;
        m_version = version;
        m_description = description;
    }

    public String getName()
    {
        return m_name;
    }

    public String getVersion()
    {
        return m_version;
    }

    public String getDescription()
    {
        return m_description;
    }
}
