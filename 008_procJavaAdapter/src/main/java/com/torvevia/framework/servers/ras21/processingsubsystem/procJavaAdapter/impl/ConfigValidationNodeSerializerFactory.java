package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import java.util.Locale;

/**
 * Container for the default implementations of the various ConfigValidationNode serializers for
 * different wire protocols.
 */
public class ConfigValidationNodeSerializerFactory
{
    /**
     * Create a new serializer.
     * 
     * @param i_locale The user locale for any error messages generated; in particular,
     *                <code>locale</code> parameter in <code>SerializationException</code>.
     * 
     * @return the new serializer object.
     * 
     * @exception SerializationException If the serializer cannot be created.
     */
    public static IServerSerializer newSerializer(Locale i_locale)
        throws SerializationException
    {
        // Every call returns a new WireOb3Serializer whatever the locale, so no serializer is
        // shared between callers.
        IServerSerializer retSerializer = new WireOb3Serializer();

        return retSerializer;
    }
}
