// Stand-in for the extension container's record of one object a client context holds.
package com.torvevia.cdz_ext.lifecycle;

public final class ResourceDependency
{
    private final String m_id;
    private final String m_type;

    public ResourceDependency(String id, String type)
    {
        m_id = id;
        m_type = type;
    }

    public String getId()
    {
        return m_id;
    }

    public String getType()
    {
        return m_type;
    }
}
