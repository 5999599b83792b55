// Stand-in for the platform's Federator web-service fault: a checked exception with its fault message.
package com.torvevia.dsws.federator;

import com.torvevia.dswsadb.DSWSException0;

public class DSWSExceptionADB extends Exception
{
    private final DSWSException0 m_fault;

    public DSWSExceptionADB(String message, DSWSException0 fault)
    {
        super(message);
        m_fault = fault;
    }

    public DSWSException0 getFaultMessage()
    {
        return m_fault;
    }
}
