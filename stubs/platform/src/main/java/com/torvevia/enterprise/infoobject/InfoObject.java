// Stand-in for the platform's web-service data type of a repository object: name, CUID and GUID.
package com.torvevia.enterprise.infoobject;

public class InfoObject
{
    private String m_name;
    private String m_cuid;
    private String m_guid;

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getCUID()
    {
        return m_cuid;
    }

    public void setCUID(String cuid)
    {
        m_cuid = cuid;
    }

    public String getGUID()
    {
        return m_guid;
    }

    public void setGUID(String guid)
    {
        m_guid = guid;
    }
}
