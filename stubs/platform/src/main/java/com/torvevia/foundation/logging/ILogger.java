// Stand-in for the platform's logging facade: the members the project calls, handed on to log4j.
package com.torvevia.foundation.logging;

public interface ILogger
{
    boolean isDebugEnabled();
    boolean isInfoEnabled();
    boolean isWarnEnabled();
    boolean isErrorEnabled();

    void debug(Object message);
    void debug(Object message, Throwable t);
    void info(Object message);
    void info(Object message, Throwable t);
    void warn(Object message);
    void warn(Object message, Throwable t);
    void error(Object message);
    void error(Object message, Throwable t);
    void fatal(Object message);
    void fatal(Object message, Throwable t);

    /** Logs an error with the message when the condition does not hold. */
    void assertTrue(boolean condition, String message);

    /** Logs an error when the condition does not hold. */
    default void assertTrue(boolean condition)
    {
        assertTrue(condition, "Assertion failed");
    }

    /** Logs an error when the object is null. */
    default void assertNotNull(Object object)
    {
        assertTrue(object != null, "Unexpected null");
    }
}
