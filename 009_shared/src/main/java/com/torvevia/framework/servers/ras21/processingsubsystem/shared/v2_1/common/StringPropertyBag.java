package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A bag of string properties, kept sorted by property name.
 */
public class StringPropertyBag
{
    /**
    * Sets the named property to the given value
    * 
    * @param i_sPropertyName the property to set
    * @param i_sPropertyValue the new value of the property
    * @throws IllegalArgumentException
    *     if the name or the value is null.
    */
    public void setProperty(
        String i_sPropertyName, 
        String i_sPropertyValue)
    {
        // Checked explicitly, so a null name fails with a logged IllegalArgumentException rather
        // than a NullPointerException from the TreeMap.
        if (null == i_sPropertyName) 
        {
            final String sMessage = "i_sPropertyName is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException( sMessage);
        }
        
        // Rejecting null values guarantees getPropertyValue never returns null for a stored name.
        if (null == i_sPropertyValue) 
        {
            final String sMessage = "i_sPropertyValue is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException( sMessage);
        }
        
        // Setting an existing name replaces its value, and size stays the same.
        m_mapImpl.put( i_sPropertyName, i_sPropertyValue);
    }
    // -----------------------------------------------------------------
    
    /**
    * Gets a list of existing properties in this bag.
    * <p>
    * @return a non null array of property names.
    */
    public String[] getPropertyNames()
    {
        final String[] sarrRetNames;
        final Set keySet = m_mapImpl.keySet();
        
        // Returns a new array on each call, of length 0 for an empty bag. Changing it does not
        // affect the bag.
        sarrRetNames = (String[]) keySet.toArray(new String[0]);
        
        return( sarrRetNames);
    }
    // -----------------------------------------------------------------
    
    /**
    * Gets a value of a given property
    * <p>
    * @param i_sPropertyName the name of the property 
    * @return Returns the value of the property
    * @throws IllegalArgumentException
    *     if the name is null or there is no property in the bag with the given name
    */
    public String getPropertyValue(final String i_sPropertyName)
    {
        final String sRetPropertyValue;
        
        if (null == i_sPropertyName) 
        {
            final String sMessage = "i_sPropertyName is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException( sMessage);
        }
        
        // A missing name throws instead of returning null, so callers unsure of a name should
        // consult getPropertyNames first.
        if ( !m_mapImpl.containsKey( i_sPropertyName))
        {
            final String sMessage = 
                "Property " + i_sPropertyName + " is not in the map";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException( sMessage);
        }
        
        sRetPropertyValue =
            (String) m_mapImpl.get( i_sPropertyName);
        
        return( sRetPropertyValue);
    }
    // -----------------------------------------------------------------
    
    /**
    * Removes all properties from the bag.
    */
    public void clear()
    {
        m_mapImpl.clear();
    }
    // -----------------------------------------------------------------
    
    public int size()
    {
        final int nRetSize;
        
        nRetSize = m_mapImpl.size();
        
        return( nRetSize);
    }
    // -----------------------------------------------------------------

    private static ILogger LOGGER = 
        LoggerManager.getLogger("com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringPropertyMap");
    
    /**
     * TreeMap keeps names in natural String order, which is case-sensitive, so getPropertyNames
     * returns them sorted, for example "B" before "a". Not synchronized.
     */
    private final Map m_mapImpl = new TreeMap();
}
