// Sample PSS library (stand-in plug-in): an in-memory processing-result cache keyed by the
// request's operation and document hash, bounded by the size in bytes it was made with.
package com.torvevia.hosts.pss.sample;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingResultCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;
import java.util.LinkedHashMap;
import java.util.Map;

public class SampleResultCache implements IProcessingResultCache
{
    private final long m_maxBytes;
    private final Map<String, Object[]> m_entries = new LinkedHashMap<String, Object[]>();
    private long m_bytes;
    private int m_lookups;
    private int m_hits;

    SampleResultCache(long maxBytes)
    {
        if (maxBytes <= 0)
        {
            throw new IllegalArgumentException("The cache size must be positive: " + maxBytes);
        }
        m_maxBytes = maxBytes;
    }

    /** The key given, or else the request text and a hash of its data. */
    private static String key(String given, String requestText, byte[] data)
    {
        return given != null && given.length() > 0 ? given : SampleProcessingSubsystem.cacheKey(requestText, data);
    }

    public synchronized boolean lookup(IInternalInfrastructureRequest i_internalRequest, String i_sPasskey, byte[] i_arrDocumentIdentifier,
                                       String i_sMimeType, String i_sKey, IInternalInfrastructureResult i_infraExtraInfoResult,
                                       StringHolder o_sOutMimeType, ByteArrayHolder o_arrContents)
    {
        m_lookups++;
        Object[] entry = m_entries.get(key(i_sKey, i_sPasskey, i_arrDocumentIdentifier));
        if (entry == null)
        {
            return false;
        }
        m_hits++;
        o_sOutMimeType.set((String)entry[0]);
        o_arrContents.set((byte[])entry[1]);
        i_infraExtraInfoResult.setRequestStateCookie((String)entry[2]);
        return true;
    }

    public synchronized void add(IInternalInfrastructureRequest i_internalRequest, String i_sPasskey, byte[] i_arrDocumentIdentifier,
                                 String i_sMimeType, String i_sKey, IInternalInfrastructureResult i_infraResult, String i_sOutMimeType,
                                 byte[] i_arrResultContents, String i_sOutFileName, byte[] i_arrExtraOutputDocument)
    {
        if (i_arrResultContents.length > m_maxBytes)
        {
            return;
        }
        while (m_bytes + i_arrResultContents.length > m_maxBytes)
        {
            String oldest = m_entries.keySet().iterator().next();
            m_bytes -= ((byte[])m_entries.remove(oldest)[1]).length;
        }
        m_entries.put(key(i_sKey, i_sPasskey, i_arrDocumentIdentifier),
            new Object[] { i_sOutMimeType, i_arrResultContents, i_infraResult.getRequestStateCookie() });
        m_bytes += i_arrResultContents.length;
    }

    public synchronized boolean exists(String i_sKey)
    {
        return m_entries.containsKey(i_sKey);
    }

    public String approximateKey(IInternalInfrastructureRequest i_internalRequest, String i_Passkey, byte[] i_arrDocument, String i_sMimeType)
    {
        return SampleProcessingSubsystem.cacheKey(i_Passkey, i_arrDocument);
    }

    public synchronized double getHitRate()
    {
        return m_lookups == 0 ? 0 : (double)m_hits / m_lookups;
    }

    public synchronized double getUsageRate()
    {
        return m_maxBytes == 0 ? 0 : (double)m_bytes / m_maxBytes;
    }

    public synchronized void shutdown()
    {
        m_entries.clear();
        m_bytes = 0;
    }
}
