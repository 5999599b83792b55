/*
 * Creates a WireOb3Deserializer and loads it from the given serialized string and locale before
 * returning it, so callers receive a deserializer ready for reading.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import java.util.Locale;

public class ConfigValidationNodeDeserializerFactory {
	public static IServerDeserializer newDeserializer(
											String		i_sSerialized,
											Locale		i_locale
											)
			throws SerializationException
	{
		WireOb3Deserializer		retDeserializer = new WireOb3Deserializer ();

		retDeserializer.initFromSerializedString (i_sSerialized, i_locale);

		return retDeserializer;
	}
}
