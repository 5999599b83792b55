package com.torvevia.hosts.pss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.SystemException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentProcessor;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingResultCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureResultHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InterpretedProcessingRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.ValueSource;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Every job the adapter serves, driven over CORBA by the stand-in core on a child adapter. */
public class AdapterJobsTest
{
    private static final byte[] NONE = new byte[0];
    private static ProcessingServerCore s_core;
    private static IProcessingSubsystem s_pss;
    private static CoreJobs s_jobs;
    private static String s_fox;

    @BeforeClass
    public static void start() throws Exception
    {
        File doc = File.createTempFile("fox", ".txt");
        doc.deleteOnExit();
        Files.write(doc.toPath(), "The quick brown fox\njumps over the lazy dog.".getBytes(StandardCharsets.UTF_8));
        s_fox = doc.getPath();
        s_core = new ProcessingServerCore();
        s_core.startChild("Sample");
        s_pss = s_core.awaitSubsystem(60000);
        s_jobs = new CoreJobs(s_pss);
        s_core.getHost().setConfigValue("MaxDocumentLength", 100000);
        s_pss.initialize(s_core.hostReference(), CoreJobs.LOCALE);
    }

    @AfterClass
    public static void shutdown() throws Exception
    {
        s_pss.stop();
        s_pss.shutdown();
        assertEquals(0, s_core.awaitEnd(60000));
        s_core.destroy();
    }

    @Test
    public void describesTheLibrary() throws Exception
    {
        String d = s_jobs.describe();
        assertTrue(d, d.contains("description: Sample text library: upper-cases"));
        assertTrue(d, d.contains("type=text/plain maxProcessors=4 maxConcurrent=2 inputChanges=0/1/2 static=true"));
        assertTrue(d, d.contains("auditing: required=true source=1001 failureId=1002"));
        assertTrue(d, d.contains("queries: generic=[SI_ID, SI_NAME, SI_FILES] user=[SI_ID, SI_OWNER]"));
        assertTrue(d, d.contains("uses generic cache: true"));
    }

    /** initialize called the host back; a changed server configuration reaches the library. */
    @Test
    public void hostCallbacksAndConfigurationChange() throws Exception
    {
        assertTrue(s_core.getHost().getCalls().containsAll(Arrays.asList("getTemporaryDirectory", "usesCaching", "usesProcessing",
            "getDocumentFileCache", "getServerConfigProperty")));
        s_core.getHost().setConfigValue("MaxDocumentLength", 10);
        s_pss.configurationHasChanged();
        try
        {
            assertTrue(process(s_pss.newDocumentProcessor("small"), "count " + s_fox).value.bRequestHasFailed);
        }
        finally
        {
            s_core.getHost().setConfigValue("MaxDocumentLength", 100000);
            s_pss.configurationHasChanged();
        }
    }

    @Test
    public void configurationPropertiesAndValidation() throws Exception
    {
        assertEquals(Collections.singletonMap("MaxDocumentLength", "1000000"), s_jobs.configPropertyInfos());
        assertTrue(s_jobs.validate("MaxDocumentLength", "5000"));
        assertFalse(s_jobs.validate("MaxDocumentLength", "0"));
        assertFalse(s_jobs.validate("MaxDocumentLength", "none"));
        try
        {
            s_pss.validateConfigProperty("MaxDocumentLength", ValueSource.ValueSourceSetValue, CoreJobs.LOCALE, new StringHolder("5000"));
            fail("a validation node that cannot be read passed as validated");
        }
        catch (PSSAdapterException e)
        {
            // expected
        }
    }

    /** A later call with the id uses the stored request; a finished id is unknown. */
    @Test
    public void interpretUsesStoredRequestUntilFinished() throws Exception
    {
        StringHolder id = new StringHolder("");
        InterpretedProcessingRequest first = s_jobs.interpret("upper " + s_fox, NONE, id);
        assertFalse(id.value.isEmpty());
        InterpretedProcessingRequest again = s_jobs.interpret("lower", "other".getBytes(StandardCharsets.UTF_8), id);
        assertEquals(first.sPropertiesOpenDocument, again.sPropertiesOpenDocument);
        assertEquals(first.sPropertiesData, again.sPropertiesData);
        s_pss.requestIsFinished(true, id.value, CoreJobs.LOCALE);
        try
        {
            s_jobs.interpret("upper", NONE, id);
            fail("a finished request id was accepted");
        }
        catch (PSSAdapterException e)
        {
            assertTrue(e.sMessage, e.sMessage.contains("Unknown pssRequestId"));
        }
    }

    @Test
    public void staticProcessingCountsWords() throws Exception
    {
        BinaryBufferHolder data = new BinaryBufferHolder();
        assertEquals("text/plain audit[1001:count]", s_jobs.processStatic("count " + s_fox, NONE, new StringHolder(""), data));
        assertEquals("9", new String(data.value, StandardCharsets.UTF_8));
        assertNull(s_jobs.processStatic("upper " + s_fox, NONE, new StringHolder(""), data));
    }

    private static InternalInfrastructureResultHolder process(IDocumentProcessor processor, String text) throws Exception
    {
        InternalInfrastructureResultHolder result = new InternalInfrastructureResultHolder();
        BinaryBufferHolder data = new BinaryBufferHolder();
        processor.processRequest(CoreJobs.newRequest(text, 1), text, NONE, false, "", result, new StringHolder(), data, new StringHolder(),
            new BinaryBufferHolder(), new BooleanHolder(), new StringHolder());
        result.value.sUserSpecificProperty = new String(data.value, StandardCharsets.UTF_8);
        return result;
    }

    /** The processor reads the file through the host's file cache, and is gone after its shutdown. */
    @Test
    public void documentProcessing() throws Exception
    {
        IDocumentProcessor processor = s_pss.newDocumentProcessor("dataset");
        InternalInfrastructureResultHolder result = process(processor, "upper " + s_fox);
        assertEquals("THE QUICK BROWN FOX\nJUMPS OVER THE LAZY DOG.", result.value.sUserSpecificProperty);
        assertFalse(result.value.bRequestHasFailed);
        assertEquals("dataset#1", result.value.sRequestStateCookie);
        assertEquals(String.valueOf(new File(s_fox).lastModified()), result.value.sOpenDocumentStageInputVersion);
        assertEquals("length=44&", result.value.documentProperties.sPropertyBag);
        assertEquals("audit[1001:upper " + s_fox + "]", CoreJobs.describe(result.value.auditEvents));
        assertEquals(0, s_core.getHost().getFileCacheServant().size());
        processor.shutdown();
        try
        {
            process(processor, "upper " + s_fox);
            fail("a shut-down processor answered");
        }
        catch (SystemException e)
        {
            // the relocated ORB names the exception but cannot rebuild its class: see the README
            assertTrue(e.toString(), e.toString().contains("OBJECT_NOT_EXIST"));
        }
    }

    @Test
    public void resultCacheAndCacheKey() throws Exception
    {
        String text = "lower " + s_fox;
        StringHolder id = new StringHolder("");
        s_jobs.interpret(text, NONE, id);
        BooleanHolder hasId = new BooleanHolder(true);
        StringBuilder sha = new StringBuilder("lower:");
        for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(new File(s_fox).toPath())))
        {
            sha.append(String.format("%02x", b & 0xff));
        }
        String key = s_pss.newGenericCacheKeyProvider().getKey(text, NONE, CoreJobs.LOCALE, hasId, id);
        assertEquals(sha.toString(), key);
        IProcessingResultCache cache = s_pss.newProcessingResultCache("results", 1000, false, true);
        InternalInfrastructureRequest request = CoreJobs.newRequest(text, 2);
        InternalInfrastructureResultHolder result = new InternalInfrastructureResultHolder();
        StringHolder mime = new StringHolder();
        BinaryBufferHolder data = new BinaryBufferHolder();
        assertFalse(cache.lookup(request, text, NONE, false, "", key, hasId, id, result, mime, data));
        InternalInfrastructureResultHolder processed = process(s_pss.newDocumentProcessor("cached"), text);
        byte[] lower = processed.value.sUserSpecificProperty.getBytes(StandardCharsets.UTF_8);
        cache.add(request, text, NONE, false, "", key, processed.value, "text/plain", lower, "", NONE, hasId, id);
        assertTrue(cache.lookup(request, text, NONE, false, "", key, hasId, id, result, mime, data));
        assertEquals("the quick brown fox\njumps over the lazy dog.", new String(data.value, StandardCharsets.UTF_8));
        assertTrue(cache.exists(key));
        assertFalse(cache.exists("lower:0"));
        assertEquals("lower " + s_fox + ":da39a3ee5e6b4b0d3255bfef95601890afd80709",
            cache.approximateKey(request, text, NONE, false, "", hasId, id));
        assertEquals(0.044, cache.getUsageRate(), 1e-9);
        assertEquals(0.5, cache.getHitRate(), 1e-9);
        cache.shutdown();
        assertFalse(cache.exists(key));
        s_pss.requestIsFinished(true, id.value, CoreJobs.LOCALE);
    }

    /** A library failure reaches the core with the wrapper's root cause and the bundle's message. */
    @Test
    public void libraryFailureReachesCore() throws Exception
    {
        try
        {
            s_pss.newProcessingResultCache("results", -1, false, true);
            fail("a negative cache size was accepted");
        }
        catch (PSSAdapterException e)
        {
            assertEquals("PSSWRAPJ2010", e.sRootCause);
            assertEquals(ResourceBundle.getBundle("com/businessobjects/framework/servers/ras21/processingsubsystem/shared/internal/PSSInternalResources")
                .getString("InternalError"), e.sMessage);
        }
    }
}
