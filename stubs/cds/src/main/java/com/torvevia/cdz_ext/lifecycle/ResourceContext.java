// Stand-in for the extension container's client context: the client and its session.
package com.torvevia.cdz_ext.lifecycle;

import java.util.Objects;

public final class ResourceContext
{
    private final String m_clientId;
    private final String m_sessionId;

    public ResourceContext(String clientId, String sessionId)
    {
        m_clientId = clientId;
        m_sessionId = sessionId;
    }

    public String getClientId()
    {
        return m_clientId;
    }

    public String getSessionId()
    {
        return m_sessionId;
    }

    public boolean equals(Object o)
    {
        return (o instanceof ResourceContext) && Objects.equals(m_clientId, ((ResourceContext) o).m_clientId)
            && Objects.equals(m_sessionId, ((ResourceContext) o).m_sessionId);
    }

    public int hashCode()
    {
        return Objects.hash(m_clientId, m_sessionId);
    }

    public String toString()
    {
        return "ResourceContext[" + m_clientId + "/" + m_sessionId + "]";
    }
}
