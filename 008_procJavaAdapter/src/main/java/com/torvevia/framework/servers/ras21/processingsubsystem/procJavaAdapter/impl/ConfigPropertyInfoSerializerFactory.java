/*
 * Hands out a new WireOb3Serializer, typed as IServerSerializer, on every call, so no two callers
 * share a serializer.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import java.util.Locale;

public class ConfigPropertyInfoSerializerFactory {
	public static IServerSerializer newSerializer (
									Locale		i_locale
									)
			throws SerializationException
						
	{
		IServerSerializer		retSerializer = new WireOb3Serializer ();

		return retSerializer;
	}
}
