package com.torvevia.customds.common;

/**
 * Allowed types of the objects specified for columns in the ColumnSpec
 */
public interface ObjectTypes 
{
	/**
	 * Columns of type String
	 */
	public static final int STRING = 1;

	/**
	 * Columns of type Number
	 */
	public static final int NUMBER = 2;

	/**
	 * Columns of type Date
	 */
	public static final int DATE = 3;
}
