// Stand-in for the platform SDK's enterprise session: a user's logon to one stand-in cluster.
// No password is checked.
package com.crystaldecisions.sdk.framework.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoStore;
import com.crystaldecisions.sdk.occa.security.internal.SecurityAdmin;

public class EnterpriseSession implements IEnterpriseSession, IEnterpriseSessionSecurity
{
    private final Cluster m_cluster;
    private final String m_user;
    private final InfoStore m_infoStore;
    private final SecurityAdmin m_security;

    public EnterpriseSession(Cluster cluster, String user)
    {
        m_cluster = cluster;
        m_user = user;
        m_infoStore = new InfoStore(cluster);
        m_security = new SecurityAdmin(cluster);
    }

    public Object getService(String name) throws SDKException
    {
        if (!"InfoStore".equalsIgnoreCase(name))
        {
            throw new SDKException.NotImplemented("service " + name);
        }
        return m_infoStore;
    }

    public int getEnterpriseVersion()
    {
        return m_cluster.getEnterpriseVersion();
    }

    public SecurityAdmin getSecurityInfoMgr()
    {
        return m_security;
    }

    public SecurityAdmin getSecuritySession()
    {
        return m_security;
    }

    public String getUserName()
    {
        return m_user;
    }
}
