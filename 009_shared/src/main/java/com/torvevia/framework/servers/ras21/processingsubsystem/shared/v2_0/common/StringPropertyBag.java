package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
StringPropertyBag is a collection of string properties, each a name and a value.
*/
public class StringPropertyBag
{
    /**
    if i_sPropertyName matches an existing property name then the new value overrides the old one
    @throws IllegalArgumentException if the name or value is null
    */
    public void setProperty(final String i_sPropertyName, final String i_sPropertyValue)
    {
        // Null names are rejected up front. A TreeMap with natural ordering could not hold a null
        // key anyway.
        if(null == i_sPropertyName)
        {
            final String sMessage = "i_sPropertyName is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException(sMessage);
        }
        // Rejecting null values guarantees that getPropertyValue never returns null.
        if(null == i_sPropertyValue)
        {
            final String sMessage = "i_sPropertyValue is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException(sMessage);
        }

        // Names are compared with String natural ordering, so the match is case-sensitive. An
        // equal name replaces the earlier value.
        m_mapImpl.put(i_sPropertyName, i_sPropertyValue);
    }

    /**
    @return the property names, in sorted order, which can be used to get the corresponding 
    values through getPropertyValue()
    */
    public String[] getPropertyNames()
    {
        // TreeMap keys iterate in ascending order, which is what makes the result sorted. The
        // array is newly built, so changing it does not affect the bag. An empty bag gives an
        // empty array.
        final Set keySet = m_mapImpl.keySet();
        final String[] sarrRetNames = (String[])keySet.toArray(new String[0]);
        return sarrRetNames;
    }

    /**
    get values of the properties
    @return property corresponding to i_sPropertyName
    @throws IllegalArgumentException if the name is null or not in the map
    */
    public String getPropertyValue(final String i_sPropertyName)
    {
        if(null == i_sPropertyName)
        {
            final String sMessage = "i_sPropertyName is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException(sMessage);
        }
        // Because values are never null, a missing name would otherwise come back silently as
        // null. Throwing makes the miss explicit.
        if(!m_mapImpl.containsKey(i_sPropertyName))
        {
            final String sMessage = "Property "+i_sPropertyName+" is not in the map";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException(sMessage);
        }

        final String sRetPropertyValue = (String)m_mapImpl.get(i_sPropertyName);
        return sRetPropertyValue;
    }

    /**
    removes all of the properties from the map
    */
    public void clear()
    {
        m_mapImpl.clear();
    }

    /**
    gets the size of the map
    */
    public int size()
    {
        final int nRetSize = m_mapImpl.size();
        return nRetSize;
    }

    /**
    the implementation is a map keyed by property names with values being property values
    */
    private final Map m_mapImpl = new TreeMap();

    private static ILogger LOGGER = LoggerManager.getLogger("com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.StringPropertyMap");
}
