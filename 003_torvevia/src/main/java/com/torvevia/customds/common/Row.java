package com.torvevia.customds.common;

import com.torvevia.customds.exception.DataSourceException;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;

import java.util.Date;

/**
 *  Extension developers will use this data structure to accumulate data comprising of one row
 */
public class Row 
{
	/**
	 * This holds the value and the object type of each column within the row
	 */
	private Object rowValues[][] = null;	

	/**
	 * this is the number of columns within the row
	 */
	private int noOfCols = -1;

	/**
	 * This is the constructor which sets the number of columns within the row
	 * @param numberOfColumns - int as contained within the row
	 * @throws DataSourceException
	 */
	public Row(int numberOfColumns) throws DataSourceException
	{
		// At least one column is required. Chunk also rejects an empty spec array, so a
		// zero-column row could never be added.
		if(numberOfColumns <= 0)
		{
			CDSLogHelper.logError(getClass(), "Invalid parameter value for constructing a Row");
			throw new DataSourceException("Invalid parameter value for constructing a Row", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);					
		}

		this.noOfCols = numberOfColumns;
		// Each column holds {value, type tag}, and both start null. Chunk.addRow rejects the row
		// while any tag is still null.
		this.rowValues = new Object[noOfCols][2];
	}

	/**
	 * This is a method for values belonging to the String type
	 * @param String strValue - contains the string value to be added at the index
	 * @param int columnIndex - contains the column index at which value has to be set
	 * @throws DataSourceException
	 */
	public void addString(String strValue, int columnIndex) throws DataSourceException
	{
		// Writing the same index again replaces both the earlier value and its type.
		if((columnIndex >=0) && (columnIndex < this.noOfCols))
		{
			// A null string is stored as it is. Only the tag is checked later, so the row still
			// passes.
			rowValues[columnIndex][0] = strValue;
			rowValues[columnIndex][1] = new Integer(ObjectTypes.STRING);
		}
		else
		{
			CDSLogHelper.logError(getClass(), "Index Out of Bound in addString - " + columnIndex);
			throw new DataSourceException("Index Out of Bound in addString - " + columnIndex, ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
		}
	}

	/**
	 * This is a method for values belonging to the Number type
	 * @param nValue - contains the value of type Number to be added at the index
	 * @param int columnIndex - contains the column index at which value has to be set
	 * @throws DataSourceException
	 */
	public void addNumber(Number nValue, int columnIndex) throws DataSourceException
	{
		if((columnIndex >=0) && (columnIndex < this.noOfCols))
		{
			rowValues[columnIndex][0] = nValue;
			rowValues[columnIndex][1] = new Integer(ObjectTypes.NUMBER);	
		}
		else 
		{
			CDSLogHelper.logError(getClass(), "Index Out of Bound in addNumber - " + columnIndex);
			throw new DataSourceException("Index Out of Bound in addNumber - " + columnIndex, ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
		}
	}

	/**
	 * This is a method for values belonging to the Date type; the date is stored as its time in milliseconds as a String
	 * @param Date dValue - contains the value of the Date type to be added at the index
	 * @param int columnIndex - the column index at which the value of the Date type has to be added
	 * @throws DataSourceException
	 */
	public void addDate(Date dValue, int columnIndex) throws DataSourceException
	{
		if((columnIndex >=0) && (columnIndex < this.noOfCols))
		{
			if (dValue == null)
			{
				// A null date is kept as a null value but still tagged DATE, so the row passes the
				// type check.
				rowValues[columnIndex][0] = null;
				rowValues[columnIndex][1] = new Integer(ObjectTypes.DATE);
			}
			else
			{
				// Stored as epoch milliseconds in a String. For example, a Date at 1000 ms becomes
				// "1000".
				rowValues[columnIndex][0] = dValue.getTime() + "";
				rowValues[columnIndex][1] = new Integer(ObjectTypes.DATE);
			}
		}
		else
		{
			CDSLogHelper.logError(getClass(), "Index Out of Bound in addDate - " + columnIndex);
			throw new DataSourceException("Index Out of Bound in addDate - " + columnIndex, ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
		}
	}	

	/**
	 * This Method gets the row values after being setup
	 * @return Object[][] 
	 */
	public Object[][] getRowValues()
	{
		// Returns the internal array, so writes through it bypass the index checks above.
		return rowValues;		
	}	
}
