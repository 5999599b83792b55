package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IServerConfigurationNode;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/*===============================================================================
    -- Server Configuration NODE CLASS
*/
public class ServerConfigurationNodeImpl implements IServerConfigurationNode
{
    /*========================================================================
    -- initialize(): fills this node from i_deserializer
    --========================================================================*/
    public void initialize(IServerDeserializer i_deserializer, Locale i_locale)
        throws SerializationException
    {

        // Clears earlier state so a reused node keeps nothing from a previous initialize(). If
        // reading fails partway, the node is left partly filled.
        this.m_configPropertyValue = null;
        this.m_mapChildNodes.clear();

        //check validity of class id
        String sObjectName = i_deserializer.getObjectName(i_locale);
        // The object name must match CONFIG_NODE_CLASS_ID exactly; the comparison is
        // case-sensitive.
        if (!sObjectName.equals(CONFIG_NODE_CLASS_ID))
        {
            String sMessage = "Wrong object name: " + sObjectName;

            LOGGER.error(sMessage);
            throw new SerializationException("R21ADAPTJ3022", CONFIG_NODE_CLASS_ID,
                i_locale, sMessage);
        }

        //Extract the contents of the configuration Node from i_deserialzier
        //case where the value is not null
        if (i_deserializer.propertyExists(CONFIG_PROP_VALUE_KEY_STR))
        {
            //extract the config property value of this node
            IServerDeserializer propertyValueDeserializer =
                i_deserializer.getNestedDeserializer(
                    CONFIG_PROP_VALUE_KEY_STR, i_locale);

            // When no value entry exists, m_configPropertyValue stays null.
            this.m_configPropertyValue =
                ConfigPropertyValueImpl.initialize(propertyValueDeserializer, i_locale);

        }

        //extract child nodes and add it to the map with their name
        IServerDeserializer childNodesDeserializer =
            i_deserializer.getNestedDeserializer(CHILD_NODES_KEY_STR, i_locale);
        // The child-node section is read without a propertyExists() check, so it is expected even
        // for a leaf node.
        String[] childNodeNames =
            childNodesDeserializer.getPropertyNames(i_locale);

        for (int i = 0; i < childNodeNames.length; i++)
        {
            ServerConfigurationNodeImpl childNode =
                new ServerConfigurationNodeImpl();

            IServerDeserializer childDeserializer =
                childNodesDeserializer.getNestedDeserializer(childNodeNames[i],
                    i_locale);

            // Recursion depth follows the nesting depth of the serialized data.
            childNode.initialize(childDeserializer, i_locale);
            // A repeated child name replaces the earlier child. The TreeMap keeps children sorted
            // by name.
            this.m_mapChildNodes.put(childNodeNames[i], childNode);
        }
    }

    /*========================================================================
    -- fillInSerializer()
    --========================================================================*/
    public void fillInSerializer(IServerSerializer io_serializer)
        throws PSSException
    {
        // Written first, mirroring the object-name check in initialize().
        io_serializer.setObjectName(CONFIG_NODE_CLASS_ID);

        //fill in contents of io_serializer
        if (null != this.m_configPropertyValue)
        {
            //case where the value is not null
            IServerSerializer propertyValueSerializer =
                io_serializer.getNestedSerializer(CONFIG_PROP_VALUE_KEY_STR);

            // setConfigPropertyValue() accepts any IConfigPropertyValue, but only
            // ConfigPropertyValueImpl can be written out. Other implementations fail here, not
            // when they are set.
            if (!(this.m_configPropertyValue instanceof ConfigPropertyValueImpl))
            {
                String sMessage = "m_configPropertyValue is not an instance of ConfigPropertyValue";
                LOGGER.assertTrue(false,
                    "m_configPropertyValue is not an instance of ConfigPropertyValue");
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                    "m_configPropertyValue is not an instance of ConfigPropertyValue",
                    "R21ADAPTJ3025",
                    "m_configPropertyValue is not an instance of ConfigPropertyValue");
            }

            ((ConfigPropertyValueImpl)this.m_configPropertyValue).fillInSerializer(propertyValueSerializer);
        }

        /*fill the serializer with the child nodes with their name
        * */
        IServerSerializer childNodesSerializer =
            io_serializer.getNestedSerializer(CHILD_NODES_KEY_STR);

        // Children are written in TreeMap key order, sorted by name, regardless of the order in
        // which they were added.
        for (Iterator childIter = this.m_mapChildNodes.keySet().iterator();
                childIter.hasNext();)
        {
            String childName = (String)childIter.next();
            ServerConfigurationNodeImpl childNode =
                (ServerConfigurationNodeImpl)this.m_mapChildNodes.get(childName);
            IServerSerializer nodeSerializer =
                childNodesSerializer.getNestedSerializer(childName);
            childNode.fillInSerializer(nodeSerializer);
        }
    }

    /**
     * Add the specified child node with the specified name to this node
     *
     * @param i_sName name of the child node to add
     * @param i_childNodeImpl child node to add
     * @throws PSSException
     */
    public void addChildNode(String i_sName,
        ServerConfigurationNodeImpl i_childNodeImpl, Locale i_locale)
        throws PSSException
    {
        if (null == i_sName)
        {
            String sMessage = "i_sName is null";
            LOGGER.assertTrue(false, "i_sName is null");
            throw new IllegalArgumentException("i_sName is null");
        }
        if (null == i_childNodeImpl)
        {
            String sMessage = "i_childNodeImpl is null";
            LOGGER.assertTrue(false, "i_childNodeImpl is null");
            throw new IllegalArgumentException("i_childNodeImpl is null");
        }

        // A child that already has this name is replaced.
        this.m_mapChildNodes.put(i_sName, i_childNodeImpl);
    }

    /*==========================================================================
    -- getChildNodeNames:returns an array containing the name of the children nodes
    --========================================================================*/
    public String[] getChildNodeNames(Locale i_locale) throws PSSException
    {
        Set keySet = this.m_mapChildNodes.keySet();
        // Returns a new array sorted by name, which is empty for a leaf node.
        String[] sarrRetChildNodeNames =
            (String[])keySet.toArray(new String[0]);

        return sarrRetChildNodeNames;
    }

    /*==========================================================================
    -- getChildNode() :get the child which has the name i_sName and return it
    --========================================================================*/
    public IServerConfigurationNode getChildNode(String i_sName,
        Locale i_locale) throws PSSException
    {
        // A missing name throws instead of returning null. A null name makes the TreeMap throw
        // NullPointerException before this check.
        if (!this.m_mapChildNodes.containsKey(i_sName))
        {
            /*
            *raise PSSException in case of nodeName does not exist
            * */
            String rci = "R21ADAPTJ3032";
            String logMessage = "Child " + i_sName + " does not exist (rci="
                + rci + ")";

            LOGGER.assertTrue(false, logMessage);
            String localizedMessage = logMessage;

            throw new PSSException(PSSException.ErrorCode.INTERNAL, localizedMessage, rci,
                localizedMessage);
        }

        IServerConfigurationNode retConfigNode =
            (IServerConfigurationNode)this.m_mapChildNodes.get(i_sName);

        return retConfigNode;
    }

    /*==========================================================================
    -- setConfigPropertyValue : fill m_configPropertyValue with i_configPropertyValue
    --========================================================================*/
    public void setConfigPropertyValue(IConfigPropertyValue i_configPropertyValue,
        Locale i_locale) throws PSSException
    {
        // Null is allowed; it removes the value, so no value entry is serialized.
        this.m_configPropertyValue = i_configPropertyValue;
    }

    /**
    *returns m_configPropertyValue, which can be null
    */
    public IConfigPropertyValue getConfigPropertyValue(Locale i_locale)
        throws PSSException
    {
        return this.m_configPropertyValue;
    }

    private final static ILogger LOGGER =
        LoggerManager.getLogger("com.torvevia.framework.servers.ras21.core.requestsubsystem.provided.ServerConfigurationNode");

    /**
     *key used to identify the configuration node
     */
    private final static String CONFIG_NODE_CLASS_ID = "SCN";

    /**
    *key used to identify the child nodes in serialized configuration node
    */
    private final static String CHILD_NODES_KEY_STR = "CN";

    /**
    *key used to identify the configuration property value of the node in serialized configuration node
    */
    private final static String CONFIG_PROP_VALUE_KEY_STR = "VA";

    /**
     * a map containing all the child nodes of this node, classified by their name
     * (Map=TreeMap of (String (name),ServerConfigurationNode (node))
     */
    private Map m_mapChildNodes = new TreeMap();

    /**
    *config property value of  this node, m_configPropertyValue can be null
    */
    private IConfigPropertyValue m_configPropertyValue = null;
}
