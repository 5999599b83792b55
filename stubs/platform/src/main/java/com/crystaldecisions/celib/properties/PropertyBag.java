// Stand-in for the platform's property bag: properties keyed by integer id, in insertion order.
// Keys may be given as ids (Integer) or names (String, mapped through IDHelper).
package com.crystaldecisions.celib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PropertyBag implements com.crystaldecisions.sdk.properties.IProperties
{
    private final Map<Integer, Property> m_items = new LinkedHashMap<Integer, Property>();

    public PropertyBag()
    {
    }

    public Property setProperty(Object key, Object value)
    {
        Integer id = IDHelper.toID(key);
        Property p = m_items.get(id);
        if (p == null)
        {
            return addItem(id, value, value instanceof PropertyBag ? Property.BAG : 0);
        }
        p.setValue(value);
        return p;
    }

    public Property setProperty(Object key, boolean value)
    {
        return setProperty(key, Boolean.valueOf(value));
    }

    public Property setProperty(Object key, int value)
    {
        return setProperty(key, Integer.valueOf(value));
    }

    public Property setProperty(Object key, long value)
    {
        return setProperty(key, Long.valueOf(value));
    }

    /** Adds or replaces an item; a null value with the bag flag gets a new empty bag. */
    public Property addItem(Object key, Object value, int flags)
    {
        Integer id = IDHelper.toID(key);
        if (value == null && (flags & Property.BAG) != 0)
        {
            value = new PropertyBag();
        }
        Property p = new Property(id, value, flags);
        m_items.put(id, p);
        return p;
    }

    public Property getItem(Object key)
    {
        return m_items.get(IDHelper.toID(key));
    }

    public Property getProperty(Object key)
    {
        return getItem(key);
    }

    public boolean containsKey(Object key)
    {
        return m_items.containsKey(IDHelper.toID(key));
    }

    public Object get(Object key)
    {
        Property p = getItem(key);
        return p == null ? null : p.getValue();
    }

    public String getString(Object key)
    {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    public int getInt(Object key)
    {
        Object v = get(key);
        return v instanceof Number ? ((Number)v).intValue() : v == null ? 0 : Integer.parseInt(v.toString());
    }

    public long getLong(Object key)
    {
        Object v = get(key);
        return v instanceof Number ? ((Number)v).longValue() : v == null ? 0 : Long.parseLong(v.toString());
    }

    public boolean getBoolean(Object key)
    {
        Object v = get(key);
        return v instanceof Boolean ? ((Boolean)v).booleanValue() : v != null && Boolean.parseBoolean(v.toString());
    }

    public Date getDate(Object key)
    {
        Object v = get(key);
        return v instanceof Number ? new Date(((Number)v).longValue()) : (Date)v;
    }

    public PropertyBag getPropertyBag(Object key)
    {
        Property p = getItem(key);
        return p == null ? null : p.getPropertyBag();
    }

    public Property removeLocal(Object key)
    {
        return m_items.remove(IDHelper.toID(key));
    }

    public Set<Integer> keySet()
    {
        return m_items.keySet();
    }

    public Collection<Property> values()
    {
        return new ArrayList<Property>(m_items.values());
    }

    public int size()
    {
        return m_items.size();
    }

    public boolean isEmpty()
    {
        return m_items.isEmpty();
    }

    public void clear()
    {
        m_items.clear();
    }

    /** Fills this bag with what the unpacker read. */
    public void unpack(IBagUnpacker unpacker)
    {
        unpacker.unpack(this);
    }

    public String toString()
    {
        return m_items.values().toString();
    }
}
