// Stand-in for the platform's web-service connection: the service URL, whose first path segment
// names the stand-in cluster that answers (e.g. http://127.0.0.1/origin/services/Session). No
// network connection is made.
package com.torvevia.dsws;

import java.net.URL;

public class Connection
{
    private final URL m_url;
    private int m_timeout;

    public Connection(URL url)
    {
        m_url = url;
    }

    public void setTimeOut(int seconds)
    {
        m_timeout = seconds;
    }

    public URL getURL()
    {
        return m_url;
    }

    /** The cluster the URL names. */
    public String getClusterName()
    {
        String path = m_url.getPath();
        path = path.startsWith("/") ? path.substring(1) : path;
        int slash = path.indexOf('/');
        return slash < 0 ? path : path.substring(0, slash);
    }
}
