// Stand-in for the platform's web-service data type of a query result: an array of objects.
package com.torvevia.enterprise.infoobject;

import java.util.ArrayList;
import java.util.List;

public class InfoObjects
{
    private final List<InfoObject> m_objects = new ArrayList<InfoObject>();

    public int sizeOfInfoObjectArray()
    {
        return m_objects.size();
    }

    public InfoObject getInfoObjectArray(int i)
    {
        return m_objects.get(i);
    }

    public void addInfoObject(InfoObject object)
    {
        m_objects.add(object);
    }
}
