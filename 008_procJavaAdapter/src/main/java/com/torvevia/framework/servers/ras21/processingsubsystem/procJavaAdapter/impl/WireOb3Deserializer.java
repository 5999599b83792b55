/*
 * Reads a packed WireOb3 string into a property bag and then answers typed lookups by property
 * name. On an instance built with the public constructor, initFromSerializedString must run first;
 * until then the bag is empty and every getter fails with "not present". Scalar getters take the
 * item's value only if it already has the exact boxed type, so nothing is converted between types.
 * Array getters and getNestedDeserializer need the item to hold a nested bag, and arrays are read
 * through PropertyArrayHelper keyed on SI_TOTAL. Each failure is logged and thrown as a
 * SerializationException whose code is unique to that check.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.celib.properties.IBagUnpacker;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.enterprise.ocaframework.WireOb3Unpacker;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * An implementation of the IServerDeserializer interface which
 * deserializes its contents from a WireOb3 graph.
 */
public class WireOb3Deserializer implements IServerDeserializer
{

    //  --- Constructors

    public WireOb3Deserializer()
    {
        // Starts empty and is filled by initFromSerializedString.
        m_propertyBag = new PropertyBag();
    }

    //  --- IServerDeserializer Members

    public void initFromSerializedString(String i_sSerialized, Locale i_locale)
            throws SerializationException
    {
        // Only RuntimeException is caught, so a failure in either the unpacker or the bag unpack
        // becomes error code 3000, and the whole input string goes into the log and the message.
        try
        {
            IBagUnpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(i_sSerialized);
            m_propertyBag.unpack(unpacker);
        }
        catch (RuntimeException except)
        {
            String sMessage = "Could not parse WireOb3 string: " + i_sSerialized;
            LOGGER.error(sMessage, except);
            throw new SerializationException("R21ADAPTJ3000", i_sSerialized, i_locale, sMessage);
        }
    }

    public String getObjectName(Locale i_locale) throws SerializationException
    {
        // Presence is checked by ID before the value is read, so a missing class name gets code
        // 3001 and a value that cannot be read as a string gets 3002.
        if (!m_propertyBag.containsKey(IDHelper.nameToID("CLSID")))
        {
            String sMessage = "Class name property is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3001", "CLSID", i_locale, sMessage);
        }

        try
        {
            // A RuntimeException thrown while reading the value is caught below and wrapped, with
            // the cause kept.
            String sRetName = (String)m_propertyBag.getString("CLSID");
            return sRetName;
        }
        catch (RuntimeException except)
        {
            String sMessage = "Invalid class name property";
            LOGGER.error(sMessage, except);
            throw new SerializationException("R21ADAPTJ3002", "CLSID", i_locale, sMessage, except);
        }
    }


    /**
     * Unlike the getters, this never throws, so a caller can test an optional property before
     * calling a getter that would fail.
     */
    public boolean propertyExists(String i_sName)
    {
        Integer propertyId = IDHelper.nameToID(i_sName);
        if (m_propertyBag.containsKey(propertyId))
        {
            // Found it
            return true;
        }
        else
        {
            // Not in this bag
            return false;
        }
    }

    public boolean getBoolean(String i_sName, Locale i_locale) throws SerializationException
    {
        // getItem gives null for an absent name, which is reported as code 3003, apart from the
        // wrong-type case (3004).
        Property property = m_propertyBag.getItem(i_sName);

        if (null == property)
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3003", i_sName, i_locale, sMessage);
        }

        Object value = property.getValue();
        // The check is strict. A stored Integer 1 or String "true" is rejected, and a null value
        // fails with "Invalid boolean value: null".
        if (value instanceof Boolean)
        {
            return ((Boolean)value).booleanValue();
        }
        else
        {
            String sMessage = "Invalid boolean value: " + value;
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3004", i_sName, i_locale, sMessage);
        }
    }

    public int getInteger(String i_sName, Locale i_locale) throws SerializationException
    {
        Property property = m_propertyBag.getItem(i_sName);

        if (null == property)
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3005", i_sName, i_locale, sMessage);
        }

        Object value = property.getValue();
        // No narrowing or parsing is done. A stored Long 5 or String "5" is rejected with code
        // 3006.
        if (value instanceof Integer)
        {
            return ((Integer)value).intValue();
        }
        else
        {
            String sMessage = "Invalid integer value: " + value;
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3006", i_sName, i_locale, sMessage);
        }
    }

    public double getDouble(String i_sName, Locale i_locale) throws SerializationException
    {
        Property property = m_propertyBag.getItem(i_sName);

        if (null == property)
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3007", i_sName, i_locale, sMessage);
        }

        Object value = property.getValue();
        // An Integer 3 is not widened to 3.0 and is rejected with code 3008.
        if (value instanceof Double)
        {
            return ((Double)value).doubleValue();
        }
        else
        {
            String sMessage = "Invalid double value: " + value;
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3008", i_sName, i_locale, sMessage);
        }
    }

    public int[] getIntegerArray(String i_sName, Locale i_locale) throws SerializationException
    {
        // The check has two stages: first presence (3009), then whether the item yields a nested
        // bag (3010).
        if (!m_propertyBag.containsKey(IDHelper.nameToID(i_sName)))
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3009", i_sName, i_locale, sMessage);
        }

        PropertyBag arrayBag;
        try
        {
            // A RuntimeException here, such as a failed cast when the item is not a bag, is logged
            // and turned into null, so it reaches the 3010 error below instead of escaping.
            arrayBag = (PropertyBag)m_propertyBag.getPropertyBag(i_sName);
        }
        catch (RuntimeException except)
        {
            LOGGER.error("Caught RuntimeException: " + except.getMessage(), except);
            arrayBag = null;
        }

        if (null == arrayBag)
        {
            String sMessage = "Property " + i_sName + " is not a IProperty bag";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3010", i_sName, i_locale, sMessage);
        }

        // The helper reads the element count from the SI_TOTAL entry of the nested bag, and get(i)
        // returns element i. For example, a count of 3 gives an array of length 3. A Long at index
        // 1 aborts the whole call with code 3011 and returns no partial array.
        PropertyArrayHelper arrayHelper = new PropertyArrayHelper(arrayBag, PropertyIDs.SI_TOTAL);
        int nNumEntries = arrayHelper.size();
        int[] arrRetValues = new int[nNumEntries];
        for (int nIndex = 0; nIndex < nNumEntries; ++nIndex)
        {
            Object integerObj = arrayHelper.get(nIndex);
            if (null == integerObj || !(integerObj instanceof Integer))
            {
                String sMessage = "Invalid integer value: " + (null == integerObj ? "<null>" : integerObj.toString());
                LOGGER.error(sMessage);
                throw new SerializationException("R21ADAPTJ3011", i_sName, i_locale, sMessage);
            }

            arrRetValues[nIndex] = ((Integer)integerObj).intValue();
        }

        return arrRetValues;
    }

    public long getLong(String i_sName, Locale i_locale) throws SerializationException
    {
        Property property = m_propertyBag.getItem(i_sName);

        if (null == property)
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3012", i_sName, i_locale, sMessage);
        }

        Object value = property.getValue();
        // Only Long is accepted, and a stored Integer is not widened.
        if (value instanceof Long)
        {
            return ((Long)value).longValue();
        }
        else
        {
            String sMessage = "Invalid long value: " + value;
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3013", i_sName, i_locale, sMessage);
        }
    }

    public Date getDate(String i_sName, Locale i_locale) throws SerializationException
    {
        Property property = m_propertyBag.getItem(i_sName);

        if (null == property)
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3014", i_sName, i_locale, sMessage);
        }

        Object value = property.getValue();
        // Any other type, null included, is rejected with code 3015.
        if (value instanceof Date)
        {
            return (Date)value;
        }
        else
        {
            String sMessage = "Invalid Date value: " + value;
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3015", i_sName, i_locale, sMessage);
        }
    }

    public String getString(String i_sName, Locale i_locale) throws SerializationException
    {
        Property property = m_propertyBag.getItem(i_sName);

        // This getter, unlike the other scalar getters, accepts a value of any non-null type and
        // converts it with toString. For example, a stored Integer 7 returns "7". An absent item
        // and a null value both give code 3016.
        if (null != property && null != property.getValue())
        {
            return property.getValue().toString();
        }

        String sMessage = "Property " + i_sName + " is not present";
        LOGGER.error(sMessage);
        throw new SerializationException("R21ADAPTJ3016", i_sName, i_locale, sMessage);
    }

    public String[] getStringArray(String i_sName, Locale i_locale) throws SerializationException
    {
        // Follows the same presence-then-bag sequence as getIntegerArray, with codes 3017 and
        // 3018.
        if (!m_propertyBag.containsKey(IDHelper.nameToID(i_sName)))
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3017", i_sName, i_locale, sMessage);
        }

        PropertyBag arrayBag;
        try
        {
            arrayBag = (PropertyBag)m_propertyBag.getPropertyBag(i_sName);
        }
        catch (RuntimeException except)
        {
            LOGGER.error("Caught RuntimeException: " + except.getMessage(), except);
            arrayBag = null;
        }

        if (null == arrayBag)
        {
            String sMessage = "Property " + i_sName + " is not a property bag";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3018", i_sName, i_locale, sMessage);
        }

        PropertyArrayHelper arrayHelper = new PropertyArrayHelper(arrayBag, PropertyIDs.SI_TOTAL);
        int nNumEntries = arrayHelper.size();
        String[] sarrRetStrings = new String[nNumEntries];
        for (int nIndex = 0; nIndex < nNumEntries; ++nIndex)
        {
            Object stringObj = arrayHelper.get(nIndex);
            // Elements are not type-checked. Any non-null element is converted with toString, and
            // a null element aborts the call with code 3019.
            if (null == stringObj)
            {
                String sMessage = "String property is null";
                LOGGER.error(sMessage);
                throw new SerializationException("R21ADAPTJ3019", i_sName, i_locale, sMessage);
            }

            sarrRetStrings[nIndex] = stringObj.toString();
        }

        return sarrRetStrings;
    }

    public IServerDeserializer getNestedDeserializer(String i_sName, Locale i_locale)
            throws SerializationException
    {
        // Uses the same two-stage lookup as the array getters. Both failures say "not present" but
        // carry different codes (3020, 3021).
        if (!m_propertyBag.containsKey(IDHelper.nameToID(i_sName)))
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3020", i_sName, i_locale, sMessage);
        }

        PropertyBag innerBag;
        try
        {
            innerBag = (PropertyBag)m_propertyBag.getPropertyBag(i_sName);
        }
        catch (RuntimeException except)
        {
            LOGGER.error("Caught RuntimeException: " + except.getMessage(), except);
            innerBag = null;
        }

        if (null == innerBag)
        {
            String sMessage = "Property " + i_sName + " is not present";
            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3021", i_sName, i_locale, sMessage);
        }

        // The child wraps the bag returned for this property through the private constructor, so
        // it can be read at once without calling initFromSerializedString.
        IServerDeserializer retDeserializer = new WireOb3Deserializer(innerBag);
        return retDeserializer;
    }

    public String[] getPropertyNames(Locale i_locale) throws SerializationException
    {
        // Keys are Integer property IDs, and idToName maps each one back to its name. The order
        // follows the key set's iteration, and an empty bag returns an empty array.
        Set propertyIdSet = m_propertyBag.keySet();
        Integer[] arrPropertyIds = (Integer[])propertyIdSet.toArray(new Integer[0]);
        String[] arrRetPropertyNames = new String[arrPropertyIds.length];
        for (int nPropertyInd = 0; nPropertyInd < arrPropertyIds.length; ++nPropertyInd)
        {
            String sPropertyName = IDHelper.idToName(arrPropertyIds[nPropertyInd]);
            arrRetPropertyNames[nPropertyInd] = sPropertyName;
        }

        return arrRetPropertyNames;
    }

    //  --- Private Data

    private static final ILogger LOGGER = 
        LoggerManager.getLogger("com.torvevia.framework.servers.ras21.core.common.util.WireOb3Deserializer");
                                             

    /**
     * Assigned once by a constructor, either a new bag or a nested bag handed in by a parent.
     */
    private final PropertyBag m_propertyBag;

    /**
     * Being private, it is called only by getNestedDeserializer.
     */
    private WireOb3Deserializer(PropertyBag i_propertyBag)
    {
        m_propertyBag = i_propertyBag;
    }
}
