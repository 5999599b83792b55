// Stand-in for the custom data source framework's logging helper; hands on to log4j.
package com.sap.customds.framework.common.internal.utils;

import org.apache.log4j.Logger;

public final class CDSLogHelper
{
    private CDSLogHelper()
    {
    }

    public static void logError(Class<?> cls, String msg)
    {
        Logger.getLogger(cls).error(msg);
    }

    public static void logError(Class<?> cls, String msg, Throwable t)
    {
        Logger.getLogger(cls).error(msg, t);
    }

    public static void logWarn(Class<?> cls, String msg)
    {
        Logger.getLogger(cls).warn(msg);
    }

    public static void logInfo(Class<?> cls, String msg)
    {
        Logger.getLogger(cls).info(msg);
    }

    public static void logDebug(Class<?> cls, String msg)
    {
        Logger.getLogger(cls).debug(msg);
    }
}
