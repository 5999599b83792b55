// Stand-in for the custom data source framework's utilities: context class loader switching,
// locale parsing and path clean-up.
package com.sap.customds.framework.common.internal.utils;

import java.util.Locale;

public final class CDSUtility
{
    private CDSUtility()
    {
    }

    public static ClassLoader getCurrentThreadContextClassLoader(Class<?> caller)
    {
        return Thread.currentThread().getContextClassLoader();
    }

    public static void setCurrentThreadContextClassLoader(ClassLoader loader, Class<?> caller)
    {
        Thread.currentThread().setContextClassLoader(loader);
    }

    /** Parses "en_US" or "en-US" style names; null or empty gives null. */
    public static Locale getLocale(String name)
    {
        if (name == null || name.trim().length() == 0)
        {
            return null;
        }
        String[] parts = name.trim().split("[_-]", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    /** Collapses repeated slashes and drops a trailing one. */
    public static String removeExtraSlash(String path)
    {
        String p = path.replaceAll("([/\\\\])[/\\\\]+", "$1");
        return (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) ? p.substring(0, p.length() - 1) : p;
    }
}
