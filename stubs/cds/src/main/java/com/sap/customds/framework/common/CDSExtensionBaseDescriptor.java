// Stand-in for the custom data source framework's plug-in descriptor: the name, version and data
// source type a plug-in reports about itself.
package com.sap.customds.framework.common;

public class CDSExtensionBaseDescriptor
{
    private final String m_name;
    private final String m_version;
    private final String m_dataSourceType;

    public CDSExtensionBaseDescriptor(String name, String version, String dataSourceType)
    {
        m_name = name;
        m_version = version;
        m_dataSourceType = dataSourceType;
    }

    public String getName()
    {
        return m_name;
    }

    public String getVersion()
    {
        return m_version;
    }

    public String getDataSourceType()
    {
        return m_dataSourceType;
    }
}
