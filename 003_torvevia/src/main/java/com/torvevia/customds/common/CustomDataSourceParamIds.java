package com.torvevia.customds.common;

/** 
* This interface contains the data source parameter Ids.
*/

public interface CustomDataSourceParamIds 
{
	
	/**
	 * This field represents the file path of the custom data source extension
	 */
	static final String DS_FILE_PATH = "ds.custom.params.file_path";
	
	/**
	 * This field represents the subtype of the extension
	 */
	static final String DS_EXTN_SUBTYPE = "ds.custom.params.cds.dssubtype";
	
	/**
	 * This field represents the extension name
	 */
	static final String DS_EXTN_NAME = "ds.custom.params.cds.dsextnname";

	/**
	 * This field represents the extension version
	 */
	static final String DS_EXTN_VER = "ds.custom.params.cds.dsextnver";	
		
	/**
	 * This field represents the data source ref id
	 */
	static final String DS_REF_ID = "ds.custom.params.cds.dsrefid";	
	
	
	/**
	 * This field represents whether the file path of the data source is a URL
	 */
	static final String DS_EXTN_RESOURCETYPE_IS_URL = "ds.custom.params.cds.is_file_path_url"; 
	
	/**
	 * This field represents whether the data source is resource based
	 */
	static final String DS_EXTN_RESOURCETYPE_IS_RESOURCE_BASED = "ds.custom.params.cds.is_resource_based"; 	
	/**
	 * This field represents whether the data source has changed
	 */
	static final String DS_SOURCE_CHANGED = "ds.custom.params.cds.source_changed";
	
	/**
	 * This field represents the subtype of the custom data source connection
	 */
	static final String DS_SUBTYPE = "ds.custom.params.subtype";
	
	/**
	 * This field represents the class id of the data source subtype
	 */
	static final String DS_SUBTYPE_CLSID = "ds.custom.params.daext_clsid";

	/**
	 * This field represents the connect string for the connection
	 */
	static final String DS_CONNECT_STRING = "ds.custom.params.connect";
		
	/**
	 * This field represents that the DS parameters are already set and the user may edit the values
	 */
	static final String DS_EDIT_PARAMS = "ds.custom.params.cds.ds_edit_params";
}
