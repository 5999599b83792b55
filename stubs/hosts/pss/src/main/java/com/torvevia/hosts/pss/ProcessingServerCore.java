// Stand-in for the processing server's native core: starts its ORB, serves an IAdapterBootstrap
// object, launches the Java adapter as a child JVM (or in-process through inProcStart, as the core
// does through JNI), receives the adapter's IProcessingSubsystem and drives it.
package com.torvevia.hosts.pss;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.JavaAdapterMain;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentProcessor;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IGenericCacheKeyProvider;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingResultCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemHost;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureResult;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureResultHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InterpretedProcessingRequest;
import com.torvevia.hosts.pss.sample.SampleProcessingSubsystem;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ProcessingServerCore
{
    private final ORB m_orb;
    private final POA m_poa;
    private final AdapterBootstrapServant m_bootstrap = new AdapterBootstrapServant();
    private final String m_bootstrapIOR;
    private final File m_tempDir;
    private final HostServant m_host;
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
        m_tempDir = Files.createTempDirectory("pss-core").toFile();
        m_host = new HostServant(m_tempDir);
        Thread orbThread = new Thread(m_orb::run, "core ORB");
        orbThread.setDaemon(true);
        orbThread.start();
    }

    public ORB getORB()
    {
        return m_orb;
    }

    public HostServant getHost()
    {
        return m_host;
    }

    /** The reference of the core's IProcessingSubsystemHost object, handed to the library in initialize. */
    public IProcessingSubsystemHost hostReference()
    {
        return m_host._this(m_orb);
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
     * Starts the adapter for a library and runs every job on the documents given, printing each
     * answer. Arguments: [-inproc] library [document paths] [adapter options, from the first "-..."].
     */
    public static void main(String[] args) throws Exception
    {
        boolean inProc = args.length > 0 && "-inproc".equals(args[0]);
        int first = inProc ? 1 : 0;
        String library = args.length > first ? args[first] : "Sample";
        int opts = first + 1;
        while (opts < args.length && !args[opts].startsWith("-"))
        {
            opts++;
        }
        String[] documents = Arrays.copyOfRange(args, Math.min(first + 1, args.length), Math.max(opts, first + 1));
        String[] options = Arrays.copyOfRange(args, Math.min(opts, args.length), args.length);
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
            core.runJobs(core.awaitSubsystem(60000), documents, System.out);
            System.out.println("Adapter ended, exit code " + core.awaitEnd(60000));
        }
        finally
        {
            core.destroy();
        }
    }

    /** Runs the jobs in the core's order on the documents, then stops and shuts the adapter down. */
    public void runJobs(IProcessingSubsystem pss, String[] documents, PrintStream out) throws Exception
    {
        CoreJobs jobs = new CoreJobs(pss);
        out.println(jobs.describe());
        m_host.setConfigValue(SampleProcessingSubsystem.MAX_LENGTH, 100000);
        pss.initialize(hostReference(), CoreJobs.LOCALE);
        out.println("host callbacks: " + m_host.getCalls());
        Map<String, String> infos = jobs.configPropertyInfos();
        out.println("configuration properties: " + infos);
        for (String key : infos.keySet())
        {
            out.println("validate " + key + "=5000: " + jobs.validate(key, "5000") + ", " + key + "=none: " + jobs.validate(key, "none"));
        }
        pss.configurationHasChanged();
        IGenericCacheKeyProvider keys = pss.newGenericCacheKeyProvider();
        IProcessingResultCache cache = pss.newProcessingResultCache(m_tempDir.getPath(), 1 << 20, false, true);
        IDocumentProcessor processor = pss.newDocumentProcessor("dataset-1");
        byte[] none = new byte[0];
        String lastText = "";
        for (int i = 0; i < documents.length; i++)
        {
            String path = new File(documents[i]).getAbsolutePath();
            String text = "upper " + path;
            lastText = text;
            StringHolder id = new StringHolder("");
            InterpretedProcessingRequest interpreted = jobs.interpret(text, none, id);
            out.println(documents[i] + ": interpreted as request " + id.value + ", open-document hash " + interpreted.sPropertiesOpenDocument
                + ", data hash " + interpreted.sPropertiesData + ", refresh " + interpreted.bIsRefreshRequest);
            BooleanHolder hasId = new BooleanHolder(true);
            String key = keys.getKey(text, none, CoreJobs.LOCALE, hasId, id);
            InternalInfrastructureRequest request = CoreJobs.newRequest(text, i + 1);
            InternalInfrastructureResultHolder result = new InternalInfrastructureResultHolder();
            StringHolder resultText = new StringHolder();
            BinaryBufferHolder resultData = new BinaryBufferHolder();
            boolean hit = cache.lookup(request, text, none, false, "", key, hasId, id, result, resultText, resultData);
            out.println(documents[i] + ": cache key " + key + ", lookup " + (hit ? "hit" : "miss"));
            StringHolder futureText = new StringHolder();
            BinaryBufferHolder futureData = new BinaryBufferHolder();
            BooleanHolder hasMsg = new BooleanHolder();
            StringHolder msg = new StringHolder();
            processor.processRequest(request, text, none, false, "", result, resultText, resultData, futureText, futureData, hasMsg, msg);
            InternalInfrastructureResult r = result.value;
            out.println(documents[i] + ": processed (" + resultText.value + "): " + new String(resultData.value, StandardCharsets.UTF_8).trim()
                + " | cookie " + r.sRequestStateCookie + ", failed " + r.bRequestHasFailed + ", document properties " + r.documentProperties.sPropertyBag
                + ", " + CoreJobs.describe(r.auditEvents) + (hasMsg.value ? ", message " + msg.value : ""));
            cache.add(request, text, none, false, "", key, r, resultText.value, resultData.value, futureText.value, futureData.value, hasId, id);
            hit = cache.lookup(request, text, none, false, "", key, hasId, id, result, resultText, resultData);
            out.println(documents[i] + ": after add, lookup " + (hit ? "hit" : "miss") + ", exists " + cache.exists(key));
            StringHolder staticId = new StringHolder("");
            String counted = jobs.processStatic("count " + path, none, staticId, resultData);
            out.println(documents[i] + ": static count " + new String(resultData.value, StandardCharsets.UTF_8) + " (" + counted + ")");
            pss.requestIsFinished(true, id.value, CoreJobs.LOCALE);
            pss.requestIsFinished(true, staticId.value, CoreJobs.LOCALE);
        }
        BooleanHolder found = new BooleanHolder(false);
        out.println("approximate key: " + cache.approximateKey(CoreJobs.newRequest(lastText, 0), lastText, none, false, "", found, new StringHolder(""))
            + ", usage rate " + cache.getUsageRate() + ", hit rate " + cache.getHitRate());
        processor.shutdown();
        cache.shutdown();
        pss.stop();
        pss.shutdown();
    }
}
