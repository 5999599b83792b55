// Stand-in for the platform's property: an id, a value (a nested PropertyBag for bags) and flags.
package com.crystaldecisions.celib.properties;

public class Property implements com.crystaldecisions.sdk.properties.IProperty
{
    /** Flag of a property whose value is a nested bag. */
    public static final int BAG = 0x08000000;
    /** Flag of a property changed since it was loaded. */
    public static final int DIRTY = 0x20000000;

    private final Integer m_id;
    private Object m_value;
    private int m_flags;

    public Property(Integer id, Object value, int flags)
    {
        m_id = id;
        m_value = value;
        m_flags = flags;
    }

    public Integer getID()
    {
        return m_id;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue(Object value)
    {
        m_value = value;
        m_flags |= DIRTY;
    }

    /** The nested bag, or null when the value is not a bag. */
    public PropertyBag getPropertyBag()
    {
        return m_value instanceof PropertyBag ? (PropertyBag)m_value : null;
    }

    public int getFlags()
    {
        return m_flags;
    }

    public void setFlags(int flags)
    {
        m_flags = flags;
    }

    public void cleanFlag(int flag)
    {
        m_flags &= ~flag;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Property))
        {
            return false;
        }
        Property other = (Property)o;
        return m_id.equals(other.m_id) && (m_value == null ? other.m_value == null : m_value.equals(other.m_value));
    }

    public int hashCode()
    {
        return m_id.hashCode();
    }

    public String toString()
    {
        return IDHelper.idToName(m_id) + "=" + m_value;
    }
}
