package com.torvevia.framework.cds.datasource;

import com.torvevia.customds.common.Chunk;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.exception.DataSourceException;
import com.torvevia.framework.cds.dataaccess.IteratorSpec;
import com.torvevia.framework.cds.session.DataSourceSession;

import java.util.Map;

/**
 * CustomDPS interface deals with data-providers like exposure of data source
 * properties & operations over data source based on data source properties and 
 * other information.
 */
public abstract interface CustomDPS 
{
   /**
    * Opens a new session and gets a new session token.
    *
    * @return A sessionID which represents this open session.
    * @throws DataSourceException A Data access related exception
    *
    */
    public String openSession() throws DataSourceException;
    /**
     * Close session for a session token
     *
     * @param sessionID The session id to be closed
     * @throws DataSourceException A Data access related exception
     */
    public void closeSession(final String sessionID) 
                                throws DataSourceException;

    /**
     * Used for instantiating a new CDS
     * @param sessionID the session ID for which operation to be performed
     * @param dsType The set of basic properties which define any data source
     * @param context The Data Source context
     *
     * @return "datasourceID" which represents data source after instantiation
     * @throws DataSourceException A Data access related exception
     */
    public String instantiate(final String sessionID, 
                                    final DataSourceInfoImpl dsType, 
                                    final DataSourceContext context) 
                                    throws DataSourceException;

    /**
     * Reads the data source descriptor associated with persisted
     * data source.
     *
     * @param sessionId the session ID for which operation to be performed
     * @param dsType The set of basic properties which define any data source
     *
     * @return data source information object
     * @throws DataSourceException A Data access related exception
     */
    public DataSourceInfo getInfo(final String sessionId, 
                                  final DataSourceInfoImpl dsType)
                                  throws DataSourceException;
    /**
     * Gets information about the structure of the specified data source,
     * reads the meta info for a data source pointed to by dsType.
     *
     * @param sessionId The session ID for which the operation has to be performed
     * @param dsType The set of basic properties which define any data source
     *
     * @return the structure of the indicated data source
     * @throws DataSourceException A Data access related exception
     */
    public DataSourceStructure getStructure(final String sessionId, 
                                            final DataSourceInfo dsType) 
                                            throws DataSourceException;

    /**
     * Gets the chunk size of the specified data source, 
     * where chunk-size is the maximum number of records per chunk.
     *
     * @param sessionId the session ID for which the operation has to be performed
     * @param dsProps The set of basic properties which define any data source
     *
     * @return the hint chunk size
     * @throws DataSourceException A Data access related exception
     */
    public int getChunkSize(final String sessionId, 
                            final DataSourceInfo dsProps) 
                            throws DataSourceException;

    /**
     * Open a data source for data access.
     *
     * @param sessionId The session ID for which the operation has to be performed
     * @param iterParams The iterator specification used to create the iterator
     *
     * @return IteratorInfo object which has information on iterator
     *
     * @throws DataSourceException A Data access related exception
     */
    public IteratorInfo createIterator(final String sessionId, 
                                          final IteratorSpec iterParams) 
                                          throws DataSourceException;

    /**
     * Closes the indicated iterator. Once closed, the iterator
     * can no longer be used to read data.
     *
     * @param sessionId The session ID for which the operation has to be performed
     * @param iterId    The identifier of the iterator to close.
     *
     * @throws DataSourceException A Data access related exception
     */
    public void closeIterator(final String sessionId, 
                                    final int iterId) 
                                    throws DataSourceException;

    /**
     * Tells whether or not the indicated iterator is open.
     *
     * @param sessionId The session ID for which the operation has to be performed
     * @param iterId    The identifier of the iterator to check.
     *
     * @return <code>true</code> if the iterator is open,
     *         <code>false</code> if not.
     * @throws DataSourceException A Data access related exception
     */
    public boolean isIteratorOpen(final String sessionId, 
                                         final int iterId) 
                                  throws DataSourceException;

    /**
     * Sets the preferred size, in rows, of the chunk in which the
     * indicated iterator should return data.
     *
     * @param sessionId The session ID for which the operation has to be performed
     * @param iterId    The identifier of the iterator to modify.
     * @param size      The preferred number of rows in a returned chunk.
     *
     * @throws DataSourceException A Data access related exception
     */
    public void setChunkSize(final String sessionId, 
                             final int iterId, 
                             final int size) 
                             throws DataSourceException;


    /**
     * Get the next chunk of data from the specified iterator.
     * 
     * @param sessionId The session ID for which the operation has to be performed
     * @param iterId    The identifier of the iterator to read from.
     *
     * @return The next chunk of data available from the iterator.
     *
     * @throws DataSourceException A Data access related exception
     */
    public Chunk getNextChunk(final String sessionId, 
                                    final int iterId) 
                                    throws DataSourceException;

    /**
     * Tells whether or not the specified iterator holds more data
     * to read. This method is used to determine if a further call to
     * {@link #getNextChunk(String, int) getNextChunk} would return
     * anything or not.
     *
     * @param sessionId The session ID for which the operation has to be performed
     * @param iterId    The identifier of the iterator to check.
     *
     * @return <code>true</code> if there is more data, <code>
     *         false</code> if not.
     *
     * @throws DataSourceException A Data access related exception
     */
    public boolean hasNextChunk(final String sessionId, 
                                       final int iterId) 
                                throws DataSourceException;

    /**
     * Cancels a query associated with an iterator.
     * 
     * @param sessionId the session ID for which the operation has to be performed
     * @param iterId    The identifier of the iterator to cancel.
     *
     * @throws DataSourceException A Data access related exception
     */
    public void cancel(final String sessionId, 
                              final int iterId)
                       throws DataSourceException;    

    /**
     * Checks whether all mandatory credentials are passed.
     * 
     * @param sessionId the session ID for which the operation has to be performed
     * @param credentials Input credentials for connect
     *
     * @return true if all credentials required for connect to the data source are present
     *          else false
     * @throws DataSourceException A Data access related exception
     */
    public boolean isDataSourceParamsComplete(final String sessionId, 
                                                final Map<String, String> credentials)
                                               throws DataSourceException;

    /**
     * Get {@link DataSourceSession} object corresponding to a session ID.
     * 
     * @param sessionId the session ID to search the object for.
     * 
     * @return the found {@link DataSourceSession}.
     * @throws DataSourceException A Data access related exception
     */
    public DataSourceSession getSession(final String sessionId) throws DataSourceException;
}
