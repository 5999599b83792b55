// Stand-in for the platform's web-service fault message wrapping the fault data.
package com.torvevia.dswsadb;

public class DSWSException0
{
    private final DSWSException m_exception;

    public DSWSException0(DSWSException exception)
    {
        m_exception = exception;
    }

    public DSWSException getDSWSException()
    {
        return m_exception;
    }
}
