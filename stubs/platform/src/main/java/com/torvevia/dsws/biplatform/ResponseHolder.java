// Stand-in for the platform's BIPlatform web-service response: the objects found.
package com.torvevia.dsws.biplatform;

import com.torvevia.enterprise.infoobject.InfoObjects;

public class ResponseHolder
{
    private final InfoObjects m_objects;

    public ResponseHolder(InfoObjects objects)
    {
        m_objects = objects;
    }

    public InfoObjects getInfoObjects()
    {
        return m_objects;
    }
}
