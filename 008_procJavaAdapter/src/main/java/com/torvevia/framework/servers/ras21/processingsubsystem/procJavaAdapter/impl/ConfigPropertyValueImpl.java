/*
 * Typed configuration values (string, int, double) and their serialized form. Each subclass writes
 * the object name "CPV", an integer type tag under "T" (0 string, 1 int, 2 double) and its value
 * under "V". initialize reverses this: it checks the object name, reads the tag, then reads "V"
 * with the matching getter and wraps the result in the matching subclass. The tag and the getter
 * must agree on both sides, so adding a value type needs a new tag, a fillInSerializer that writes
 * it, and a case in initialize.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;

import java.util.Locale;

/**
 *	Intermediate base class for each of the specific types of values that a
 *	server property can have.  Any concrete subclass of this intermediate
 *	base class can be assigned to a property info object's default value,
 *	which can be a value of any type.
 */
public abstract class ConfigPropertyValueImpl implements IConfigPropertyValue {
	/** Conventional class-level logger **/
	private static final ILogger  LOGGER =
		LoggerManager.getLogger(ConfigPropertyValueImpl.class);


	/**
	 * Each subclass writes all three entries (name, tag, value) into the serializer it is given.
	 */
	public abstract void fillInSerializer (
					IServerSerializer		ioSerializer
					);
					

	/**
	 * For example, input with object name "CPV", T=1 and V=42 returns an IntValue holding 42.
	 */
	public static IConfigPropertyValue initialize (
											IServerDeserializer		i_deserializer,
											Locale					i_locale
										)
			throws SerializationException
						
	{
		IConfigPropertyValue		ret;

		String		sObjectName = i_deserializer.getObjectName (i_locale);
		// A wrong object name is rejected before any other entry is read, with
		// SerializationException code R21ADAPTJ3023.
		if (!sObjectName.equals (CONFIG_PROP_VALUE_CLASS_ID)) {
			String		sMessage = "Wrong object name: " + sObjectName;

			LOGGER.error (sMessage);

			throw new SerializationException (
										"R21ADAPTJ3023",
										CONFIG_PROP_VALUE_CLASS_ID,
										i_locale,
										sMessage);
		}

		int					valueType =
								i_deserializer.getInteger (
										CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR,
										i_locale );
		// The tag decides which getter reads "V"; an unknown tag, such as 3, throws
		// SerializationException code R21ADAPTJ3024.
		switch (valueType) {
		case VALUE_TYPE_STRING:
			{
				String		stringValue =
								i_deserializer.getString (
											CONFIG_PROP_VALUE_VALUE_KEY_STR,
											i_locale );
				ret = new StringValue (stringValue);
			}
			break;

		case VALUE_TYPE_INT:
			{
				int			intValue =
								i_deserializer.getInteger (
											CONFIG_PROP_VALUE_VALUE_KEY_STR,
											i_locale );
				ret = new IntValue (intValue);
			}
			break;
					
		case VALUE_TYPE_DOUBLE:
			{
				double		doubleValue =
								i_deserializer.getDouble(
											CONFIG_PROP_VALUE_VALUE_KEY_STR,
											i_locale);
				ret = new DoubleValue (doubleValue);
			}
			break;
					
		default:
			{
				String		sMessage = "Invalid type specifier: " + valueType;

				LOGGER.error (sMessage);

				throw new SerializationException (
											"R21ADAPTJ3024",
											CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR,
											i_locale,
											sMessage
											);
			}
		}

		return ret;
	}
	
	
	public static class StringValue
			extends ConfigPropertyValueImpl
			implements IConfigPropertyValue.IStringValue {

		public StringValue (
					String	i_sValue
					)
		{
			// Rejecting null here means getValue never returns null.
			if (null == i_sValue) {
				throw new IllegalArgumentException ();
			}
			m_sValue = i_sValue;
		}


		public String getValue (
				Locale		i_locale
				) throws PSSException
		{
			return m_sValue;
		}

		public void fillInSerializer (
							IServerSerializer		io_serializer
							)
		{
			io_serializer.setObjectName (CONFIG_PROP_VALUE_CLASS_ID);
			io_serializer.setInteger (CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_STRING);
			io_serializer.setString (CONFIG_PROP_VALUE_VALUE_KEY_STR, m_sValue);
		}
		
		private final String		m_sValue;
	}


	public static class IntValue
			extends ConfigPropertyValueImpl 
			implements IConfigPropertyValue.IIntValue {

		public IntValue (
					int		i_value
					)
		{
			m_value = i_value;
		}


		public int getValue (
				Locale		i_locale
				) throws PSSException
		{
			return m_value;
		}

		public void fillInSerializer (
							IServerSerializer		io_serializer
							)
		{
			io_serializer.setObjectName (CONFIG_PROP_VALUE_CLASS_ID);
			io_serializer.setInteger (CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_INT);
			io_serializer.setInteger (CONFIG_PROP_VALUE_VALUE_KEY_STR, m_value);
		}

		private int		m_value = 0;
	}
	
	
	public static class DoubleValue
	extends ConfigPropertyValueImpl
	implements IConfigPropertyValue.IDoubleValue {

public DoubleValue (
			double		i_value
			)
{
	m_value = i_value;
}


public double getValue (
		Locale		i_locale
		) throws PSSException
{
	return m_value;
}

public void fillInSerializer (
					IServerSerializer		io_serializer
					)
{
	io_serializer.setObjectName (CONFIG_PROP_VALUE_CLASS_ID);
	// The double is written with setDouble under tag 2, matching the getDouble call that
	// initialize uses for that tag.
	io_serializer.setInteger (CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR, VALUE_TYPE_DOUBLE);
	io_serializer.setDouble (CONFIG_PROP_VALUE_VALUE_KEY_STR, m_value);
}

private double		m_value = 0;
}	
	
	
	private static final String		CONFIG_PROP_VALUE_CLASS_ID = "CPV";
		/** CPV = Config Property Value **/

	private static final String		CONFIG_PROP_VALUE_VALUE_TYPE_KEY_STR = "T";
	private static final String		CONFIG_PROP_VALUE_VALUE_KEY_STR = "V";

	/**
	 * These tags are written as integers and matched in initialize, so they must stay distinct and
	 * unchanged.
	 */
	private static final int		VALUE_TYPE_STRING = 0;
	private static final int		VALUE_TYPE_INT = 1;
	private static final int		VALUE_TYPE_DOUBLE = 2;

}
