// Stand-in for the extension container's call profiling: times one operation of a resource and
// logs it at debug level.
package com.torvevia.cdz_ext.lifecycle.profiling;

import org.apache.log4j.Logger;

public class ProfilingScope
{
    private final String m_name;
    private final long m_start = System.nanoTime();

    public ProfilingScope(String resource, String className, String operation)
    {
        m_name = resource + "/" + className + "." + operation;
    }

    public void closeScope()
    {
        Logger.getLogger(ProfilingScope.class).debug(m_name + " took " + (System.nanoTime() - m_start) / 1000 + " us");
    }
}
