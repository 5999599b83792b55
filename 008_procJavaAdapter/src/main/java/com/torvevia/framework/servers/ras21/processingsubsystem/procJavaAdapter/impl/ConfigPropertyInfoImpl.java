/*
 * Describes one configuration property: a required key plus optional names under which the
 * property can be found (stored configuration, command line argument, admin interface, registry
 * key) and an optional typed default value. The getters and setters only store and return fields.
 * fillInSerializer writes the object under the short name "CPI", with one string entry for each
 * non-null field, and writes a set default into a nested serializer under "DV". The
 * newConfigPropertyValue overloads create the StringValue, IntValue or DoubleValue objects that
 * this serialization accepts as defaults.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;

public class ConfigPropertyInfoImpl implements IConfigPropertyInfo {
	/**
	 *	@param	i_sPropertyKey
	 *						the property key; must not be null
	 */
	public ConfigPropertyInfoImpl (
					String		i_sPropertyKey
				) {	
		// A null key is first reported through the logger assertion and then rejected with
		// IllegalArgumentException, so a constructed object always has a non-null, final key.
		if (null == i_sPropertyKey) {
			String			sMessage = "i_sPropertyKey is null";

			LOGGER.assertTrue (false, sMessage);

			throw new IllegalArgumentException (sMessage);
		} else {
			m_sPropertyKey = i_sPropertyKey;
		}
	}


	//
	//	/////////////////////////////////////////
	//	Serialization
	//	/////////////////////////////////////////
	public void fillInSerializer (
			IServerSerializer		io_serializer
			) throws PSSException
					
	{
		// Use an abbreviated object name
		io_serializer.setObjectName (CONFIG_PROPERTY_INFO_CLASS_ID);

		// Each field is written only when it is non-null, so an unset name leaves no entry at all
		// rather than an empty one.
		if (null != m_sPropertyKey) {
			io_serializer.setString (PROPERTY_NAME_KEY_STR, m_sPropertyKey);
		}
		if (null != m_sStoredConfigName) {
			io_serializer.setString (STORED_CONFIG_NAME_KEY_STR, m_sStoredConfigName);
		}
		if (null != m_sCommandLineArgName) {
			io_serializer.setString (CMD_LINE_ARG_NAME_KEY_STR, m_sCommandLineArgName);
		}
		if (null != m_sAdminInterfaceName) {
			io_serializer.setString (ADMIN_INTERFACE_NAME_KEY_STR, m_sAdminInterfaceName);
		}
		if (null != m_sRegistryKeyName) {
			io_serializer.setString (REG_KEY_NAME_KEY_STR, m_sRegistryKeyName);
		}
		// The nested "DV" serializer is requested only when a default exists, so the section is
		// absent otherwise.
		if (null != m_defaultValue) {
			IServerSerializer		propertyValueSerializer =
										io_serializer.getNestedSerializer (DEFAULT_VALUE_KEY_STR);

			// The default is held as the interface type, so it is cast to its concrete class to
			// reach fillInSerializer; each subclass then writes its own type tag and value.
			if (m_defaultValue instanceof ConfigPropertyValueImpl.StringValue) {
				ConfigPropertyValueImpl.StringValue		stringValue =
					(ConfigPropertyValueImpl.StringValue) m_defaultValue;

				stringValue.fillInSerializer (propertyValueSerializer);
			} else if (m_defaultValue instanceof ConfigPropertyValueImpl.IntValue) {
				ConfigPropertyValueImpl.IntValue		intValue =
					(ConfigPropertyValueImpl.IntValue) m_defaultValue;

				intValue.fillInSerializer (propertyValueSerializer);
			} else if (m_defaultValue instanceof ConfigPropertyValueImpl.DoubleValue) {
				ConfigPropertyValueImpl.DoubleValue	doubleValue =
					(ConfigPropertyValueImpl.DoubleValue) m_defaultValue;

				doubleValue.fillInSerializer (propertyValueSerializer);
			} else {
				// Any other IConfigPropertyValue implementation cannot be written: the logger
				// asserts and a PSSException with error code INTERNAL and this rci is thrown.
				String		rci = "R21ADAPTJ3026";
				String		sMessage =
								"m_defaultValue is not an instance of any class derived from ConfigPropertyValueImpl (" +
								"rci=" + rci + ")";

				LOGGER.assertTrue (false, sMessage);

				throw new PSSException (
								PSSException.ErrorCode.INTERNAL,
								sMessage,
								rci,
								sMessage );
			}
		}
	}


	//
	//	/////////////////////////////////////////
	//	IConfigPropertyInfo interface methods
	//	/////////////////////////////////////////
	public String getPropertyKey () {
		return m_sPropertyKey;
	}


	public void setStoredConfigurationName (
			String			i_sStoredConfigName
			)
	{
		m_sStoredConfigName = i_sStoredConfigName;
	}
	

	public String getStoredConfigurationName () {
		return m_sStoredConfigName;
	}

	
	public void setCommandLineArgumentName (
			String			i_sCommandLineArgName
			)
	{
		m_sCommandLineArgName = i_sCommandLineArgName;
	}
	

	public String getCommandLineArgumentName () {
		return m_sCommandLineArgName;
	}
	

	public void setAdminInterfaceName (
			String			i_sAdminInterfaceName
			)
	{
		m_sAdminInterfaceName = i_sAdminInterfaceName;
	}
	

	public String getAdminInterfaceName () {
		return m_sAdminInterfaceName;
	}
	

	public void setRegistryKeyName (
			String			i_sRegistryKeyName
			)
	{
		m_sRegistryKeyName = i_sRegistryKeyName;
	}
	

	public String getRegistryKeyName () {
		return m_sRegistryKeyName;
	}
	

	/**
	 * Accepts any IConfigPropertyValue or null; only the three ConfigPropertyValueImpl subclasses
	 * can later be serialized.
	 */
	public void setDefaultValue (
			IConfigPropertyValue		i_defaultValue
			)
	{
		m_defaultValue = i_defaultValue;
	}
	

	public IConfigPropertyValue getDefaultValue () {
		return m_defaultValue;
	}
	

	/**
	 * StringValue rejects null, so passing null here throws IllegalArgumentException.
	 */
	public IConfigPropertyValue.IStringValue newConfigPropertyValue (
			String					i_sValue
			)
	{
		return new ConfigPropertyValueImpl.StringValue (i_sValue);
	}
	

	public IConfigPropertyValue.IIntValue newConfigPropertyValue (
			int						i_nValue
			)
	{
		return new ConfigPropertyValueImpl.IntValue (i_nValue);
	}
	
	public IConfigPropertyValue.IDoubleValue newConfigPropertyValue (
			double   				i_value
			)
	{
		return new ConfigPropertyValueImpl.DoubleValue (i_value);
	}	
	
	
	//
	//	/////////////////////////////////////////////
	//	Private static (class) member data
	//	/////////////////////////////////////////////
	private static ILogger  LOGGER = LoggerManager.getLogger(ConfigPropertyInfoImpl.class);

	
	//
	//	/////////////////////////////////////////////
	//	Member data
	//	/////////////////////////////////////////////
	private final String		m_sPropertyKey;		// always required
	/**
	 * These fields are public as well as reachable through the setters; fillInSerializer reads
	 * whatever they hold at call time.
	 */
	public String				m_sStoredConfigName = null;
	public String				m_sCommandLineArgName = null;
	public String				m_sAdminInterfaceName = null;
	public String				m_sRegistryKeyName = null;
	public IConfigPropertyValue	m_defaultValue = null;
	
	
	/**
	 * These short keys are written into the serialized output, so changing one changes the output
	 * format.
	 */
	private static final String		CONFIG_PROPERTY_INFO_CLASS_ID = "CPI";		// CPI = Config Property Info

	private static final String		PROPERTY_NAME_KEY_STR = "P";
	private static final String		STORED_CONFIG_NAME_KEY_STR = "SC";
	private static final String		CMD_LINE_ARG_NAME_KEY_STR = "CL";
	private static final String		ADMIN_INTERFACE_NAME_KEY_STR = "AI";
	private static final String		REG_KEY_NAME_KEY_STR = "RK";
	private static final String		DEFAULT_VALUE_KEY_STR = "DV";
}
