/*
 * Integer codes used in pairs: each DataSourceException thrown in Chunk, ColumnSpec, ColumnsInfo,
 * Row and IteratorInfo takes one major category and one minor detail, for example
 * MAJOR_DATA_ITERATOR_ERROR with MINOR_GET_CHUNK_ERROR for a rejected row.
 */
package com.torvevia.customds.common;

/**
 * Error code masks for generating DataSourceExceptions
 */
public interface ErrorCodes 
{
	/** 
	 * Major categories for Error reporting
	 */
	public static final int MAJOR_INSTANTIATION_ERROR = 1;
	public static final int MAJOR_GET_INFO_ERROR = 2;
	public static final int MAJOR_GET_STRUCTURE_ERROR = 3;
	/**
	 * Used by Chunk, Row and IteratorInfo when rows or iterator settings are rejected.
	 */
	public static final int MAJOR_DATA_ITERATOR_ERROR = 4;
	public static final int MAJOR_SESSION_ERROR = 5;

	public static final int MAJOR_CUSTOM_DSP_ERROR = 6;

	/**
	 * Minor categories for Error reporting
	 */
	public static final int MINOR_GENERIC = 0;

	/**
	 * Minor values reuse major numbers (1 also means MAJOR_INSTANTIATION_ERROR), so a code only
	 * has meaning together with its category.
	 */
	public static final int MINOR_CUSTOM = 1;
	public static final int MINOR_FILE_MISSING = 2;
	public static final int MINOR_INVALID_FILE_PATH = 3;
	public static final int MINOR_INVALID_DATA_SOURCE_INFO = 4;
	public static final int MINOR_CUSTOM_DSP_EXTENSION_NOT_FOUND = 5;
	public static final int MINOR_CUSTOM_DSP_EXTENSION_NOT_INSTANTIATED = 6;

	public static final int MINOR_CUSTOM_DSP_EXTENSION_DP_NOT_INSTANTIATED = 7;
	public static final int MINOR_COLUMN_SAMPLING_ERROR = 8;	
	public static final int MINOR_ITERATOR_INIT_ERROR = 9;
	public static final int MINOR_GET_CHUNK_ERROR = 10;
	/**
	 * ColumnSpec pairs this with MAJOR_GET_STRUCTURE_ERROR when a name is null or a type is not
	 * STRING, NUMBER or DATE.
	 */
	public static final int MINOR_OBJECT_DESCRIPTOR_ERROR = 11;
	public static final int MINOR_OPEN_SESSION_ERROR = 12;
	public static final int MINOR_SECURED_FILE_ERROR = 13;
	public static final int MINOR_MALFORMED_URL_ERROR = 14;
	public static final int MINOR_URL_NOT_FOUND_ERROR = 15;
}
