// Stand-in for a remote client of the custom data source service (a report designer's data access
// layer): drives the CORBA operations in the order the service expects, once without a session
// (the data source is then named by the reference id instantiate returns) and once within one.
package com.torvevia.hosts.cds;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionClientInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.CustomDataSource;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.CustomDataSourceHelper;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSContext;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSObjectInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSParam;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSSpec;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSStructure;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataChunk;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataIteratorInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataIteratorSpec;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataSourceParams;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.hosts.cds.csv.CsvDataSource;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CdsClient
{
    public static final String REF_ID = "ds.custom.params.cds.dsrefid";

    private final CustomDataSource m_service;

    public CdsClient(CustomDataSource service)
    {
        m_service = service;
    }

    /** The client's own ORB (JacORB), so that calls go over IIOP to the container's. */
    public static ORB clientOrb()
    {
        Properties props = new Properties();
        props.setProperty("com.crystaldecisions.thirdparty.org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("com.crystaldecisions.thirdparty.org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        props.setProperty("jacorb.log.default.verbosity", "0");
        return ORB.init(new String[0], props);
    }

    public static byte[] bytes(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String str(byte[] b)
    {
        return new String(b, StandardCharsets.UTF_8);
    }

    /** Parameters from name, value pairs. */
    public static DSParam[] params(String... nameValues)
    {
        DSParam[] params = new DSParam[nameValues.length / 2];
        for (int i = 0; i < params.length; i++)
        {
            params[i] = new DSParam(bytes(nameValues[2 * i]), bytes(nameValues[2 * i + 1]));
        }
        return params;
    }

    public static Map<String, String> toMap(DSParam[] params)
    {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (DSParam p : params)
        {
            map.put(str(p.name), str(p.value));
        }
        return map;
    }

    /** The parameters plus one more. */
    public static DSParam[] with(DSParam[] params, String name, String value)
    {
        DSParam[] all = Arrays.copyOf(params, params.length + 1);
        all[params.length] = new DSParam(bytes(name), bytes(value));
        return all;
    }

    /** A spec naming the sample CSV data source for a file. */
    public static DSSpec csvSpec(String file)
    {
        return new DSSpec(bytes("csv-1"), bytes("custom"), params("ds.custom.params.cds.dssubtype", CsvDataSource.TYPE,
            "ds.custom.params.cds.dsextnname", CsvDataSource.NAME, "ds.custom.params.cds.dsextnver", CsvDataSource.VERSION,
            "ds.custom.params.file_path", file));
    }

    public static DSContext context()
    {
        return new DSContext(bytes(""), bytes("en_US"), bytes(""), 0, bytes("cds-client"));
    }

    public static DataIteratorSpec iteratorSpec(DSInfo info, DSObjectInfo[] columns)
    {
        return new DataIteratorSpec(info, 0, columns);
    }

    /** Reads all rows in chunks of the given size; an iterator of the given info over the columns. */
    public List<String[][]> readAll(String sessId, DSInfo info, DSObjectInfo[] columns, int chunkSize) throws ExtensionMgmtException
    {
        DataIteratorInfo iterator = m_service.createIterator(sessId, iteratorSpec(info, columns));
        List<String[][]> chunks = new ArrayList<String[][]>();
        try
        {
            m_service.setChunkSize(sessId, iterator.iteratorId, chunkSize);
            while (m_service.hasNextChunk(sessId, iterator.iteratorId))
            {
                DataChunk chunk = m_service.getNextChunk(sessId, iterator.iteratorId);
                String[][] rows = new String[chunk.data.length][];
                for (int r = 0; r < rows.length; r++)
                {
                    rows[r] = new String[chunk.data[r].length];
                    for (int c = 0; c < rows[r].length; c++)
                    {
                        rows[r][c] = str(chunk.data[r][c]);
                    }
                }
                chunks.add(rows);
            }
        }
        finally
        {
            m_service.closeIterator(sessId, iterator.iteratorId);
        }
        return chunks;
    }

    /**
     * Describes the CSV file and reads it in chunks, printing what it gets: without a session when
     * sessId is "", else within that session.
     */
    public void run(String sessId, String file, int chunkSize, PrintStream out) throws ExtensionMgmtException
    {
        DSSpec spec = csvSpec(file);
        String refId = m_service.instantiate(sessId, spec, context());
        if (sessId.length() == 0)
        {
            spec.params = with(spec.params, REF_ID, refId);
        }
        DSInfo info = m_service.getInfo(sessId, spec);
        if (sessId.length() == 0)
        {
            info.params = with(info.params, REF_ID, refId);
        }
        out.println("info: " + toMap(info.params));
        out.println("parameters complete: " + m_service.isDataSourceParamsComplete(sessId, new DataSourceParams(info.params)));
        DSStructure structure = m_service.getStructure(sessId, info);
        for (DSObjectInfo column : structure.objects)
        {
            out.println("column: " + str(column.name) + " type=" + column.type + " qualification=" + column.qualification);
        }
        out.println("suggested chunk size: " + m_service.getChunkSize(sessId, info));
        int n = 0;
        for (String[][] chunk : readAll(sessId, info, structure.objects, chunkSize))
        {
            out.println("chunk " + ++n + ":");
            for (String[] row : chunk)
            {
                out.println("  " + String.join(" | ", row).replace("\u0000", ""));
            }
        }
    }

    /** Both runs: without a session, then within one opened for this client. */
    public void runBoth(String file, int chunkSize, PrintStream out) throws ExtensionMgmtException
    {
        out.println("== without a session");
        run("", file, chunkSize, out);
        String sessId = m_service.openSession(new ExtensionClientInfo(bytes("cds-client"), bytes("client-session-1")));
        out.println("== within session " + sessId);
        try
        {
            run(sessId, file, chunkSize, out);
        }
        finally
        {
            m_service.closeSession(sessId);
        }
    }

    /** Arguments: the file holding the container's IOR, the CSV file, the number of rows per chunk. */
    public static void main(String[] args) throws Exception
    {
        ORB orb = clientOrb();
        try
        {
            String ior = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.US_ASCII).trim();
            new CdsClient(CustomDataSourceHelper.narrow(orb.string_to_object(ior))).runBoth(args[1], Integer.parseInt(args[2]), System.out);
        }
        finally
        {
            orb.shutdown(false);
        }
    }
}
