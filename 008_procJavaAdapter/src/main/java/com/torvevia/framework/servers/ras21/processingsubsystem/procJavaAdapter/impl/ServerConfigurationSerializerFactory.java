/*
 * Supplies the serializer for writing a server configuration. Each call returns a new
 * WireOb3Serializer, so callers share no serializer state. The locale argument is not used.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import java.util.Locale;

public class ServerConfigurationSerializerFactory
{
    /*===============================================================================
    -- newSerializer
    --
    -- returns an object allowing to serialize an object of type ServerConfiguration
    --==============================================================================*/
    public static IServerSerializer newSerializer(Locale i_locale)
        throws SerializationException
    {
        IServerSerializer retSerializer = new WireOb3Serializer();
        return retSerializer;
    }
}
