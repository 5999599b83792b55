package com.torvevia.customds;

import com.torvevia.customds.common.CustomDataSourceInfo;
import com.torvevia.customds.exception.DataSourceException;

import java.util.Map;

/**
 * This is an abstract class to be extended by clients to provide implementation for CustomDataSource interface. 
 * By default, this extension works without any data source parameters.
 */
public abstract class AbstractCustomDataSource implements CustomDataSource 
{
	/**
	 * This is the default chunk size for this extension
	 */
	protected static final int DEFAULT_CHUNK_SIZE = 100;

	/**
	 * Custom data source information reference to store information about the source this extension binds with
	 */
	protected CustomDataSourceInfo customDataSourceInfo;

	@Override
	public void clean() 
	{
	}

	@Override
	public int getChunkSize() throws DataSourceException 
	{
		// Fixed at 100 no matter what value a provider's setChunkSize receives. Subclasses
		// override this to change it.
		return DEFAULT_CHUNK_SIZE;
	}

	@Override
	public Map<String, String> getDSParameters(Map<String, String> currentDSParams) throws DataSourceException 
	{
		// No parameters are requested by default. Together with isDataSourceParamsComplete
		// returning true, the extension needs no parameter input from the user.
		return null;
	}

	@Override
	public void init(CustomDataSourceInfo customDataSourceInfo) throws DataSourceException 
	{
		this.customDataSourceInfo = customDataSourceInfo;
	}

	@Override
	public boolean isDataSourceParamsComplete(Map<String, String> currentDSParams) throws DataSourceException 
	{
		return true;
	}

}
