package com.torvevia.customds.common;

import com.torvevia.customds.exception.DataSourceException;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;

/**
 * This is the iterator information which would be contained in the openIterator () call made to the extension data provider implementation
 */
public class IteratorInfo 
{
	/**
	 * contains the iterator id
	 */
	private int iteratorID = 0;

	/**
	 * contains the row count on the iterator
	 */
	private int rowCount = 0;

	/**
	 * contains the number of excluded rows on the iterator
	 */
	private int excludedRowCount = 0;

	/**
	 * contains the boolean flag that specifies that result sets are row-count based, or not
	 */
	public boolean isRowCountBased = false;

	/**
	 * This is the constructor that sets the iterator id to a certain integer value
	 * @param int iterId - contains the iterator id
	 */
	public IteratorInfo(int iterId)
	{
		// The row count and excluded row count start at 0 until they are set.
		this.iteratorID = iterId;
		// This public flag can be changed after construction.
		// AbstractCustomDataProvider.openIterator resets it to false.
		isRowCountBased = false;
	}

	/**
	 * This is the method which returns the iterator id for the iterator
	 * @return int iteratorId  - returns the iterator id associated with this iterator information object 
	 */
	public int getIteratorId()
	{
		return iteratorID;
	}

	/**
	 * This shall return the number of rows we are fetching
	 * @return int rowCount
	 */
	public int getRowCount() 
	{
		return this.rowCount;
	}

	/**
	 * This method sets the number of rows we are fetching
	 * @param int count - the number of rows
	 * @throws DataSourceException
	 */
	public void setRowCount(int count) throws DataSourceException 
	{
		// Zero is accepted and only negative counts throw. A rejected value leaves the previous
		// count unchanged.
		if (count < 0)
		{
			CDSLogHelper.logError(getClass(), "Invalid value for row count in setRowCount - " + count);
			throw new DataSourceException("Invalid value for row count in setRowCount - " + count, ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_ITERATOR_INIT_ERROR);
		}

		this.rowCount = count;
	}	

	/**
	 * This shall return the excluded row count
	 * @return int excludedRowCount
	 */
	public int getExcludedRowCount() 
	{
		return this.excludedRowCount;
	}

	/**
	 * This method sets the excluded row count 
	 * @param int count - the excluded row count
	 * @throws DataSourceException
	 */
	public void setExcludedRowCount(int count) throws DataSourceException
	{
		// The same rule applies as for setRowCount: 0 is accepted, negatives throw, and the old
		// value is kept.
		if (count < 0)
		{
			CDSLogHelper.logError(getClass(), "Invalid value for excluded row count in setExcludedRowCount - " + count);
			throw new DataSourceException("Invalid value for excluded row count in setExcludedRowCount - " + count, ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_ITERATOR_INIT_ERROR);
		}

		this.excludedRowCount = count;
	}	
}
