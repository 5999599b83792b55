package com.torvevia.examples.cds;

import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.CustomDataSourceHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.hosts.cds.CdsClient;
import com.torvevia.hosts.cds.CdsContainer;

/**
 * Serves the custom data source extension as the extension container does, then, as a client
 * through its CORBA reference, describes a CSV file and reads all its rows in chunks: once
 * without a session and once within one.
 * Arguments: the CSV file, the number of rows per chunk.
 */
public class CsvExample
{
    public static void main(String[] args) throws Exception
    {
        if (args.length < 2)
        {
            System.err.println("usage: CsvExample <csv file> <rows per chunk>");
            System.exit(2);
        }
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
        ORB clientOrb = CdsClient.clientOrb();
        try
        {
            // the container's part: load the extension and serve it on the ORB (127.0.0.1)
            CdsContainer container = new CdsContainer(orb);
            System.out.println("serving " + container.getIor().substring(0, 40) + "...");

            // the client's part, on its own ORB: only the IOR string is shared, calls go over IIOP
            CdsClient client = new CdsClient(CustomDataSourceHelper.narrow(clientOrb.string_to_object(container.getIor())));
            client.runBoth(args[0], Integer.parseInt(args[1]), System.out);
        }
        finally
        {
            clientOrb.shutdown(false);
            clientOrb.destroy();
            orb.shutdown(false);
            orb.destroy();
        }
    }
}
