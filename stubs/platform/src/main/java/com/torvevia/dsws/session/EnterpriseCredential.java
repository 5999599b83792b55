// Stand-in for the platform's web-service log-on credential.
package com.torvevia.dsws.session;

public class EnterpriseCredential
{
    public static final class Factory
    {
        public static EnterpriseCredential newInstance()
        {
            return new EnterpriseCredential();
        }
    }

    private String m_login;
    private String m_password;
    private String m_authType;
    private String m_domain;
    private String m_locale;

    public String getLogin()
    {
        return m_login;
    }

    public void setLogin(String login)
    {
        m_login = login;
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setPassword(String password)
    {
        m_password = password;
    }

    public String getAuthType()
    {
        return m_authType;
    }

    public void setAuthType(String authType)
    {
        m_authType = authType;
    }

    public void setDomain(String domain)
    {
        m_domain = domain;
    }

    public void setLocale(String locale)
    {
        m_locale = locale;
    }
}
