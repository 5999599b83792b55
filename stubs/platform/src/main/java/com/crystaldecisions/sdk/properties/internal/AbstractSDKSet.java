// Stand-in for the platform SDK's collection kept in a property bag: items are nested bags 1..n
// (count under the total id), each found by the value of its key property.
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractSDKSet
{
    protected PropertyBag m_bag;
    private final Integer m_totalId;
    private final Integer m_keyId;

    protected AbstractSDKSet(PropertyBag bag, Integer totalId, Integer keyId, boolean readOnly)
    {
        m_bag = bag;
        m_totalId = totalId;
        m_keyId = keyId;
    }

    /** The element wrapping item i (1..size()). */
    protected abstract Object createCollectionObject(int i);

    public int size()
    {
        return m_bag.getInt(m_totalId);
    }

    /** The element whose key property equals the key, or null. */
    public Object get(Object key)
    {
        for (int i = 1; i <= size(); i++)
        {
            PropertyBag item = m_bag.getPropertyBag(Integer.valueOf(i));
            if (item != null && key != null && key.toString().equals(item.getString(m_keyId)))
            {
                return createCollectionObject(i);
            }
        }
        return null;
    }

    /** Appends a new item bag that the element takes over. */
    protected void addNewObjectToCollection(ISDKElement element)
    {
        int n = size() + 1;
        PropertyBag item = m_bag.addItem(Integer.valueOf(n), null, Property.BAG).getPropertyBag();
        m_bag.setProperty(m_totalId, n);
        element.assumeProperties(item);
    }

    public Iterator iterator()
    {
        List<Object> items = new ArrayList<Object>();
        for (int i = 1; i <= size(); i++)
        {
            items.add(createCollectionObject(i));
        }
        return items.iterator();
    }
}
