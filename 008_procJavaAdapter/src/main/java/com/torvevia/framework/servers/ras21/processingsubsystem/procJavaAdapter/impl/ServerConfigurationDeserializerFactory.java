package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import java.util.Locale;

public class ServerConfigurationDeserializerFactory
{
    /*=================================================================================
    -- newDeserializer
    --
    -- returns an object allowing to deserialize an object of type ServerConfiguration
    -- from a string containing a serialized version of this object.
    --===============================================================================*/
    public static IServerDeserializer newDeserializer(String i_sSerialized,
        Locale i_locale) throws SerializationException
    {
        // A new deserializer is built and parsed on every call. Any failure from
        // initFromSerializedString reaches the caller before a deserializer is returned.
        WireOb3Deserializer retDeserializer = new WireOb3Deserializer();
        retDeserializer.initFromSerializedString(i_sSerialized, i_locale);
        return retDeserializer;
    }
}
