// Stand-in for the platform SDK's array holder: an out parameter receiving an array.
package com.crystaldecisions.sdk.holder.internal;

public class ArrayHolder
{
    private Object[] m_value;

    public Object[] get()
    {
        return m_value;
    }

    public void set(Object[] value)
    {
        m_value = value;
    }
}
