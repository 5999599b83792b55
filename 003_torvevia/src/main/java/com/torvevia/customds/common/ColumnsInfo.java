package com.torvevia.customds.common;

import com.torvevia.customds.exception.DataSourceException;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;

/**
 * This is just a collection of multiple ColumnSpec objects
 */
public class ColumnsInfo 
{
	/**
	 * This collection contains the ColumnSpec objects
	 */
	private java.util.Collection<ColumnSpec> columnsInfo = null;

	/**
	 * this is the the constructor which initializes the collection of column specification objects
	 */
	public ColumnsInfo()
	{
		// This must be an ArrayList, because getColumnSpec(int) casts the collection to ArrayList
		// for indexed access.
		this.columnsInfo = new java.util.ArrayList<ColumnSpec>();
	}

	/**
	 * This is the method that is used to add one ColumnSpec object to the accumulated Collection
	 * @param columnSpec
	 * @throws DataSourceException
	 */
	public synchronized void addColumn(ColumnSpec columnSpec) throws DataSourceException
	{
		if (null == columnSpec)
		{
			CDSLogHelper.logError(getClass(), "ColumnsInfo add error - cannot add null column");
			throw new DataSourceException("ColumnsInfo add error - cannot add null column", ErrorCodes.MAJOR_GET_STRUCTURE_ERROR, ErrorCodes.MINOR_GENERIC);
		}
		else
		{
			// Duplicates are kept, so the same name may appear more than once. This is why lookup
			// by name returns an array.
			columnsInfo.add(columnSpec);
		}
	}

	/**
	 * This is a method similar to addColumn defined above, but this takes in a reference to a collection of ColumnSpec objects
	 * @param columnSpecs
	 * @throws DataSourceException
	 */
	public synchronized void addColumns(java.util.Collection<ColumnSpec> columnSpecs) throws DataSourceException
	{
		if (null == columnSpecs)
		{
			CDSLogHelper.logError(getClass(), "addColumns error: null collection not supported");
			throw new DataSourceException("addColumns error: null collection not supported", ErrorCodes.MAJOR_GET_STRUCTURE_ERROR, ErrorCodes.MINOR_GENERIC);
		}
 
		java.util.Iterator<ColumnSpec> columnIter = columnSpecs.iterator();
		while (columnIter.hasNext())
		{
			// Each element is checked and added in turn. A failure leaves the earlier columns
			// added.
			Object columnObj = columnIter.next();
			if (columnObj instanceof ColumnSpec)
			{
				addColumn((ColumnSpec)columnObj);
			}
			else
			{
				CDSLogHelper.logError(getClass(), "addColumns error: Invalid Collection provided - only Collection of ColumnSpec objects are supported");
				throw new DataSourceException("addColumns error: Invalid Collection provided - only Collection of ColumnSpec objects are supported", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GET_CHUNK_ERROR);
			}
		}
	}

	/**
	 * This is a method to clear all accumulated ColumnSpec objects
	 */
	public synchronized void clear()
	{
		if (columnsInfo != null)
		{
			columnsInfo.clear();
		}
	}

	/**
	 * This is a method the is used to get the ColumnSpec object at a certain index inside the collection
	 * @param index
	 * @return ColumnSpec
	 */
	public ColumnSpec getColumnSpec(int index)
	{
		// For example, with 3 columns the valid indexes are 0 to 2. An index of 3 or -1 throws
		// ArrayIndexOutOfBoundsException, not DataSourceException.
		if ((index >= columnsInfo.size()) || (index < 0))
		{
			CDSLogHelper.logError(getClass(), "getColumnSpec error: ArrayIndexOutOfBounds");
			throw new ArrayIndexOutOfBoundsException(index);
		}

		return ((java.util.ArrayList<ColumnSpec>)columnsInfo).get(index);
	}

	/**
	 * This is the method that is invoked to get the array of columns that match a given column name
	 * @param columnName
	 * @return ColumnSpec[]
	 */
	public ColumnSpec[] getColumnSpec(String columnName)
	{
		java.util.Collection<ColumnSpec> columnSpecs = new java.util.ArrayList<ColumnSpec>();

		if (columnsInfo.size() > 0)
		{
			java.util.Iterator<ColumnSpec> iter = columnsInfo.iterator();
			while (iter.hasNext())
			{
				Object objColSpec = iter.next();
				if (objColSpec instanceof ColumnSpec)
				{
					ColumnSpec colSpec = (ColumnSpec)objColSpec;				
					// This is an exact, case-sensitive match. A null columnName matches nothing.
					if (colSpec.getColumnName().equals(columnName))
					{
						columnSpecs.add(colSpec);
					}
				}
			}
		}

		// With no match the result is an empty array, never null.
		return columnSpecs.toArray(new ColumnSpec[columnSpecs.size()]);
	}

	/**
	 * This method returns back the collection of ColumnSpec objects that the user has currently added to the accumulator
	 * @return java.util.Collection<ColumnSpec>
	 */
	public java.util.Collection<ColumnSpec> getColumnsInfo() 
	{
		// Returns the live collection, so changes through it skip the null check in addColumn.
		return columnsInfo;
	}
}
