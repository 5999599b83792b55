// Stand-in for the platform's web-service connection state: the logged-on session that the services of one log-on share.
package com.torvevia.dsws;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;

public class ConnectionState
{
    private final IEnterpriseSession m_session;

    public ConnectionState(IEnterpriseSession session)
    {
        m_session = session;
    }

    public IEnterpriseSession getSession()
    {
        return m_session;
    }
}
