// Stand-in for the platform SDK's relationship helper: the SI_IDs an object's relationship
// property lists (an array bag of ids, or of bags holding SI_ID).
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ObjectRelatives extends AbstractSet<Integer>
{
    private final Set<Integer> m_ids = new LinkedHashSet<Integer>();

    /** The relatives of obj under the property (id or name) the relationship uses. */
    public void initialize(Object propertyID, IInfoObject obj, IInfoObject relationshipObj)
    {
        read(obj.properties().getProperty(propertyID));
    }

    /** The relatives listed under the named property of the bag; the other arguments are unused. */
    public void initialize(IProperties bag, String propertyName, Object a, Object b, Object c, Object d, boolean e, boolean f,
        boolean g, boolean h)
    {
        read(bag.getProperty(propertyName));
    }

    private void read(IProperty prop)
    {
        Object value = prop == null ? null : prop.getValue();
        if (value instanceof Integer)
        {
            m_ids.add((Integer)value);
        }
        else if (value instanceof PropertyBag)
        {
            for (Object item : new PropertyArrayHelper((PropertyBag)value, PropertyIDs.SI_TOTAL))
            {
                if (item instanceof Integer)
                {
                    m_ids.add((Integer)item);
                }
                else if (item instanceof PropertyBag && ((PropertyBag)item).containsKey(PropertyIDs.SI_ID))
                {
                    m_ids.add(((PropertyBag)item).getInt(PropertyIDs.SI_ID));
                }
            }
        }
    }

    public boolean add(Integer id)
    {
        return m_ids.add(id);
    }

    public boolean contains(Object o)
    {
        return m_ids.contains(o);
    }

    public Iterator<Integer> iterator()
    {
        return m_ids.iterator();
    }

    public int size()
    {
        return m_ids.size();
    }
}
