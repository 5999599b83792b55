// Stand-in for the platform's Federator web service, answered in-process: the push files go to the
// origin's request service (IFederatorService, found with ServiceLoader) for the logged-on cluster,
// which writes its files into a server-side directory; they are then placed in the caller's
// working directory, as the MTOM transfer would, and their names returned.
package com.torvevia.dsws.federator;

import com.torvevia.dsws.Connection;
import com.torvevia.dsws.ConnectionState;
import com.torvevia.dsws.DSWSException;
import com.torvevia.dsws.DSWSFault;
import com.torvevia.dswsadb.DSWSException0;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.ServiceLoader;
import org.apache.axis2.AxisFault;

public class Federator
{
    private final ConnectionState m_state;
    private String m_cachingDir;

    public Federator(Connection connection, ConnectionState state) throws AxisFault
    {
        m_state = state;
    }

    /** Received files above the threshold would be cached in the directory; the stand-in transfers none. */
    public void enableMTOMFileCaching(String dir, int threshold)
    {
        m_cachingDir = dir;
    }

    public String[] replicateMTOM(String[] pushFiles, String workDir, boolean compress, int timeout) throws AxisFault, DSWSExceptionADB
    {
        if (m_state == null)
        {
            throw new DSWSFault(new DSWSException("FWB 00004", "Not logged on", null, "Federator.replicate"));
        }
        Iterator<IFederatorService> services = ServiceLoader.load(IFederatorService.class).iterator();
        if (!services.hasNext())
        {
            throw new AxisFault("No Federator service at the origin");
        }
        Path serverDir = null;
        try
        {
            serverDir = Files.createTempDirectory("federator");
            String[] names = serve(services.next(), pushFiles, serverDir.toString());
            for (String name : names)
            {
                Files.copy(serverDir.resolve(name), new File(workDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return names;
        }
        catch (IOException e)
        {
            throw new AxisFault("Transfer failed: " + e.getMessage(), e);
        }
        catch (Exception e)
        {
            throw new DSWSExceptionADB(e.getMessage(), new DSWSException0(new com.torvevia.dswsadb.DSWSException("FWB 00005",
                e.getMessage(), e.getCause() == null ? null : e.getCause().getMessage(), "Federator.replicate")));
        }
        finally
        {
            if (serverDir != null)
            {
                for (File f : serverDir.toFile().listFiles())
                {
                    f.delete();
                }
                serverDir.toFile().delete();
            }
        }
    }

    /** Runs the service on a thread of its own, as a server would, so it keeps its own thread state (status log). */
    private String[] serve(final IFederatorService service, final String[] pushFiles, final String outputDir) throws Exception
    {
        final Object[] outcome = new Object[1];
        Thread server = new Thread(() -> {
            try
            {
                outcome[0] = service.replicate(m_state.getSession(), pushFiles, outputDir);
            }
            catch (Exception e)
            {
                outcome[0] = e;
            }
        }, "Federator");
        server.start();
        server.join();
        if (outcome[0] instanceof Exception)
        {
            throw (Exception)outcome[0];
        }
        return (String[])outcome[0];
    }
}
