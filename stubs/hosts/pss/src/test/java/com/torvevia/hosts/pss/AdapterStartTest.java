package com.torvevia.hosts.pss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.JavaAdapterMain;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.internal.ProcessingSubsystemFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.hosts.pss.sample.SampleProcessingSubsystem;
import java.util.Locale;
import org.junit.Test;

/** The adapter started by the stand-in core, as a child JVM and in-process, and its start-up errors. */
public class AdapterStartTest
{
    private static void describeAndShutdown(boolean inProcess) throws Exception
    {
        ProcessingServerCore core = new ProcessingServerCore();
        try
        {
            if (inProcess)
            {
                core.startInProcess("Sample", "-requestPort", "0");
            }
            else
            {
                core.startChild("Sample", "-requestTimeout", "30", "-clientWorkers", "4");
            }
            IProcessingSubsystem pss = core.awaitSubsystem(60000);
            String expected = new SampleProcessingSubsystem().getLibTypeDescription(true, false, Locale.US);
            assertEquals(expected, pss.getLibTypeDescription(true, false, "en_US"));
            pss.shutdown();
            assertEquals(0, core.awaitEnd(60000));
            assertEquals(null, core.getInProcFailure());
        }
        finally
        {
            core.destroy();
        }
    }

    @Test
    public void childAdapterDescribesLibraryAndEndsAfterShutdown() throws Exception
    {
        describeAndShutdown(false);
    }

    @Test
    public void inProcessAdapterDescribesLibraryAndEndsAfterShutdown() throws Exception
    {
        describeAndShutdown(true);
    }

    @Test
    public void startUpErrors() throws Exception
    {
        try
        {
            ProcessingSubsystemFactory.newProcessingSubsystem("NoSuchLibrary", Locale.US);
            fail("a library without properties file was loaded");
        }
        catch (PSSException e)
        {
            assertEquals("PSSWRAPJ1005", e.getRootCause());
        }
        try
        {
            JavaAdapterMain.inProcStart("Sample", "IOR:00", new String[] { "-requestPort", "abc" });
            fail("a non-numeric request port was accepted");
        }
        catch (PSSException e)
        {
            assertEquals("R21ADAPTJ1006", e.getRootCause());
        }
    }
}
