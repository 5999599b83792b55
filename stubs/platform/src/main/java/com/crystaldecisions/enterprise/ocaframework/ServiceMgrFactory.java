// Stand-in for the platform's service manager factory. Its ORB is the relocated JacORB, set up from
// the system properties the platform reads (businessobjects.enterprise.orb.*), listening on
// 127.0.0.1 only.
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import java.util.Properties;

public final class ServiceMgrFactory
{
    private static final String PREFIX = "businessobjects.enterprise.orb.";
    private static IServiceMgr s_serviceMgr;

    private ServiceMgrFactory()
    {
    }

    public static synchronized IServiceMgr getServiceMgr()
    {
        if (s_serviceMgr == null)
        {
            s_serviceMgr = new IServiceMgr()
            {
                private ORB m_orb;

                public synchronized ORB getORB()
                {
                    if (m_orb == null)
                    {
                        m_orb = ORB.init(new String[0], orbProperties(System.getProperties()));
                    }
                    return m_orb;
                }
            };
        }
        return s_serviceMgr;
    }

    /** Maps the platform's ORB settings to JacORB's own. */
    static Properties orbProperties(Properties system)
    {
        Properties props = new Properties();
        props.setProperty("com.crystaldecisions.thirdparty.org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("com.crystaldecisions.thirdparty.org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        props.setProperty("OAIAddr", "127.0.0.1");
        props.setProperty("jacorb.log.default.verbosity", "0");
        String port = system.getProperty(PREFIX + "port");
        if (port != null)
        {
            props.setProperty("OAPort", port);
        }
        String timeout = system.getProperty(PREFIX + "request_timeout");
        if (timeout != null)
        {
            props.setProperty("jacorb.connection.client.pending_reply_timeout", timeout);
        }
        String pool = system.getProperty(PREFIX + "thread_pool_size");
        if (pool != null)
        {
            props.setProperty("jacorb.poa.thread_pool_min", "1");
            props.setProperty("jacorb.poa.thread_pool_max", pool);
        }
        return props;
    }
}
