package com.torvevia.customds.common;

import com.torvevia.customds.exception.DataSourceException;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;

/**
 *  Extension developers will use this data structure (aggregation) to build a collection of individual Row objects
 */
public class Chunk 
{
	/**
	 * This is a collection of Row objects that holds the data contained within the chunk
	 */
	private java.util.Collection<Row> chunkData = null;

	/**
	 * This is a collection of ColumnSpec objects that represents the properties of the columns that the extension developer is interested in
	 */
	private ColumnSpec[] arrColSpec = null;	

	/**
	 * This is the constructor that initializes the internal data structures and also takes in the column spec
	 * @param arrColumnSpec - a collection containing the column spec information
	 * @throws DataSourceException
	 */
	public Chunk(ColumnSpec[] arrColumnSpec) throws DataSourceException
	{
		// The column specs fix the shape every added row must match. A null or empty array is
		// rejected, so addRow always has a length to compare against.
		if ((null != arrColumnSpec) && (0 != arrColumnSpec.length))
		{
			for (int colIndex = 0; colIndex < arrColumnSpec.length; ++colIndex)
			{
				// Every element is checked up front, so a spec array holding a null fails here
				// rather than when the first row is added.
				if (null == arrColumnSpec[colIndex])
				{
					CDSLogHelper.logError(getClass(), "Chunk creation must have appropriate column spec");
					throw new DataSourceException("Chunk creation must have appropriate column spec", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
				}
			}

			// The array is kept by reference, not copied. Changing it afterwards changes what
			// later rows are validated against.
			this.arrColSpec = arrColumnSpec;
			// Vector gives synchronized access to the rows. getChunkData hands out this same
			// collection.
			chunkData = new java.util.Vector<Row>();
		}
		else
		{
			CDSLogHelper.logError(getClass(), "Chunk creation must have column spec");
			throw new DataSourceException("Chunk creation must have column spec", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
		}
	}

	/**
	 * This is the method which adds a row of data to the Chunk collection
	 * @param row - contains a row object that can contain appropriate data as supported by the columns in this row
	 * @throws  DataSourceException - contains any exception that should be surfaced to the user
	 */
	public synchronized void addRow(Row row) throws DataSourceException
	{
		if (row == null)
		{
			CDSLogHelper.logError(getClass(), "Null Row not Supported");
			throw new DataSourceException("Null Row not Supported", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
		}

		// Each entry is {value, type tag}, as built by Row. Only the tag is validated, so a null
		// value is accepted.
		Object rowVals[][] = row.getRowValues();
		if (null == rowVals)
		{
			CDSLogHelper.logError(getClass(), "AddRow - getRowValues returned null array");
			throw new DataSourceException("AddRow - getRowValues returned null array", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
		}

		// For example, a chunk with 3 column specs rejects a Row built with 2 or 4 columns.
		if (rowVals.length != arrColSpec.length)
		{
			CDSLogHelper.logError(getClass(), "number of columns in the row does not match chunk's total number of colummns");
			throw new DataSourceException("number of columns in the row does not match chunk's total number of colummns", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
		}

		// validate row content against column specification

		for (int colIndex = 0; colIndex < rowVals.length; ++colIndex)
		{
			ColumnSpec colSpec = arrColSpec[colIndex];
			if (null == colSpec)
			{
				CDSLogHelper.logError(getClass(), "Could not get column spec information for column at position: " + colIndex);
				throw new DataSourceException("Could not get column spec information for column at position: " + colIndex, ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
			}

			// A null tag means the cell was never filled through addString, addNumber or addDate.
			// One unfilled cell rejects the whole row.
			if (rowVals[colIndex][1] == null)
			{
				CDSLogHelper.logError(getClass(), "Null Data-type for value specified for Column at position: " + colIndex);
				throw new DataSourceException("Null Data-type for value specified for Column at position: " + colIndex, ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
			}
			
			int colSpecColumnType = colSpec.getColumnType();
			// The unboxing relies on Row always storing the tag as an Integer.
			int rowColumnType = (Integer)rowVals[colIndex][1];
			if (colSpecColumnType != rowColumnType)
			{
				CDSLogHelper.logError(getClass(), "Invalid data-type for value specified for Column at position: " + colIndex);
				throw new DataSourceException("Invalid data-type for value specified for Column at position: " + colIndex + " - Expected " + getObjectTypeString(colSpecColumnType), ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
			}
		}

		// add the row

		chunkData.add(row);
	}

	/**
	 * Adds a collection of rows to the chunk
	 * 
	 * @param rows
	 * @throws DataSourceException
	 */
	public synchronized void addRows(java.util.Collection<Row> rows) throws DataSourceException
	{
		if (rows == null)
		{
			CDSLogHelper.logError(getClass(), "addRows error: null collection not supported");
			throw new DataSourceException("addRows error: null collection not supported", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
		}
 
		// Rows are added one at a time. If one fails validation, the rows before it stay in the
		// chunk.
		java.util.Iterator<Row> rowIter = rows.iterator();
		while (rowIter.hasNext())
		{
			// This check catches non-Row elements that reached the collection through raw types.
			// Such an element stops the loop with the earlier rows already added.
			Object rowObj = rowIter.next();
			if (rowObj instanceof Row)
			{
				addRow((Row)rowObj);
			}
			else
			{
				CDSLogHelper.logError(getClass(), "addRows: Invalid Collection provided - only Collection of Row objects are supported");
				throw new DataSourceException("addRows error: Invalid Collection provided - only Collection of Row objects are supported", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
			}
		}
	}

	/**
	 * This is a method that clears all accumulated data in the chunk
	 */
	public synchronized void clear()
	{
		// Only the rows are dropped and the column specs stay, so the chunk can be refilled with
		// rows of the same shape.
		if (chunkData != null)
		{
			chunkData.clear();
		}
	}

	/**
	 * This is a method which returns the collection containing the data accumulated inside the chunk
	 * @return java.util.Collection<Row>
	 */
	public java.util.Collection<Row> getChunkData() 
	{
		// Returns the live collection, not a copy. Callers see later additions and can change it
		// without validation.
		return chunkData;
	}

	/**
	 * This is a method which returns a collection containing the ColumnSpec objects inside the chunk
	 * @return ColumnSpec[]
	 */
	public ColumnSpec[] getColumnSpecs()
	{
		return arrColSpec;
	}

	/**
	 * This is a utility method which maps a column object type to its name
	 * @param objType - integer - which is referring to an object
	 * @return String - a string describing the object type the object is mapped to
	 */
	private String getObjectTypeString(int objType)
	{
		String strObjType;
		switch (objType)
		{
			case ObjectTypes.STRING:
				strObjType = "String";
				break;
			case ObjectTypes.NUMBER:
				strObjType = "Number";
				break;
			case ObjectTypes.DATE:
				strObjType = "Date";
				break;
			// Used only in error messages. Values outside ObjectTypes show as Unknown Type.
			default:
				strObjType = "Unknown Type";
		}

		return strObjType;
	}
}
