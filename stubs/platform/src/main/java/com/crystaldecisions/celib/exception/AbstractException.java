// Stand-in for the platform's base of exceptions whose message is made of their kind and arguments.
package com.crystaldecisions.celib.exception;

import java.util.Arrays;

public abstract class AbstractException extends CEException
{
    private final String[] m_args;

    protected AbstractException(String[] args, Exception cause)
    {
        super(null, cause);
        m_args = args == null ? new String[0] : args;
    }

    public String[] getArguments()
    {
        return m_args.clone();
    }

    /** The kind (simple class name) with the arguments, e.g. NoSuchManifest [AbC]. */
    public String getMessage()
    {
        return getClass().getSimpleName() + (m_args.length > 0 ? " " + Arrays.toString(m_args) : "");
    }
}
