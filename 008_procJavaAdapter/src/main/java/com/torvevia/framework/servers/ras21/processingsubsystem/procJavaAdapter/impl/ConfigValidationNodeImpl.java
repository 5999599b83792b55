package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Default implementation of <code>IConfigValidationNode</code>.
 */
public class ConfigValidationNodeImpl implements IConfigValidationNode
{
    //
    // Serialization methods
    //

    public void initialize(IServerDeserializer i_deserializer, Locale i_locale) throws SerializationException
    {
        // Start with no objects.
        m_configPropertyValue = null;
        // Clearing first means a reused node drops children from an earlier read instead of
        // merging them with the new ones.
        m_mapChildNodes.clear();

        // Check that we are indeed reading the expected object type
        String sObjectName = i_deserializer.getObjectName(i_locale);
        // The stream must start with CONFIG_NODE_CLASS_ID. On a mismatch the node keeps a null
        // value and no children, and nothing further is read.
        if (!sObjectName.equals(CONFIG_NODE_CLASS_ID))
        {
            String sMessage = "Wrong object name: " + sObjectName;
            LOGGER.error(sMessage);

            throw new SerializationException("R21ADAPTJ3028", CONFIG_NODE_CLASS_ID, i_locale, sMessage);
        }

        // Read the configuration property value.
        if (i_deserializer.propertyExists(CONFIG_PROP_VALUE_KEY_STR))
        {
            IServerDeserializer propertyValueDeserializer =
                i_deserializer.getNestedDeserializer(CONFIG_PROP_VALUE_KEY_STR, i_locale);
            // The value is read only when its key is present, so it stays null otherwise. This
            // matches fillInSerializer, which writes the key only for a non-null value.
            m_configPropertyValue = ConfigPropertyValueImpl.initialize(propertyValueDeserializer, i_locale);
        }

        // Read all the child nodes.
        IServerDeserializer childNodesDeserializer = i_deserializer.getNestedDeserializer(CHILD_NODES_KEY_STR, i_locale);
        // Each property name in the child section is a child's name. Each child is read through
        // this same method, so reading goes as deep as the tree.
        String[] childNodeNames = childNodesDeserializer.getPropertyNames(i_locale);
        for (int i = 0; i < childNodeNames.length; i++)
        {
            ConfigValidationNodeImpl childNode = new ConfigValidationNodeImpl();
            IServerDeserializer childDeserializer = childNodesDeserializer.getNestedDeserializer(childNodeNames[i], i_locale);
            childNode.initialize(childDeserializer, i_locale);

            // If a name appears twice, the later child replaces the earlier one.
            m_mapChildNodes.put(childNodeNames[i], childNode);
        }

        // Read whether the node is valid or not.
        m_bIsValid = i_deserializer.getBoolean(IS_VALID_KEY_STR, i_locale);

        m_bRequiresRestart = i_deserializer.getBoolean(REQUIRES_RESTART_KEY_STR, i_locale);
    }

    /**
     * This writes the same keys that initialize reads; both methods must change together. The
     * child section is always written, even when empty, because initialize always asks for it.
     */
    public void fillInSerializer(IServerSerializer io_serializer) throws PSSException
    {
        // Store the object type
        io_serializer.setObjectName(CONFIG_NODE_CLASS_ID);

        // Store the configuration property value.
        if (null != m_configPropertyValue)
        {
            IServerSerializer propertyValueSerializer = io_serializer.getNestedSerializer(CONFIG_PROP_VALUE_KEY_STR);
            // Only ConfigPropertyValueImpl can write itself. Any other IConfigPropertyValue stored
            // through setConfigPropertyValue fails here with an INTERNAL PSSException.
            if (!(m_configPropertyValue instanceof ConfigPropertyValueImpl))
            {
                String sMessage = "m_configPropertyValue is not an instance of ConfigPropertyValueImpl";
                LOGGER.assertTrue(false, sMessage);

        	    throw new PSSException(PSSException.ErrorCode.INTERNAL,
        			                   sMessage,
        			                   "R21ADAPTJ3029",
        			                   sMessage); 
            }
            ((ConfigPropertyValueImpl)m_configPropertyValue).fillInSerializer(propertyValueSerializer);
        }

        // Serialize all the child nodes
        IServerSerializer childNodesSerializer = io_serializer.getNestedSerializer(CHILD_NODES_KEY_STR);
        // TreeMap yields keys in ascending order, so children are written sorted by name whatever
        // order they were added in.
        Iterator childIter = m_mapChildNodes.keySet().iterator();
        while (childIter.hasNext())
        {
            String childName = (String)childIter.next();
            // The cast holds because addChildNode and initialize only ever store
            // ConfigValidationNodeImpl instances.
            ConfigValidationNodeImpl childNode = (ConfigValidationNodeImpl)m_mapChildNodes.get(childName);
            IServerSerializer nodeSerializer = childNodesSerializer.getNestedSerializer(childName);
            childNode.fillInSerializer(nodeSerializer);
        }

        // Serialize the valid/invalid flag
        io_serializer.setBoolean(IS_VALID_KEY_STR, m_bIsValid);

        io_serializer.setBoolean(REQUIRES_RESTART_KEY_STR, m_bRequiresRestart);
    }

    /**
     * Method to add a child node to this node.
     * 
     * @param i_sName - the name that is to be associated with the child node.
     * @param i_childNodeImpl - the new child node.
     * @param i_locale - the locale for the operation.
     * 
     * @throws PSSException if a problem is encountered while using the interface.
     */
    public void addChildNode(String i_sName, ConfigValidationNodeImpl i_childNodeImpl, Locale i_locale) throws PSSException
    {
        // Check for parameter validity.
        if (null == i_sName)
        {
            String sMessage = "i_sName is null";
            LOGGER.assertTrue(false, sMessage);
        	throw new IllegalArgumentException("i_sName is null");
        }
        if (null == i_childNodeImpl)
        {
            String sMessage = "i_childNodeImpl is null";
            LOGGER.assertTrue(false, sMessage);
        	throw new IllegalArgumentException("i_childNodeImpl is null");
        }

        // An existing child with the same name is replaced. Names are ordered and compared as
        // Strings by the TreeMap.
        m_mapChildNodes.put(i_sName, i_childNodeImpl);
    }

    //
    // IConfigValidationNode methods
    //

    public String[] getChildNodeNames(Locale i_locale) throws PSSException
    {
        // Get and return the list of child names.
        Set keySet = m_mapChildNodes.keySet();
        // The names come back in ascending order in a new array, which is empty when there are no
        // children.
        String[] sarrRetChildNodeNames = (String[])keySet.toArray(new String[0]);

        return sarrRetChildNodeNames;
    }

    /**
     * With natural ordering, TreeMap.containsKey throws NullPointerException for a null name,
     * before the existence check.
     */
    public IConfigValidationNode getChildNode(String i_sName, Locale i_locale) throws PSSException
    {
        // Does the child exist?
        if (!m_mapChildNodes.containsKey(i_sName))
        {
            // An unknown name is reported as an INTERNAL PSSException rather than returning null.
            String rci = "R21ADAPTJ3031";
            String logMessage = "Child " + i_sName + " does not exist (rci=" + rci + ")";
            LOGGER.assertTrue(false, logMessage);

            String localizedMessage = logMessage;
    		throw new PSSException(PSSException.ErrorCode.INTERNAL,
    			                   localizedMessage,
    			                   rci,
    			                   localizedMessage); 
        }

        // Get the child, and return it.
        IConfigValidationNode retChildNode = (IConfigValidationNode)m_mapChildNodes.get(i_sName);
        return retChildNode;
    }

    public void setConfigPropertyValue(IConfigPropertyValue i_configPropertyValue, Locale i_locale) throws PSSException
    {
        m_configPropertyValue = i_configPropertyValue;
    }

    public IConfigPropertyValue getConfigPropertyValue(Locale i_locale) throws PSSException
    {
        return m_configPropertyValue;
    }

    public void setIsValid(boolean i_bIsValid, Locale i_locale)
    {
        m_bIsValid = i_bIsValid;
    }

    public boolean getIsValid(Locale i_locale)
    {
        return m_bIsValid;
    }

    public void setRequiresRestart( boolean i_bRequiresRestart, Locale i_locale )
    {
        m_bRequiresRestart = i_bRequiresRestart;
    }

    public boolean getRequiresRestart( Locale i_locale )
    {
        return m_bRequiresRestart;
    }

    /**
     * The new value is not attached to this node; pass it to setConfigPropertyValue. Being a
     * ConfigPropertyValueImpl, it passes the check in fillInSerializer.
     */
    public IConfigPropertyValue.IStringValue newConfigPropertyValue(String i_sValue)
    {
        return new ConfigPropertyValueImpl.StringValue(i_sValue);
    }

    public IConfigPropertyValue.IIntValue newConfigPropertyValue(int i_nValue)
    {
        return new ConfigPropertyValueImpl.IntValue(i_nValue);
    }

    public IConfigPropertyValue.IDoubleValue newConfigPropertyValue( double i_value )
    {
        return new ConfigPropertyValueImpl.DoubleValue( i_value );
    }

    //
    // Static data members
    //

    /** Logger from this class. */
    private static final ILogger LOGGER = LoggerManager.getLogger("com.torvevia.framework.servers." +
                                                                  "ras21.core.requestsubsystem.provided." +
                                                                  "ConfigValidationNode");

    /** Internal class ID used by serializers to extract objects from a serialized stream. */
    private static final String CONFIG_NODE_CLASS_ID = "CVN";

    /** Internal key used by serializers to write/retrieve a collection of child nodes to/from the serialized stream. */
    private static final String CHILD_NODES_KEY_STR = "CN";

    /** Internal key used by serializers to write/retrieve the configuration property value to/from the serialized stream. */
    private static final String CONFIG_PROP_VALUE_KEY_STR = "VA";

    /** Internal key used by serializers to write/retrieve the valid/invalid flag to/from the serialized stream. */
    private static final String IS_VALID_KEY_STR = "IV";

    /** Internal key used by serializers to write/retrieve whether restart is required when value changes to/from the serialized stream. */
    private static final String REQUIRES_RESTART_KEY_STR = "RR";

    //
    // Data members
    //

    /** Map of the names of all child nodes to the child nodes. */
    private Map m_mapChildNodes = new TreeMap();

    /** The configuration property value of this node. */
    private IConfigPropertyValue m_configPropertyValue = null;

    /** Indicates whether this node is valid or not. */
    private boolean m_bIsValid = true;    

    /**
     * Indicates whether restart is required should the value
     * of the property change.
     */
    private boolean m_bRequiresRestart = true;
}
