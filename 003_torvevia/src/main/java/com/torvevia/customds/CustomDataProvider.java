package com.torvevia.customds;

import com.torvevia.customds.common.Chunk;
import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.exception.DataSourceException;

/**
 *  this interface should be implemented by extension developers to facilitate:
 *   - opening a result-set, 
 *   - pulling results one chunk at a time, 
 *   - closing and cancelling a result-set
 */
public interface CustomDataProvider 
{
	/**
	 * This method is invoked to notify the extension to start buffering results from the data source
	 * @param iteratorInfo            - contains iterator information
	 * @param columnSpecs             - contains column specifications
	 * @throws DataSourceException    - contains exception that should be surfaced to the user
	 */
	public void openIterator(IteratorInfo iteratorInfo, ColumnSpec[] columnSpecs) throws DataSourceException;

	/**
	 * This method is invoked to set the chunk size for the extension
	 * @param iterId               - result set for which the chunk size is to be set
	 * @param chunkSize            - the chunk size
	 * @throws DataSourceException - contains exception that should be surfaced to the user
	 */
	public void setChunkSize(int iterId, int chunkSize) throws DataSourceException;

	/**
	 * This method returns the next chunk of data, given the result set and column specifications
	 * @param iterId               - result set for which the next chunk of data is to be fetched
	 * @param columnSpecs          - contains column specifications
	 * @return Chunk               - a chunk containing the next collection of data rows contained within it
	 * @throws DataSourceException - contains exception that should be surfaced to the user
	 */
	public Chunk getNextChunk(int iterId, ColumnSpec[] columnSpecs) throws DataSourceException;

	/**
	 * @param iterId               - result set for which the next chunk is to be checked
	 * @return boolean             - whether the chunk exists or not
	 * @throws DataSourceException - contains exception that should be surfaced to the user
	 */
	public boolean hasNextChunk(int iterId) throws DataSourceException;

	/**
	 * Closes the given result set
	 * @param iterId
	 */
	public void closeIterator(int iterId);

	/**
	 * Cancels the operation on the given result set
	 * @param iterId
	 */
	public void cancel(int iterId);	
}
