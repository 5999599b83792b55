// Stand-in for the platform SDK's archive export options; the stand-in archive honours the callback.
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.IExportCallback;

public class ExportOptions
{
    private boolean m_strict;
    private boolean m_includeFiles;
    private boolean m_includeSecurity;
    private boolean m_incremental;
    private IEventHandler m_handler;
    private IExportCallback m_callback;

    public void setStrict(boolean strict)
    {
        m_strict = strict;
    }

    public void setIncludeFRSFiles(boolean include)
    {
        m_includeFiles = include;
    }

    public void setIncludeSecurity(boolean include)
    {
        m_includeSecurity = include;
    }

    public void setIncrementalExport(boolean incremental)
    {
        m_incremental = incremental;
    }

    public void setEventHandler(IEventHandler handler)
    {
        m_handler = handler;
    }

    public void setCallback(IExportCallback callback)
    {
        m_callback = callback;
    }

    public IExportCallback getCallback()
    {
        return m_callback;
    }
}
