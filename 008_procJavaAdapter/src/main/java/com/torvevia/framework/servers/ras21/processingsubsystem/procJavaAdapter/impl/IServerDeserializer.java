package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import java.util.Date;
import java.util.Locale;

/**
 * Implemented by classes loading serialized data calculated by various servers, for example: 
 * cookies, metadata, for server internal and interop communication between servers. 
 * Server implemented classes, gets reference to this interface which encapsulates 
 * getting the stored data.
 * 
 */
public interface IServerDeserializer
{
	/**
	 * @throws SerializationException
	 */
	public String getObjectName(final Locale i_locale) throws SerializationException;

    /**
     * Unlike the getters, this declares no SerializationException and takes no Locale, so it can
     * be called to test for a property before calling a getter that may throw.
     */
    public boolean propertyExists(final String i_sPropertyName);

    /**
     * @throws SerializationException
     */
    public boolean getBoolean(final String i_sPropertyName, final Locale i_locale)
        throws SerializationException;

    /**
     * @throws SerializationException
     */
    public int getInteger(final String i_sPropertyName, final Locale i_locale)
        throws SerializationException;


    /**
     * @throws SerializationException
     */
    public int[] getIntegerArray(final String i_sPropertyName, final Locale i_locale)
        throws SerializationException;

    
    /**
     * @throws SerializationException
     */
    public long getLong(final String i_sPropertyName, final Locale i_locale)
        throws SerializationException;

    /**
     * @throws SerializationException
     */
    public double getDouble(final String i_sPropertyName, final Locale i_locale)
        throws SerializationException;

    /**
     * @throws SerializationException
     */
    public Date getDate(final String i_sPropertyName, final Locale i_locale)
        throws SerializationException;

    /**
     * @throws SerializationException
     */
    public String getString(final String i_sPropertyName, final Locale i_locale)
        throws SerializationException;

    /**
     * @throws SerializationException
     */
    public String[] getStringArray(final String i_sPropertyName, final Locale i_locale)
    throws SerializationException;
    
    /**
     * @throws SerializationException
     */
    public IServerDeserializer getNestedDeserializer(final String i_sPropertyName, final Locale i_locale)
        throws SerializationException;

    /**
     * @throws SerializationException
     */
    public String[] getPropertyNames(final Locale i_locale) throws SerializationException;
}
