/*
 * Collects typed values into a property bag by name and packs the bag into a WireOb3 string
 * through getSerializedString. Its writes line up with WireOb3Deserializer's reads: CLSID for the
 * object name, boxed types its getters check, and SI_TOTAL-counted nested bags for string arrays.
 * Nested serializers write into a bag item added to the parent, so fill them before packing the
 * parent.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.celib.properties.IBagPacker;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.enterprise.ocaframework.PropertyIDs;
import com.crystaldecisions.enterprise.ocaframework.WireOb3Packer;

import java.util.Date;

/**
 * An implementation of the IServerSerializer interface which
 * stores its contents in a WireOb3 graph.
 * 
 */
public class WireOb3Serializer implements IServerSerializer
{
	
	/**
	 * This is the same property name that WireOb3Deserializer.getObjectName requires.
	 */
	public static final String CLASS_ID_NAME="CLSID";
	
    //  --- Constructors

    public WireOb3Serializer()
    {
        m_propertyBag = new PropertyBag();
    }
    
    //  --- IServerSerializer Members

    public String getSerializedString()
    {
        // A new packer is made on each call, and the current bag is packed, including the nested
        // items added by setStringArray and getNestedSerializer.
        IBagPacker packer = new WireOb3Packer();
        return packer.pack(m_propertyBag, 0, 0, false);
    }

    public void setObjectName(String i_sName)
    {
        m_propertyBag.setProperty(CLASS_ID_NAME, i_sName);
    }

    public void setBoolean(String i_sName, boolean i_bValue)
    {
        m_propertyBag.setProperty(i_sName, i_bValue);
    }

    public void setInteger(String i_sName, int i_nValue)
    {
        m_propertyBag.setProperty(i_sName, i_nValue);
    }

    public void setLong(String i_sName, long i_nValue)
    {
        m_propertyBag.setProperty(i_sName, i_nValue);
    }

    public void setDouble(String i_sName, double i_value)
    {
        // Stored as a Double so that getDouble's instanceof Double check accepts it.
        m_propertyBag.setProperty(i_sName, new Double(i_value));
    }

    public void setDate(String i_sName, Date i_dateValue)
    {
        // A null is rejected before anything is stored, so the bag never gets a null date.
        if (null == i_dateValue)
        {
            String sMessage = "i_dateValue is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException("i_dateValue is null");
        }

        m_propertyBag.setProperty(i_sName, i_dateValue);
    }

    public void setString(String i_sName, String i_sValue)
    {
        // The deserializer's getString treats a null value as missing, so a null is refused here
        // with IllegalArgumentException.
        if (null == i_sValue)
        {
            String sMessage = "i_sValue is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException("i_sValue is null");
        }

        m_propertyBag.setProperty(i_sName, i_sValue);
    }

    public void setStringArray(String i_sName, String[] i_sarrStrings)
    {
        if (null == i_sarrStrings)
        {
            String sMessage = "i_sarrStrings is null";
            LOGGER.error(sMessage);
            throw new IllegalArgumentException("i_sarrStrings is null");
        }

        // 134217728 marks the item as a nested property bag
        Property strArrProp = m_propertyBag.addItem(i_sName, null, 134217728);
        PropertyBag strArrBag = strArrProp.getPropertyBag();
        // Elements are written from index 0 through the same SI_TOTAL-keyed helper that
        // getStringArray reads with, so it sees the same count and order.
        PropertyArrayHelper arrayHelper = new PropertyArrayHelper(strArrBag, PropertyIDs.SI_TOTAL);
        arrayHelper.addAll(i_sarrStrings, 0);
    }

    public IServerSerializer getNestedSerializer(String i_sName)
    {
        // Uses the same item flag as setStringArray. The returned serializer writes into this
        // item's bag, and the parent carries those writes when it is packed.
        Property nestedBagProperty = m_propertyBag.addItem(i_sName, null, 134217728);
        PropertyBag propertyBag = nestedBagProperty.getPropertyBag();
        IServerSerializer retSerializer = new WireOb3Serializer(propertyBag);
        return retSerializer;
    }

    //  --- Private Data

    private static final ILogger LOGGER = 
        LoggerManager.getLogger("com.torvevia.framework.servers.ras21.core.common.util.WireOb3Serializer");

    private final PropertyBag m_propertyBag;

    /**
     * Being private, it is called only by getNestedSerializer, to wrap the child bag.
     */
    private WireOb3Serializer(PropertyBag i_propertyBag)
    {
        m_propertyBag = i_propertyBag;
    }
}
