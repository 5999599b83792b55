// Stand-in for the processing server core's document file cache: copies a server-side file into a
// local cache folder on request, hands out a local key for it, counts its users, and drops the copy
// when it expires or its last user releases it with removal asked for.
package com.torvevia.hosts.pss;

import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentFileCachePOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class FileCacheServant extends IDocumentFileCachePOA
{
    /** Failure codes of the file cache, as the core reports them. */
    static final int FAILURE = PSSException.ErrorCode.FAILURE_VALUE;

    private final File m_dir;
    private final Map<String, Entry> m_entries = new HashMap<String, Entry>();
    private int m_next;

    private static final class Entry
    {
        String serverPath;
        File local;
        long timestamp;
        long expires;
        int users;
    }

    public FileCacheServant(File dir)
    {
        m_dir = dir;
    }

    private static PSSAdapterException failure(String rootCause, String message)
    {
        return new PSSAdapterException(FAILURE, rootCause, message);
    }

    public long getLatestFileTimestamp(String serverPath, String locale) throws PSSAdapterException
    {
        File f = new File(serverPath);
        if (!f.isFile())
        {
            throw failure("FILECACHE0001", "No such file: " + serverPath);
        }
        return f.lastModified();
    }

    /** The local key of a fresh copy, or of a cached one when it is current or out-of-date copies are allowed. */
    public synchronized String getFile(String serverPath, boolean allowOutOfDate, long ttlMs, String locale) throws PSSAdapterException
    {
        long latest = getLatestFileTimestamp(serverPath, locale);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Entry> e : m_entries.entrySet())
        {
            Entry entry = e.getValue();
            if (entry.serverPath.equals(serverPath) && entry.expires > now && (allowOutOfDate || entry.timestamp == latest))
            {
                entry.users++;
                entry.expires = Math.max(entry.expires, now + ttlMs);
                return e.getKey();
            }
        }
        Entry entry = new Entry();
        entry.serverPath = serverPath;
        entry.timestamp = latest;
        entry.expires = now + ttlMs;
        entry.users = 1;
        String key = "file" + (++m_next);
        entry.local = new File(m_dir, key + "-" + new File(serverPath).getName());
        try
        {
            Files.createDirectories(m_dir.toPath());
            Files.copy(new File(serverPath).toPath(), entry.local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw failure("FILECACHE0002", "Cannot copy " + serverPath + ": " + e.getMessage());
        }
        m_entries.put(key, entry);
        return key;
    }

    private Entry entry(String key) throws PSSAdapterException
    {
        Entry entry = m_entries.get(key);
        if (entry == null)
        {
            throw failure("FILECACHE0003", "Unknown file key: " + key);
        }
        return entry;
    }

    public synchronized void touchFile(String key, long ttlMs, String locale) throws PSSAdapterException
    {
        Entry entry = entry(key);
        entry.expires = Math.max(entry.expires, System.currentTimeMillis() + ttlMs);
    }

    public synchronized void releaseFile(String key, boolean removeIfUnused, String locale) throws PSSAdapterException
    {
        Entry entry = entry(key);
        entry.users--;
        if (entry.users <= 0 && removeIfUnused)
        {
            m_entries.remove(key);
            entry.local.delete();
        }
    }

    public synchronized void getFileProperties(String key, String locale, LongHolder timestamp, StringHolder path) throws PSSAdapterException
    {
        Entry entry = entry(key);
        timestamp.value = entry.timestamp;
        path.value = entry.local.getPath();
    }

    /** How many copies the cache holds. */
    public synchronized int size()
    {
        return m_entries.size();
    }
}
