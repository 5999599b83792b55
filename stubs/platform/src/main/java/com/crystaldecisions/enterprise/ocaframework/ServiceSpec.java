// Stand-in for the platform's parsed service address: protocol, server, service name and id.
package com.crystaldecisions.enterprise.ocaframework;

public class ServiceSpec
{
    private final String m_protocol;
    private final ServerSpec m_serverSpec;
    private final String m_name;
    private final String m_id;

    public ServiceSpec(String protocol, ServerSpec serverSpec, String name, String id)
    {
        m_protocol = protocol;
        m_serverSpec = serverSpec;
        m_name = name;
        m_id = id;
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public ServerSpec getServerSpec()
    {
        return m_serverSpec;
    }

    public String getName()
    {
        return m_name;
    }

    public String getId()
    {
        return m_id;
    }
}
