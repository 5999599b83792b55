// Stand-in for the platform's logging facade: hands out ILoggers backed by log4j 1.2.
package com.torvevia.foundation.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class LoggerManager
{
    private LoggerManager()
    {
    }

    public static ILogger getLogger(Class c)
    {
        return getLogger(c.getName());
    }

    public static ILogger getLogger(String name)
    {
        return new Log4jLogger(Logger.getLogger(name));
    }

    private static final class Log4jLogger implements ILogger
    {
        private final Logger m_logger;

        Log4jLogger(Logger logger)
        {
            m_logger = logger;
        }

        public boolean isDebugEnabled() { return m_logger.isDebugEnabled(); }
        public boolean isInfoEnabled() { return m_logger.isInfoEnabled(); }
        public boolean isWarnEnabled() { return m_logger.isEnabledFor(Level.WARN); }
        public boolean isErrorEnabled() { return m_logger.isEnabledFor(Level.ERROR); }

        public void debug(Object message) { m_logger.debug(message); }
        public void debug(Object message, Throwable t) { m_logger.debug(message, t); }
        public void info(Object message) { m_logger.info(message); }
        public void info(Object message, Throwable t) { m_logger.info(message, t); }
        public void warn(Object message) { m_logger.warn(message); }
        public void warn(Object message, Throwable t) { m_logger.warn(message, t); }
        public void error(Object message) { m_logger.error(message); }
        public void error(Object message, Throwable t) { m_logger.error(message, t); }
        public void fatal(Object message) { m_logger.fatal(message); }
        public void fatal(Object message, Throwable t) { m_logger.fatal(message, t); }

        public void assertTrue(boolean condition, String message)
        {
            m_logger.assertLog(condition, message);
        }
    }
}
