// Stand-in for the platform's web-service error details: id, message, cause detail and the server's call stack.
package com.torvevia.dsws;

public class DSWSException extends Exception
{
    private final String m_id;
    private final String m_causeDetail;
    private final String m_callStack;

    public DSWSException(String id, String message, String causeDetail, String callStack)
    {
        super(message);
        m_id = id;
        m_causeDetail = causeDetail;
        m_callStack = callStack;
    }

    public String getID()
    {
        return m_id;
    }

    public String getCauseDetail()
    {
        return m_causeDetail;
    }

    public String getCallStackTrace()
    {
        return m_callStack;
    }
}
