package com.torvevia.customds;

import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.ColumnsInfo;
import com.torvevia.customds.common.CustomDataSourceInfo;
import com.torvevia.customds.exception.DataSourceException;
import com.sap.customds.framework.common.CDSExtensionBaseDescriptor;

import java.util.Map;

/**
 * this interface should be implemented by extension developers to facilitate: 
 *  - initialization of the extension 
 *  - provide data source structure information, which includes column names and column types 
 *  - provide chunk size 
 *  - provide the data provider objects that would provide actual results
 */
public interface CustomDataSource
{	
	/**
	 * This method returns the Base Descriptor for the extension 
	 * @return CDSExtensionBaseDescriptor - instantiated object containing base descriptor information
	 */
	public CDSExtensionBaseDescriptor getExtensionBaseDescriptor();

	/**
	 * This method implements initialization tasks required by the ds.
	 * @param customDataSourceInfo - contains source information in it
	 * @throws DataSourceException
	 */
	public void init(CustomDataSourceInfo customDataSourceInfo) throws DataSourceException;

	/**
	 * This method returns the information needed to be passed in to the extension
	 * Extension developer can use this method to fill in the appropriate data source parameters
	 * @param currentDSParams
	 * @return Map<String,String> containing the parameters that the user should fill in
	 * @throws DataSourceException
	 */
	public Map<String, String> getDSParameters(Map<String, String> currentDSParams) throws DataSourceException;

	/**
	 * This method returns true when the user has input the specified parameters
	 * @param currentDsParams
	 * @return boolean determining if more data source parameters need to fed to the extension
	 * @throws DataSourceException
	 */
	public boolean isDataSourceParamsComplete(Map<String, String> currentDsParams) throws DataSourceException;
	
	/**
	 * This method returns the metadata objects for this data source
	 * @param currentDSParams
	 * @return ColumnsInfo containing the collection of ColumnSpecs
	 * @throws DataSourceException
	 */
	public ColumnsInfo getColumnsInfo(Map<String, String> currentDSParams) throws DataSourceException;

	/**
	 * This method gets the custom data provider that needs to be used for the extension implemented
	 * @param columnSpecs contains the column specification
	 * @return CustomDataProvider should buffer the results
	 * @throws DataSourceException contains any exception that should be surfaced to the user
	 */
	public CustomDataProvider getCustomDataProvider(ColumnSpec[] columnSpecs) throws DataSourceException;

	/**
	 * This method accesses the chunk size for the extension implemented
	 * @return int
	 * @throws DataSourceException contains exception that should be surfaced to the user
	 */
	public int getChunkSize() throws DataSourceException;
	
	/**
	 * This method cleans up the data structures allocated by the extension
	 */
	public void clean();	
}
