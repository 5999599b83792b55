package com.torvevia.customds.common;

import com.torvevia.customds.exception.DataSourceException;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;

/**
 * Data structure which contains the properties of a column for: 
 *   - constructing the collection of column spec object needed 
 *   - metadata 
 *   - getting data
 */
public class ColumnSpec 
{
	/**
	 *  contains the name of the column along with the column type
	 */
	private String colName = "";	// column name
	/**
	 * The defaults are an empty name and the String type, and the no-argument constructor leaves
	 * both in place.
	 */
	private int colType = ObjectTypes.STRING;

	/**
	 * This is the empty constructor - initializes column name and type to default values
	 */
	public ColumnSpec() 
	{
	}

	/**
	 * This is the constructor that initializes column name and set the column type to String
	 * @param columnName - String specifying the column name
	 * @throws  DataSourceException
	 */
	public ColumnSpec(String columnName) throws DataSourceException 
	{
		// Every constructor and setter rejects a null name, so getColumnName never returns null.
		if (null != columnName)
		{
			this.colName = columnName;
			this.colType = ObjectTypes.STRING;
		}
		else
		{
			CDSLogHelper.logError(getClass(), "null name not supported");
			throw new DataSourceException("null name not supported", ErrorCodes.MAJOR_GET_STRUCTURE_ERROR, ErrorCodes.MINOR_OBJECT_DESCRIPTOR_ERROR);  
		}
	}

	/**
	 * This is the constructor that initializes the column name and the column type
	 * @param columnName - String specifying the column name
	 * @param columnType - must be one of String, Date or Number - specifies how the data for the column would be represented in the row
	 * @throws DataSourceException
	 */
	public ColumnSpec(String columnName, int columnType) throws DataSourceException 
	{
		if (columnName != null)
		{
			this.colName = columnName;

			// Only the three ObjectTypes values are accepted, the same tags Row writes, so
			// Chunk.addRow can compare them directly.
			switch (columnType)
			{
				case ObjectTypes.STRING:
				case ObjectTypes.NUMBER:
				case ObjectTypes.DATE:
					this.colType = columnType;
					break;
				default:
					CDSLogHelper.logError(getClass(), "Invalid Object Type for ColumnSpec - " + columnType);
					throw new DataSourceException("Invalid Object Type for ColumnSpec - " + columnType, ErrorCodes.MAJOR_GET_STRUCTURE_ERROR, ErrorCodes.MINOR_OBJECT_DESCRIPTOR_ERROR);
			}
		}
		else
		{
			CDSLogHelper.logError(getClass(), "null name not supported");
			throw new DataSourceException("null name not supported", ErrorCodes.MAJOR_GET_STRUCTURE_ERROR, ErrorCodes.MINOR_OBJECT_DESCRIPTOR_ERROR);   
		}
	}	

	/**
	 *  This is a getter method that returns the column name that has been set on this ColumnSpec
	 *  @return String specifying the column name of this ColumnSpec
	 */
	public String getColumnName() 
	{		
		return this.colName;
	}

	/**
	 * The setter method for this ColumnSpec, that sets the column name, if the argument is valid
	 * @param columnName
	 * @throws DataSourceException
	 */
	public void setColumnName(String columnName) throws DataSourceException 
	{
		if (columnName != null)
		{
			this.colName = columnName;
		}
		else
		{
			CDSLogHelper.logError(getClass(), "setColumnName - null column name not supported");
			throw new DataSourceException("setColumnName - null column name not supported" , ErrorCodes.MAJOR_GET_STRUCTURE_ERROR, ErrorCodes.MINOR_OBJECT_DESCRIPTOR_ERROR);
		}	
	}

	/**
	 *  the column type getter method
	 *  @return int - that specifies which object type this ColumnSpec has been set to   
	 */
	public int getColumnType() 
	{
		return this.colType;
	}

	/**
	 * The column type setter method which sets the column type to a valid column type
	 * @param columnType
	 * @throws DataSourceException
	 */
	public void setColumnType(int columnType) throws DataSourceException 
	{
		// This is the same check as the two-argument constructor. A rejected value leaves the
		// current type unchanged.
		switch (columnType)
		{
			case ObjectTypes.STRING:
			case ObjectTypes.NUMBER:
			case ObjectTypes.DATE:
				this.colType = columnType;
				break;
			default:
				CDSLogHelper.logError(getClass(), "Invalid Object Type for ColumnSpec - " + columnType);
				throw new DataSourceException("Invalid Object Type for ColumnSpec - " + columnType, ErrorCodes.MAJOR_GET_STRUCTURE_ERROR, ErrorCodes.MINOR_OBJECT_DESCRIPTOR_ERROR);
		}
	}

	@Override
	public int hashCode() 
	{
		// Combines name and type, the same fields equals compares, so equal specs hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((colName == null) ? 0 : colName.hashCode());
		result = prime * result + colType;
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using instanceof lets a subclass instance compare equal to a ColumnSpec with the same
		// name and type.
		if (!(obj instanceof ColumnSpec))
			return false;
		ColumnSpec other = (ColumnSpec) obj;
		if (colName == null) 
		{
			if (other.colName != null)
				return false;
		} 
		else if (!colName.equals(other.colName))
			return false;
		if (colType != other.colType)
			return false;
		return true;
	}	
}
