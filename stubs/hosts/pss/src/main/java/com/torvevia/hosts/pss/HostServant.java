// Stand-in for the processing server core's IProcessingSubsystemHost object: the directories, the
// server configuration (sent as WireOb3 server-configuration nodes) and the document file cache
// that the core offers a PSS library. It records which callbacks the library made.
package com.torvevia.hosts.pss;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentFileCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemHostPOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.ValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigPropertyValueImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.IServerSerializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ServerConfigurationNodeImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ServerConfigurationSerializerFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HostServant extends IProcessingSubsystemHostPOA
{
    private final File m_tempDir;
    private final FileCacheServant m_fileCache;
    private final Map<String, Integer> m_config = new TreeMap<String, Integer>();
    private final List<String> m_calls = new ArrayList<String>();

    public HostServant(File tempDir)
    {
        m_tempDir = tempDir;
        m_fileCache = new FileCacheServant(new File(tempDir, "filecache"));
    }

    public FileCacheServant getFileCacheServant()
    {
        return m_fileCache;
    }

    /** Sets a value of the server's stored configuration. */
    public synchronized void setConfigValue(String key, int value)
    {
        m_config.put(key, Integer.valueOf(value));
    }

    /** The callbacks the library made, in order. */
    public synchronized List<String> getCalls()
    {
        return new ArrayList<String>(m_calls);
    }

    private synchronized void called(String name)
    {
        m_calls.add(name);
    }

    public ValueSource getServerConfigProperty(String propertyKey, String locale, StringHolder node) throws PSSAdapterException
    {
        called("getServerConfigProperty");
        Integer value;
        synchronized (this)
        {
            value = m_config.get(propertyKey);
        }
        node.value = "";
        if (value == null)
        {
            return ValueSource.ValueSourceNoValue;
        }
        try
        {
            ServerConfigurationNodeImpl configNode = new ServerConfigurationNodeImpl();
            configNode.setConfigPropertyValue(new ConfigPropertyValueImpl.IntValue(value.intValue()), Locale.ROOT);
            IServerSerializer serializer = ServerConfigurationSerializerFactory.newSerializer(Locale.ROOT);
            configNode.fillInSerializer(serializer);
            node.value = serializer.getSerializedString();
        }
        catch (PSSException e)
        {
            throw new PSSAdapterException(e.getErrorCode().nValue, e.getRootCause(), e.getMessage());
        }
        return ValueSource.ValueSourceFromServerStoredConfiguration;
    }

    public String getTemporaryDirectory(String locale)
    {
        called("getTemporaryDirectory");
        return m_tempDir.getPath();
    }

    public String getCommonTemporaryDirectory(String locale)
    {
        called("getCommonTemporaryDirectory");
        return m_tempDir.getParent();
    }

    public String getNameserverName(String locale)
    {
        called("getNameserverName");
        return "localhost";
    }

    public boolean usesCaching(String locale)
    {
        called("usesCaching");
        return true;
    }

    public boolean usesProcessing(String locale)
    {
        called("usesProcessing");
        return true;
    }

    public IDocumentFileCache getDocumentFileCache(String locale)
    {
        called("getDocumentFileCache");
        return m_fileCache._this(_orb());
    }
}
