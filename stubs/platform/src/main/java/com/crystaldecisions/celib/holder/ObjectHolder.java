// Stand-in for the platform's object holder: a mutable reference used as an out parameter.
package com.crystaldecisions.celib.holder;

public class ObjectHolder
{
    private Object m_value;

    public ObjectHolder(Object value)
    {
        m_value = value;
    }

    public Object get()
    {
        return m_value;
    }

    public void set(Object value)
    {
        m_value = value;
    }
}
