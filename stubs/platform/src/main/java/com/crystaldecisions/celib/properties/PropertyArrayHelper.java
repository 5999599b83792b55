// Stand-in for the platform's array view of a bag: the count under the total id, items at ids
// 1..n (or baseId+1..baseId+n).
package com.crystaldecisions.celib.properties;

import java.util.AbstractList;

public class PropertyArrayHelper extends AbstractList<Object>
{
    private final PropertyBag m_bag;
    private final Integer m_totalId;
    private final int m_baseId;

    public PropertyArrayHelper(PropertyBag bag, Integer totalId)
    {
        this(bag, totalId, Integer.valueOf(0));
    }

    public PropertyArrayHelper(PropertyBag bag, Integer totalId, Integer baseId)
    {
        m_bag = bag;
        m_totalId = totalId;
        m_baseId = baseId == null ? 0 : baseId.intValue();
    }

    public int size()
    {
        return m_bag.containsKey(m_totalId) ? m_bag.getInt(m_totalId) : 0;
    }

    public Object get(int index)
    {
        if (index < 0 || index >= size())
        {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return m_bag.get(Integer.valueOf(m_baseId + index + 1));
    }

    public boolean add(Object value)
    {
        int n = size();
        m_bag.setProperty(Integer.valueOf(m_baseId + n + 1), value);
        m_bag.setProperty(m_totalId, n + 1);
        modCount++;
        return true;
    }

    public Object remove(int index)
    {
        int n = size();
        Object removed = get(index);
        for (int i = index + 1; i < n; i++)
        {
            m_bag.setProperty(Integer.valueOf(m_baseId + i), m_bag.get(Integer.valueOf(m_baseId + i + 1)));
        }
        m_bag.removeLocal(Integer.valueOf(m_baseId + n));
        m_bag.setProperty(m_totalId, n - 1);
        modCount++;
        return removed;
    }

    /** Appends the values from the given offset on. */
    public void addAll(Object[] values, int offset)
    {
        for (int i = offset; i < values.length; i++)
        {
            add(values[i]);
        }
    }
}
