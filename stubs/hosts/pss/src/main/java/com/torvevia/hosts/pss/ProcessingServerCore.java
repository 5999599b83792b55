// Stand-in for the processing server's native core: starts its ORB, serves an IAdapterBootstrap
// object, launches the Java adapter as a child JVM (or in-process through inProcStart, as the core
// does through JNI), receives the adapter's IProcessingSubsystem and drives it.
package com.torvevia.hosts.pss;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.JavaAdapterMain;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystem;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class ProcessingServerCore
{
    private final ORB m_orb;
    private final POA m_poa;
    private final AdapterBootstrapServant m_bootstrap = new AdapterBootstrapServant();
    private final String m_bootstrapIOR;
    private Process m_child;
    private Thread m_inProcThread;
    private volatile Throwable m_inProcFailure;

    public ProcessingServerCore() throws Exception
    {
        Properties props = new Properties();
        props.setProperty("com.crystaldecisions.thirdparty.org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("com.crystaldecisions.thirdparty.org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        props.setProperty("OAIAddr", "127.0.0.1");
        props.setProperty("jacorb.log.default.verbosity", "0");
        m_orb = ORB.init(new String[0], props);
        m_poa = POAHelper.narrow(m_orb.resolve_initial_references("RootPOA"));
        m_poa.the_POAManager().activate();
        m_bootstrapIOR = m_orb.object_to_string(m_poa.servant_to_reference(m_bootstrap));
        Thread orbThread = new Thread(m_orb::run, "core ORB");
        orbThread.setDaemon(true);
        orbThread.start();
    }

    public ORB getORB()
    {
        return m_orb;
    }

    public POA getPOA()
    {
        return m_poa;
    }

    /** Launches the adapter as a child JVM with the library name, the bootstrap IOR and options. */
    public void startChild(String library, String... options) throws Exception
    {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(JavaAdapterMain.class.getName());
        cmd.add(library);
        cmd.add(m_bootstrapIOR);
        cmd.addAll(Arrays.asList(options));
        m_child = new ProcessBuilder(cmd).inheritIO().start();
    }

    /** Starts the adapter in this JVM, on a thread of its own, as the core does in-process. */
    public void startInProcess(final String library, final String... options)
    {
        m_inProcThread = new Thread(() -> {
            try
            {
                JavaAdapterMain.inProcStart(library, m_bootstrapIOR, options);
            }
            catch (Throwable t)
            {
                m_inProcFailure = t;
            }
        });
        m_inProcThread.start();
    }

    /** The adapter's processing subsystem, once it has called setProcessingSubsystem. */
    public IProcessingSubsystem awaitSubsystem(long timeoutMs) throws Exception
    {
        long end = System.currentTimeMillis() + timeoutMs;
        IProcessingSubsystem pss = null;
        while (pss == null && System.currentTimeMillis() < end && adapterAlive())
        {
            pss = m_bootstrap.awaitSubsystem(200);
        }
        if (pss == null)
        {
            throw new IllegalStateException("The adapter did not hand over its processing subsystem", m_inProcFailure);
        }
        return pss;
    }

    private boolean adapterAlive()
    {
        return m_child != null ? m_child.isAlive() : m_inProcThread != null && m_inProcThread.isAlive();
    }

    /** Waits for the adapter to end; returns the child's exit code, or 0 when in-process. */
    public int awaitEnd(long timeoutMs) throws Exception
    {
        if (m_child != null)
        {
            if (!m_child.waitFor(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS))
            {
                m_child.destroyForcibly();
                throw new IllegalStateException("The adapter process did not end");
            }
            return m_child.exitValue();
        }
        m_inProcThread.join(timeoutMs);
        if (m_inProcThread.isAlive())
        {
            throw new IllegalStateException("The in-process adapter did not end");
        }
        return 0;
    }

    /** The failure the in-process start ended with, if any. */
    public Throwable getInProcFailure()
    {
        return m_inProcFailure;
    }

    public void destroy()
    {
        if (m_child != null && m_child.isAlive())
        {
            m_child.destroyForcibly();
        }
        m_orb.shutdown(false);
    }

    /**
     * Starts the adapter for a library and drives it. Arguments: [-inproc] library [adapter options].
     */
    public static void main(String[] args) throws Exception
    {
        boolean inProc = args.length > 0 && "-inproc".equals(args[0]);
        int first = inProc ? 1 : 0;
        String library = args.length > first ? args[first] : "Sample";
        String[] options = Arrays.copyOfRange(args, Math.min(first + 1, args.length), args.length);
        ProcessingServerCore core = new ProcessingServerCore();
        try
        {
            if (inProc)
            {
                core.startInProcess(library, options);
            }
            else
            {
                core.startChild(library, options);
            }
            IProcessingSubsystem pss = core.awaitSubsystem(60000);
            System.out.println("Library description: " + pss.getLibTypeDescription(true, true, "en_US"));
            pss.shutdown();
            System.out.println("Adapter ended, exit code " + core.awaitEnd(60000));
        }
        finally
        {
            core.destroy();
        }
    }
}
