/*
 * An ordered, index-addressed list of configuration property infos backed by a Vector, plus a
 * factory for new ConfigPropertyInfoImpl entries. fillInSerializer writes the list under the
 * object name "CPVV". It opens a nested "V" section holding the entry count under the SI_TOTAL
 * property name, then writes each entry into its own nested section keyed by its 1-based position.
 * Entries must be non-null ConfigPropertyInfoImpl instances, or serialization asserts and throws
 * PSSException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfos;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Vector;

public class ConfigPropertyInfosImpl implements IConfigPropertyInfos
{
	//
	//////// IConfigPropertyInfos implementation (ConfigPropertyInfos) //////////
	//

	/*******************************
	 * Public implementation methods
	 *******************************/
	public void add(IConfigPropertyInfo i_configPropertyInfo)
	{
		// Null and duplicate entries are accepted here; a null entry is only caught when
		// fillInSerializer reaches it.
		m_configPropertyInfoVector.add(i_configPropertyInfo);
	}

	public void clear()
	{
		m_configPropertyInfoVector.clear();
	}

	public int size()
	{
		return m_configPropertyInfoVector.size();
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
	 */
	public IConfigPropertyInfo getConfigPropertyInfo(int i_nIndex)
	{
		return (IConfigPropertyInfo) m_configPropertyInfoVector.elementAt(i_nIndex);
	}
	
	/**
	 * Creates an info but does not add it, so the caller must still call add for it to be listed
	 * or serialized.
	 */
	public IConfigPropertyInfo      newConfigPropertyInfo(String i_sPropertyKey)
	{
	    return new ConfigPropertyInfoImpl(i_sPropertyKey);
	}

	/*************************************
	 * Serialization
	 *************************************/
	public void fillInSerializer (IServerSerializer io_serializer) throws PSSException
	{
		/*** Use an abbreviated object name ***/
		io_serializer.setObjectName(CONFIG_PROPERTY_INFOS_CLASS_ID);

		/*** Serialize each of the ConfigPropertyInfo objects through a nested serializer ***/
		IServerSerializer	vectorSerializer = io_serializer.getNestedSerializer(CONFIG_PROPERTY_VECTOR_KEY_STR);
		int					nNumInfos = m_configPropertyInfoVector.size();
		
		// The count is written under the name PropertyIDs gives for SI_TOTAL, beside the numbered
		// entry sections.
		vectorSerializer.setInteger(PropertyIDs.idToName(PropertyIDs.SI_TOTAL), nNumInfos);

		// Section keys are 1-based: three entries go under "1", "2" and "3", with index 0 under
		// "1".
		for (int i = 0; i < nNumInfos; i++)
		{
			/*** Get the name of the next section ***/
			String	key = String.valueOf(i + 1);

			/*** Get the next IConfigPropertyInfo ***/
			IConfigPropertyInfo info = getConfigPropertyInfo(i);

			// Entries before a null one have already been written when this throws, so the
			// serializer is left partly filled.
			if (null == info)
			{
				String		rci = "R21ADAPTJ3030";
				String		sMessage = "info is null (rci=" + rci + ")";

				LOGGER.assertTrue(false, sMessage);

				throw new PSSException(	PSSException.ErrorCode.INTERNAL,
										sMessage,
										rci,
										sMessage);
			}

			IServerSerializer infoSerializer = vectorSerializer.getNestedSerializer(key);

			// Only ConfigPropertyInfoImpl has fillInSerializer, hence the type check and cast.
			if (info instanceof ConfigPropertyInfoImpl)
			{
				ConfigPropertyInfoImpl configPropertyInfoImpl = (ConfigPropertyInfoImpl) info;

				configPropertyInfoImpl.fillInSerializer(infoSerializer);
			}
			else
			{
				String		rci = "R21ADAPTJ3027";
				String		sMessage =
								"info is not an instance of ConfigPropertyInfoImpl (" +
								"rci=" + rci + ")";

				LOGGER.assertTrue(false, sMessage);

				throw new PSSException(	PSSException.ErrorCode.INTERNAL,
										sMessage,
										rci,
										sMessage);
			}
		}
	}

	/****************
	 * Private members
	 ****************/
	/*** Conventional class-level logger
	 **********************************************/
	static private ILogger  LOGGER = LoggerManager.getLogger(ConfigPropertyInfosImpl.class);

	/**
	 * A raw Vector, so getConfigPropertyInfo casts each element on the way out.
	 */
	private final Vector	m_configPropertyInfoVector = new Vector();

	private static final String		CONFIG_PROPERTY_INFOS_CLASS_ID = "CPVV";

	private static final String		CONFIG_PROPERTY_VECTOR_KEY_STR = "V";
}
