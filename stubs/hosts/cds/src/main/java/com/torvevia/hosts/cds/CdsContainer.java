// Stand-in for the server's extension container as it hosts the custom data source extension:
// creates the extension's object (which discovers the data source plug-ins), hands it its
// properties, wires it to the CORBA servant with the admin bean, and activates the servant on the
// ORB, which listens on 127.0.0.1 (port: system property businessobjects.enterprise.orb.port, any
// free port when unset or 0).
package com.torvevia.hosts.cds;

import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.CustomDataSource;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.CustomDataSourceHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAHelper;
import com.torvevia.cdz_ext.ExtensionProperties;
import com.torvevia.framework.cds.core.CustomDPSManager;
import com.torvevia.framework.cds.corba.CustomDataSourceAdminBean;
import com.torvevia.framework.cds.corba.CustomDataSourceServant;
import java.io.FileWriter;
import java.io.Writer;

public class CdsContainer
{
    public static final String EXTENSION_NAME = "CustomDataSource";
    public static final String EXTENSION_VERSION = "1.0";

    private final CustomDPSManager m_manager;
    private final CustomDataSourceServant m_servant;
    private final CustomDataSourceAdminBean m_adminBean;
    private final CustomDataSource m_reference;
    private final String m_ior;

    public CdsContainer(ORB orb) throws Exception
    {
        this(orb, new CustomDataSourceServant());
    }

    /** Loads the extension and serves it through the given servant. */
    public CdsContainer(ORB orb, CustomDataSourceServant servant) throws Exception
    {
        m_manager = new CustomDPSManager();
        m_manager.setExtensionProperties(new ExtensionProperties(EXTENSION_NAME, EXTENSION_VERSION, "custom data source access"));
        m_servant = servant;
        m_servant.setExtensionPojo(m_manager);
        m_adminBean = new CustomDataSourceAdminBean();
        m_servant.setCustomDataSourceAdminBean(m_adminBean);

        POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        m_reference = CustomDataSourceHelper.narrow(poa.servant_to_reference(m_servant));
        m_ior = orb.object_to_string(m_reference);
    }

    public CustomDPSManager getManager()
    {
        return m_manager;
    }

    public CustomDataSourceServant getServant()
    {
        return m_servant;
    }

    public CustomDataSourceAdminBean getAdminBean()
    {
        return m_adminBean;
    }

    public CustomDataSource getReference()
    {
        return m_reference;
    }

    public String getIor()
    {
        return m_ior;
    }

    /** Serves the extension until killed; writes its IOR to the file args[0], or to standard output. */
    public static void main(String[] args) throws Exception
    {
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
        CdsContainer container = new CdsContainer(orb);
        if (args.length > 0)
        {
            try (Writer out = new FileWriter(args[0]))
            {
                out.write(container.getIor());
            }
        }
        else
        {
            System.out.println(container.getIor());
        }
        orb.run();
    }
}
