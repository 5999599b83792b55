// Stand-in for the custom data source framework's runtime settings handed to plug-in discovery.
package com.sap.customds.framework.common.internal.utils;

public class CDSRuntimeInfo
{
    private String m_sharedClassesDir;

    public void setSharedClassesDir(String dir)
    {
        m_sharedClassesDir = dir;
    }

    public String getSharedClassesDir()
    {
        return m_sharedClassesDir;
    }
}
