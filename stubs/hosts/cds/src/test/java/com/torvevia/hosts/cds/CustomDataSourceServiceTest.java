// Tests of the custom data source extension as the stand-in extension container serves it.
package com.torvevia.hosts.cds;

import static com.torvevia.hosts.cds.CdsClient.bytes;
import static com.torvevia.hosts.cds.CdsClient.str;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionClientInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionDescriptor;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.CustomDataSource;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.CustomDataSourceHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSObjectInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSParam;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSSpec;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSStructure;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataChunk;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataIteratorInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataSourceParams;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.cdz_ext.lifecycle.ILifeCycleResource;
import com.torvevia.cdz_ext.lifecycle.LifeCycleManager;
import com.torvevia.cdz_ext.lifecycle.ResourceContext;
import com.torvevia.customds.common.ErrorCodes;
import com.torvevia.customds.common.ObjectTypes;
import com.torvevia.framework.cds.corba.CustomDataSourceServant;
import com.torvevia.framework.cds.datasource.ObjectQualification;
import com.torvevia.framework.cds.extension.CDSExtensionHelper;
import com.torvevia.hosts.cds.csv.CsvDataSource;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The extension as the container serves it, driven over IIOP from a client ORB. */
public class CustomDataSourceServiceTest
{
    private static ORB s_clientOrb;
    private static CdsContainer s_container;
    private static CustomDataSource s_service;
    private static CdsClient s_client;
    private static String s_csv;

    @BeforeClass
    public static void serve() throws Exception
    {
        System.setProperty("cdz_ext.lcm.poll_ms", "100");
        File csv = File.createTempFile("cds", ".csv");
        csv.deleteOnExit();
        Files.write(csv.toPath(), Arrays.asList("name,qty,day", "a,1,2026-01-02", "\"b,c\",,2026-01-03", "d,2.5,", "e,4,2026-01-05", "f,6,2026-01-06"));
        s_csv = csv.getPath();
        s_container = new CdsContainer(ServiceMgrFactory.getServiceMgr().getORB());
        s_clientOrb = CdsClient.clientOrb();
        s_service = connect(s_container);
        s_client = new CdsClient(s_service);
    }

    @AfterClass
    public static void stop()
    {
        s_clientOrb.shutdown(false);
    }

    private static CustomDataSource connect(CdsContainer container)
    {
        return CustomDataSourceHelper.narrow(s_clientOrb.string_to_object(container.getIor()));
    }

    /** A spec for the test file without a session, carrying a fresh reference id. */
    private static DSSpec unmanagedSpec() throws Exception
    {
        DSSpec spec = CdsClient.csvSpec(s_csv);
        spec.params = CdsClient.with(spec.params, CdsClient.REF_ID, s_service.instantiate("", spec, CdsClient.context()));
        return spec;
    }

    private static DSInfo unmanagedInfo() throws Exception
    {
        DSSpec spec = unmanagedSpec();
        DSInfo info = s_service.getInfo("", spec);
        info.params = CdsClient.with(info.params, CdsClient.REF_ID, CdsClient.toMap(spec.params).get(CdsClient.REF_ID));
        return info;
    }

    private static DSObjectInfo column(String name, int type)
    {
        return new DSObjectInfo(bytes(name), ObjectQualification.UNDEFINED, type);
    }

    private static void assertFails(int major, int minor, Runnable call)
    {
        try
        {
            call.run();
            fail("no error");
        }
        catch (RuntimeException e)
        {
            ExtensionMgmtException x = (ExtensionMgmtException) e.getCause();
            assertEquals(str(x.errorMessage), major + "/" + minor, x.errorCode + "/" + x.minorCode);
        }
    }

    /** Lets a test call a service operation inside assertFails. */
    private interface Call
    {
        void run() throws Exception;
    }

    private static Runnable call(Call c)
    {
        return () -> {
            try
            {
                c.run();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        };
    }

    @Test
    public void loadingTheExtensionDiscoversThePlugIns() throws Exception
    {
        assertTrue(CDSExtensionHelper.getInstance().getCustomDPS("csv", "CSV", "1.0", "", false) instanceof CsvDataSource);
    }

    @Test
    public void servantServesTheExtensionAndRemovesIt() throws Exception
    {
        assertSame(s_container.getManager(), s_container.getServant().getExtensionPojo());
        ExtensionDescriptor desc = s_service.getDescriptor();
        assertEquals(CdsContainer.EXTENSION_NAME + " " + CdsContainer.EXTENSION_VERSION, str(desc.name) + " " + str(desc.version));

        CdsContainer other = new CdsContainer(ServiceMgrFactory.getServiceMgr().getORB());
        connect(other).remove();
        assertTrue(other.getManager().isRemoved());
        connect(other).remove();   // a failing remove is swallowed
        assertFalse(s_container.getManager().isRemoved());
    }

    @Test
    public void sessionsAreRegisteredWithTheLifecycleManager() throws Exception
    {
        String sessId = s_service.openSession(new ExtensionClientInfo(bytes("client3"), bytes("s3")));
        assertTrue(sessId, sessId.startsWith("CustomDataSource_"));
        ResourceContext ctxt = new ResourceContext("client3", "s3");
        assertEquals(Collections.singleton(sessId), LifeCycleManager.getInstance().getResourceDependencies(s_container.getServant(), ctxt));
        s_service.instantiate(sessId, CdsClient.csvSpec(s_csv), CdsClient.context());

        s_service.closeSession(sessId);
        assertNull(LifeCycleManager.getInstance().getResourceDependencies(s_container.getServant(), ctxt));
        assertFails(ErrorCodes.MAJOR_GET_INFO_ERROR, ErrorCodes.MINOR_GENERIC, call(() -> s_service.getInfo(sessId, CdsClient.csvSpec(s_csv))));
    }

    @Test
    public void instantiateWithoutAndWithinASession() throws Exception
    {
        DSSpec spec = CdsClient.csvSpec(s_csv);
        String first = s_service.instantiate("", spec, CdsClient.context());
        String second = s_service.instantiate("", spec, CdsClient.context());
        assertTrue(first, first.matches("CustomDS_\\d+") && !first.equals(second));
        assertEquals("mine", s_service.instantiate("", new DSSpec(spec.id, spec.type, CdsClient.with(spec.params, CdsClient.REF_ID, "mine")), CdsClient.context()));

        String sessId = s_service.openSession(new ExtensionClientInfo(bytes("client4"), bytes("s4")));
        assertEquals("", s_service.instantiate(sessId, spec, CdsClient.context()));
        assertEquals(3, s_service.getStructure(sessId, s_service.getInfo(sessId, spec)).objects.length);
        s_service.closeSession(sessId);
    }

    @Test
    public void infoCarriesThePlugInsParametersAndCompletenessIsChecked() throws Exception
    {
        DSInfo info = unmanagedInfo();
        Map<String, String> params = CdsClient.toMap(info.params);
        assertEquals(s_csv, params.get("ds.custom.params.file_path"));
        assertEquals("CSV", params.get("ds.custom.params.cds.dsextnname"));
        assertEquals(",", params.get(CsvDataSource.DELIMITER));
        assertTrue(s_service.isDataSourceParamsComplete("", new DataSourceParams(info.params)));

        // incomplete: the plug-in's own parameter, or the data source's name, missing
        List<DSParam> rest = new ArrayList<DSParam>();
        List<DSParam> unnamed = new ArrayList<DSParam>();
        for (DSParam p : info.params)
        {
            (str(p.name).equals(CsvDataSource.DELIMITER) ? unnamed : rest).add(p);
            (str(p.name).equals("ds.custom.params.cds.dsextnname") ? rest : unnamed).add(p);
        }
        assertFalse(s_service.isDataSourceParamsComplete("", new DataSourceParams(rest.toArray(new DSParam[0]))));
        assertFalse(s_service.isDataSourceParamsComplete("", new DataSourceParams(unnamed.toArray(new DSParam[0]))));
    }

    @Test
    public void structureHoldsMeasuresAndDimensions() throws Exception
    {
        DSInfo info = unmanagedInfo();
        DSStructure structure = s_service.getStructure("", info);
        StringBuilder objects = new StringBuilder();
        for (DSObjectInfo o : structure.objects)
        {
            objects.append(str(o.name)).append(':').append(o.type).append(':').append(o.qualification).append(' ');
        }
        assertEquals("name:1:2 qty:2:1 day:3:2 ", objects.toString());
        assertEquals(100, s_service.getChunkSize("", info));
    }

    @Test
    public void readsTheRequestedColumnsInChunks() throws Exception
    {
        DSInfo info = unmanagedInfo();
        DSObjectInfo[] columns = {column("day", ObjectTypes.DATE), column("qty", ObjectTypes.NUMBER), column("name", ObjectTypes.STRING)};
        DataIteratorInfo iterator = s_service.createIterator("", CdsClient.iteratorSpec(info, columns));
        assertEquals(5, iterator.rowCount);
        assertFalse(iterator.isRowCountBased);
        assertTrue(s_service.isIteratorOpen("", iterator.iteratorId));
        s_service.setChunkSize("", iterator.iteratorId, 2);
        List<Integer> sizes = new ArrayList<Integer>();
        List<String> rows = new ArrayList<String>();
        while (s_service.hasNextChunk("", iterator.iteratorId))
        {
            DataChunk chunk = s_service.getNextChunk("", iterator.iteratorId);
            sizes.add(chunk.data.length);
            for (byte[][] row : chunk.data)
            {
                rows.add(str(row[0]) + "|" + str(row[1]) + "|" + str(row[2]));
            }
        }
        assertEquals(Arrays.asList(2, 2, 1), sizes);
        assertEquals(Arrays.asList("1767312000000|1|a", "1767398400000|\u0000|b,c", "\u0000|2.5|d", "1767571200000|4|e",
            "1767657600000|6|f"), rows);
        s_service.closeIterator("", iterator.iteratorId);
        assertFails(0, 0, call(() -> s_service.isIteratorOpen("", iterator.iteratorId)));

        // within a session; cancel stops the rows
        String sessId = s_service.openSession(new ExtensionClientInfo(bytes("client7"), bytes("s7")));
        DSSpec spec = CdsClient.csvSpec(s_csv);
        s_service.instantiate(sessId, spec, CdsClient.context());
        DataIteratorInfo managed = s_service.createIterator(sessId, CdsClient.iteratorSpec(s_service.getInfo(sessId, spec), columns));
        s_service.setChunkSize(sessId, managed.iteratorId, 1);
        assertEquals(1, s_service.getNextChunk(sessId, managed.iteratorId).data.length);
        s_service.cancel(sessId, managed.iteratorId);
        assertFalse(s_service.hasNextChunk(sessId, managed.iteratorId));
        assertTrue(s_service.isIteratorOpen(sessId, managed.iteratorId));
        s_service.closeSession(sessId);
    }

    @Test
    public void adminTimeoutsDriveTheLifecycleCallbacks() throws Exception
    {
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        CdsContainer container = new CdsContainer(ServiceMgrFactory.getServiceMgr().getORB(), new CustomDataSourceServant()
        {
            public void onSwapResource(ResourceContext ctxt) throws Exception
            {
                calls.add("swap " + ctxt.getClientId());
                super.onSwapResource(ctxt);
            }

            public void onCleanup(ResourceContext ctxt) throws Exception
            {
                calls.add("cleanup " + ctxt.getClientId());
                super.onCleanup(ctxt);
            }
        });
        CustomDataSourceServant servant = container.getServant();
        try
        {
            container.getAdminBean().setSwapTimeoutInSecs(1);
            container.getAdminBean().setCleanupTimeoutInSecs(2);
            assertEquals(1000, servant.getTimeout(ILifeCycleResource.ACTION_SWAP));
            assertEquals(2000, servant.getTimeout(ILifeCycleResource.ACTION_CLEANUP));
            assertFalse(servant.isActionSupported(3));

            CustomDataSource service = connect(container);
            String sessId = service.openSession(new ExtensionClientInfo(bytes("client8"), bytes("s8")));
            service.instantiate(sessId, CdsClient.csvSpec(s_csv), CdsClient.context());
            ResourceContext ctxt = new ResourceContext("client8", "s8");
            for (int i = 0; i < 50 && LifeCycleManager.getInstance().getResourceDependencies(servant, ctxt) != null; i++)
            {
                Thread.sleep(100);
            }
            assertEquals(Arrays.asList("swap client8", "cleanup client8"), calls);
            // cleanup closed the client's session
            assertFails(ErrorCodes.MAJOR_GET_INFO_ERROR, ErrorCodes.MINOR_GENERIC, call(() -> service.getInfo(sessId, CdsClient.csvSpec(s_csv))));
        }
        finally
        {
            container.getAdminBean().setSwapTimeoutInSecs(600);
            container.getAdminBean().setCleanupTimeoutInSecs(1200);
        }
    }

    @Test
    public void unknownDataSourceNameOrVersionIsRefused()
    {
        for (String[] nameVersion : new String[][] {{"NoSuch", "1.0"}, {"CSV", "9.9"}})
        {
            DSSpec spec = CdsClient.csvSpec(s_csv);
            spec.params = CdsClient.params("ds.custom.params.cds.dssubtype", "csv", "ds.custom.params.cds.dsextnname", nameVersion[0],
                "ds.custom.params.cds.dsextnver", nameVersion[1], "ds.custom.params.file_path", s_csv);
            assertFails(ErrorCodes.MAJOR_CUSTOM_DSP_ERROR, ErrorCodes.MINOR_CUSTOM_DSP_EXTENSION_NOT_FOUND, call(() -> s_service.instantiate("", spec, CdsClient.context())));
        }
        // without a reference id, no plug-in instance can be found
        assertFails(ErrorCodes.MAJOR_GET_STRUCTURE_ERROR, ErrorCodes.MINOR_GENERIC, call(() -> s_service.getStructure("", new DSInfo(bytes("x"), bytes("custom"), CdsClient.csvSpec(s_csv).params))));
    }

    @Test
    public void chunkColumnsNotMatchingTheRequestCloseTheIterator() throws Exception
    {
        // qty holds numbers: a request for it as a string column gets a chunk of another shape
        DataIteratorInfo iterator = s_service.createIterator("", CdsClient.iteratorSpec(unmanagedInfo(), new DSObjectInfo[] {column("qty", ObjectTypes.STRING)}));
        assertFails(ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR, call(() -> s_service.getNextChunk("", iterator.iteratorId)));
        assertFails(0, 0, call(() -> s_service.isIteratorOpen("", iterator.iteratorId)));
    }

    @Test
    public void unknownIteratorIdIsRefused() throws Exception
    {
        assertFails(0, 0, call(() -> s_service.hasNextChunk("", 987654)));
        assertFails(0, 0, call(() -> s_service.setChunkSize("", 987654, 5)));
        String sessId = s_service.openSession(new ExtensionClientInfo(bytes("client9"), bytes("s9")));
        assertFails(0, 0, call(() -> s_service.getNextChunk(sessId, 987654)));
        s_service.closeSession(sessId);
    }
}
