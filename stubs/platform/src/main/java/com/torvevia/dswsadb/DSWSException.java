// Stand-in for the platform's web-service fault data type: id, message, cause detail and the server's call stack.
package com.torvevia.dswsadb;

public class DSWSException
{
    private final String m_id;
    private final String m_message;
    private final String m_causeDetail;
    private final String m_callStack;

    public DSWSException(String id, String message, String causeDetail, String callStack)
    {
        m_id = id;
        m_message = message;
        m_causeDetail = causeDetail;
        m_callStack = callStack;
    }

    public String getID()
    {
        return m_id;
    }

    public String getMessage()
    {
        return m_message;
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
