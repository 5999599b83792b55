package com.torvevia.framework.cds.dataaccess;

import com.torvevia.customds.common.Chunk;
import com.torvevia.customds.exception.DataSourceException;

/**
 * <p>
 * The DataIterator interface defines the methods that must be implemented by subscriber classes
 * for Iterator functionality.
 * </p>
 * <p>Typically a user of this interface will call :</p>
 * <pre>
 *       setChunkSize()
 *       openIterator()
 *       hasNextChunk()
 *       getNextChunk()
 *       closeIterator()
 * </pre> 
 */
public interface DataIterator 
{
	// DataIterator interface that is exposed to server subscribers for Iterator and Incremental 
	// operations on the custom data providers. All error conditions need to be modeled into a 
	// DataSourceException object, based on major & minor error codes.

	/**
	 * Helper method to confirm if the iterator is open or not. 
	 *  
	 * @param iterId unique identifier within session for the iterator.
 	 * @return boolean indicating whether or not the iterator is open. 
 	 * @throws DataSourceException indicates business failure or technical error.
	 */
	public boolean isIteratorOpen( int iterId ) throws DataSourceException ;

	/**
	 * Opens an iterator for purpose of reading data from this data provider.
	 *  
	 * @param iterId unique identifier within session for the iterator.
	 * @throws DataSourceException indicates business failure or technical error.
	 */
	public void openIterator( int iterId ) throws DataSourceException ;

	/**
	 * Closes an Iterator that was previously opened. 
	 * 
	 * @param iterId unique identifier within session for the iterator.
	 * @throws DataSourceException indicates business failure or technical error.
	 */
	public void closeIterator( int iterId) throws DataSourceException ;

	/**
	 * Cancels the current operation. This must tell the data source to stop it's incremental 
	 * or iterator operation.
	 * 
	 * @param iterId unique identifier within session for the iterator.
	 * @throws DataSourceException indicates business failure or technical error.
	 */
	public void cancel( int iterId ) throws DataSourceException ;

	/**
	 * Accepts the chunk size that will be used for operations on iterator. 
	 * 
	 * @param iterId unique identifier within session for the iterator.
	 * @param chunkSize size of the chunks to fetch.
	 * @throws DataSourceException indicates business failure or technical error.
	 */
	public void setChunkSize( int iterId, int chunkSize ) throws DataSourceException;

	/**
	 * This method allows to check if server has more data pending to be fetched or not. 
	 * @return Indicates true if there are more chunk of data to be fetched, otherwise returns false. 
	 * @throws DataSourceException indicates business failure or technical error.
	 */
	public boolean hasNextChunk(int iterId) throws DataSourceException;

	/**
	 * Retrieves the next chunk of data, from the iterator. 
	 *  
	 * @return the next available chunk of data from iterator.
	 * @throws DataSourceException indicates business failure or technical error.
	 */
	public Chunk getNextChunk(int iterId) throws DataSourceException;
}
