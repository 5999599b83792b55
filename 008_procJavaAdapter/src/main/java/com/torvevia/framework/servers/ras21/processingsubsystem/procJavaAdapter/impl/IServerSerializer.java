package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import java.util.Date;

/**
 * Implemented by classes storing serialized data calculated by various servers, for example: 
 * cookies, metadata, for server internal and interop communication between servers. 
 * Server implemented classes provide this interface which encapsulates saving the stored data.
 * 
 */
public interface IServerSerializer
{
	/**
	 * Returns serialized object data.
	 */
	public String getSerializedString();

	public void setObjectName(final String obName);

	/**
	 * Setters take no Locale and declare no checked exception, unlike the matching getters in
	 * IServerDeserializer.
	 */
	public void setBoolean(final String i_sName, final boolean i_boolVal);

	public void setInteger(final String i_sName, final int i_nVal);

	public void setLong(final String i_sName, final long i_lVal);

	public void setDouble(final String i_sName, final double i_dbVal);

	public void setDate(final String i_sName, final Date i_dtVal);

	public void setString(final String i_sName, final String i_sVal);

    public void setStringArray(final String i_sName, final String[] i_sarrVal);
    
	/**
	 * Counterpart of IServerDeserializer.getNestedDeserializer, keyed by the same kind of property
	 * name.
	 */
	public IServerSerializer getNestedSerializer(final String i_sName);
}
