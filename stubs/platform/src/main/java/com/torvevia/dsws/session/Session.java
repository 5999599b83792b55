// Stand-in for the platform's Session web service, answered in-process by the stand-in cluster the
// connection URL names. Log-on checks the credential against the cluster's User objects
// (SI_NAME, SI_PASSWORD); an unknown cluster, user or wrong password is a fault with details.
package com.torvevia.dsws.session;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.torvevia.dsws.Connection;
import com.torvevia.dsws.ConnectionState;
import com.torvevia.dsws.DSWSException;
import com.torvevia.dsws.DSWSFault;
import org.apache.axis2.AxisFault;

public class Session
{
    private final Connection m_connection;
    private ConnectionState m_state;

    public Session(Connection connection)
    {
        m_connection = connection;
    }

    /**
     * This stub logs on in-process and accepts the credential only when exactly one User object
     * has that name and its SI_PASSWORD equals the password; domain and locale are ignored,
     * whereas the web service sends the credential to the server to check.
     */
    public void login(EnterpriseCredential credential) throws AxisFault
    {
        String login = credential.getLogin() == null ? "" : credential.getLogin().replace("'", "''");
        try
        {
            IEnterpriseSession es = CrystalEnterprise.getSessionMgr().logon(credential.getLogin(), credential.getPassword(),
                m_connection.getClusterName(), credential.getAuthType());
            IInfoObjects users = ((IInfoStore)es.getService("InfoStore")).query(
                "select SI_PASSWORD from ci_systemobjs where SI_KIND='User' and SI_NAME='" + login + "'");
            String password = users.size() == 1 ? users.get(0).properties().getString("SI_PASSWORD") : null;
            if (password == null || !password.equals(credential.getPassword()))
            {
                throw new DSWSFault(new DSWSException("FWB 00008", "Enterprise authentication could not log you on.",
                    "Wrong user name or password for " + credential.getLogin(), "Session.login"));
            }
            m_state = new ConnectionState(es);
        }
        catch (SDKException e)
        {
            throw new DSWSFault(new DSWSException("FWB 00001", e.getMessage(), e.getMessage(), "Session.login"));
        }
    }

    public void logout() throws AxisFault
    {
        if (m_state == null)
        {
            throw new AxisFault("Not logged on");
        }
        m_state.getSession().logoff();
        m_state = null;
    }

    public ConnectionState getConnectionState()
    {
        return m_state;
    }
}
