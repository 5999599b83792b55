package com.torvevia.framework.cds.dataaccess;

import com.torvevia.customds.CustomDataProvider;
import com.torvevia.customds.CustomDataSource;
import com.torvevia.customds.common.Chunk;
import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.exception.DataSourceException;
import com.torvevia.framework.cds.session.DataSourceSession;
import com.sap.customds.framework.common.internal.utils.CDSLogHelper;
import com.sap.customds.framework.common.internal.utils.CDSUtility;

import java.util.Collection;
import java.util.Iterator;

/**
 * The fetch implementation class for Incremental/Iterator operations using custom data sources. 
 */
public class DataIteratorImpl implements DataIterator
{
	//Used for storing iterator information
	private IteratorInfo iterInfo = null;
	private boolean isOpen = false;
	private ColumnSpec[] arrColSpec = null;
	private CustomDataProvider cdsProvider = null;
	/**
	 * This counter is shared by all instances and only changes under the class lock, so ids start
	 * at 1 and are unique within this class loader.
	 */
	private static int CURR_ITERATOR_ID = 0;
	

	// Generate the iterator id - by making the function synchronized 
	// we are safe for access across threads
	private static synchronized int getNextIteratorId()
	{
		CURR_ITERATOR_ID++;
		return CURR_ITERATOR_ID;
	}

	// This method is the Constructor Method for DataIteratorImpl class
	// The method will invoke the getCustomDataProvider method on the CustomDataSource class
	// and will store the returned custom data provider object in an internal global variable
	public DataIteratorImpl(DataSourceSession dsSession , IteratorSpec iterSpec) 
																throws DataSourceException
	{
		try
		{
			Collection<ColumnSpec> colSpecs = iterSpec.getColumnSpecList();
			Iterator<ColumnSpec> iter =  colSpecs.iterator();
			// The array keeps the collection's iteration order. getNextChunk compares chunk
			// columns against it position by position.
			arrColSpec = new ColumnSpec[colSpecs.size()];
			for(int i = 0;iter.hasNext();i++)
			{
				arrColSpec[i] = iter.next();
			}
						
			CustomDataSource cdsObj = dsSession.getCustomDSP();
			if(cdsObj == null) {
				CDSLogHelper.logError(this.getClass(), "DataIteratorImpl Constructor error - could not get CustomDataSource object from this session"); 
				throw new DataSourceException("DataIterator Constructor error - could not get CustomDataSource object from this session", 4, 0) ;
			}
			
			try {
				// The thread's context class loader is switched to the data source's loader only
				// for this call. The finally block restores it even when the call throws.
				ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(this.getClass());
				CDSUtility.setCurrentThreadContextClassLoader(cdsObj.getClass().getClassLoader(), this.getClass());
				try {
					cdsProvider = cdsObj.getCustomDataProvider(arrColSpec);
				}
				finally {
					CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, this.getClass());
				}
				if(cdsProvider == null) {
					CDSLogHelper.logError(this.getClass(), "DataIteratorImpl Constructor error - Extension's CustomDataSource returned null object for Custom Data Provider"); 
					throw new DataSourceException("DataIterator Constructor error - could not get CustomDataProvider object from this session", 4, 7) ;
				}
			}
			catch(DataSourceException dsex) {
				CDSLogHelper.logError(this.getClass(), "DataIteratorImpl Constructor error", dsex);
				 throw dsex;
			}

			catch(Throwable t) {
				CDSLogHelper.logError(this.getClass(), "DataIteratorImpl Constructor error", t); 
				throw new DataSourceException("DataIterator Constructor error while trying to get Custom Data Provider", 4, 7 ) ;
			} 
			// An id is taken only after a provider was obtained, so a failed construction consumes
			// no id.
			iterInfo = new IteratorInfo(DataIteratorImpl.getNextIteratorId());
		}
		catch(DataSourceException dsex) {
			CDSLogHelper.logError(this.getClass(), "DataIteratorImpl Constructor error", dsex);
			 throw dsex;
		}
		catch(Throwable t) {
			CDSLogHelper.logError(this.getClass(), "DataIteratorImpl Constructor error", t); 
			throw new DataSourceException("DataIterator Constructor error", 4, 0 ) ;			
		}


	}
	
	//Gets the iterator id associated with this iterator 
	public int getIteratorId()
	{
		return iterInfo.getIteratorId();
	}

	// Helper method to confirm if the iterator is open or not
	public boolean isIteratorOpen(int iterId) throws DataSourceException
	{
		// iterId is ignored. The answer reflects only this instance's state.
		return isOpen;
	}
	
	// This method will invoke the openIterator method on the Custom Data Provider object
	// The class loader of the current thread is set to the Custom Data Provider's class loader
	// before it is called and re-set to the original class loader after that.
	// This method will first check whether or not it is null then call the openIterator method
	// with the internal iterInfo object.
	// Should anything fail, closeIterator(iterId) is called to cleanup.
	public void openIterator(int iterId) throws DataSourceException
	{
		try
		{			
			CDSLogHelper.logDebug(this.getClass(), "Open call for Iterator with ID : " + iterId + " - start" ); 
			// An empty column list is accepted by the constructor but rejected here, with major 4,
			// minor 0.
			if(cdsProvider == null||iterInfo == null || arrColSpec == null || arrColSpec.length == 0 )
			{
				CDSLogHelper.logError(this.getClass(), "DataIterator Open error - not able to retrieve session information for making openIterator call" ); 
				throw new DataSourceException("DataIterator Open error - not able to retrieve session information for making openIterator call", 4, 0 ) ;			
			}
			
			ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(this.getClass());
			CDSUtility.setCurrentThreadContextClassLoader(cdsProvider.getClass().getClassLoader(), this.getClass());
			try {
				cdsProvider.openIterator(iterInfo, arrColSpec);
			}
			finally {
				CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, this.getClass());
			}
			CDSLogHelper.logDebug(this.getClass(), "Open call for Iterator with ID : " + iterId + " - done" ); 
			CDSLogHelper.logDebug(this.getClass(), "openIterator call returned with row count : "+ iterInfo.getRowCount()); 
			CDSLogHelper.logDebug(this.getClass(), "openIterator call returned with isRowCountBased : " + iterInfo.isRowCountBased); 
			// isOpen becomes true only after the provider's openIterator returns normally.
			isOpen = true;
		}
		catch(DataSourceException dsex) {
			CDSLogHelper.logError(this.getClass(), "DataIterator Open error", dsex);
			throw dsex ;
		}	
		catch(Throwable t) {
			// Try to close the iterator & re-throw the exception
			try {
				CDSLogHelper.logError(this.getClass(), "DataIterator Open error", t);
				// closeIterator clears cdsProvider, so after this path the instance cannot be
				// reopened. Errors from the close are logged and dropped, so the original failure
				// is the one reported.
				closeIterator( iterId) ;
			}
			catch (Throwable tt) {
				CDSLogHelper.logError(this.getClass(), "DataIterator Close error - called after open failed", tt);
			}
			// Unlike the constructor, this wraps the original throwable, so its stack trace stays
			// available.
			throw new DataSourceException( t, "DataIterator error", 4, 0 ) ;
		}
	}
		
	// This method will Close the iterator for the given iterator ID. 
	// this method will invoke the closeIterator method on the Custom Data Provider object
	public void closeIterator(int iterId) 
	{
		// If the provider's closeIterator throws, the loader is still restored, but isOpen and
		// cdsProvider stay unchanged.
		CDSLogHelper.logDebug(this.getClass(), "Closing Iterator with ID : "+ iterId);
		if(cdsProvider != null) 
		{
			ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(this.getClass());
			CDSUtility.setCurrentThreadContextClassLoader(cdsProvider.getClass().getClassLoader(), this.getClass());
			try {
				cdsProvider.closeIterator( iterId) ;
			}
			finally {
				CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, this.getClass());
			}
			CDSLogHelper.logDebug(this.getClass(), "Close call for Iterator to the plugin completed" ); 
		}
		else
		{
			CDSLogHelper.logError(this.getClass(), "DataIteratorImpl closeIterator error - Could not find Custom Data Provider for this session"); 
		}
		// mark the iterator as closed and nullify the CDS pointer 
		isOpen = false;
		// After this point, every call except isIteratorOpen either throws or only logs. A second
		// close just logs an error.
		cdsProvider = null;
	}
	
	// This method will cancel the current operation on this iterator
	// This method will check if the cds provided object is not null and if not null will
	// invoke the cancel method on this object
	public void cancel( int iterId) 
	{
		CDSLogHelper.logDebug(this.getClass(), "Cancelling operation for Iterator with ID : "+ iterId);
		if(cdsProvider != null)
		{
			ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(this.getClass());
			CDSUtility.setCurrentThreadContextClassLoader(cdsProvider.getClass().getClassLoader(), this.getClass());
			try {
				cdsProvider.cancel(iterId);
			}
			finally {
				CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, this.getClass());
			}
			CDSLogHelper.logDebug(this.getClass(), "Cancel call for Iterator to the plugin completed" ); 
		}
		else
		{
			CDSLogHelper.logError(this.getClass(), "DataIteratorImpl Cancel error - Could not find Custom Data Provider for this session"); 
		}
	}
	
	// This method set the chunk size on the Custom Data Provider object
	// This method will check whether the internal cds object is not null and if it is 
	// not null then it will invoke the setChunkSize method on this object
	public void setChunkSize( int iterId, int chunkSize) throws DataSourceException
	{
		CDSLogHelper.logDebug(this.getClass(), "setChunkSize call for Iterator with ID : "+ iterId);
		// The open state is not checked, so the chunk size can be set before or after
		// openIterator.
		if(cdsProvider != null)
		{
			ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(this.getClass());
			CDSUtility.setCurrentThreadContextClassLoader(cdsProvider.getClass().getClassLoader(), this.getClass());
			try {
				cdsProvider.setChunkSize(iterId, chunkSize);
			}
			finally {
				CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, this.getClass());
			}
		}
		else
		{
			CDSLogHelper.logError(this.getClass(), "DataIteratorImpl setChunkSize error - Could not find Custom Data Provider for this session"); 
			throw new DataSourceException("DataIteratorImpl setChunkSize error - could not get CustomDataProvider object from this session", 4, 0 ) ;
		}		
	}

	// This method allows to check if server has more data pending to be fetched or not. 
	// This method will check whether the cdsProvide internal object is not null & if not null 
	// will invoke the hasNextChunk method on this object
	public boolean hasNextChunk(int iterId) throws DataSourceException
	{
		boolean hasMoreData = false;
		CDSLogHelper.logDebug(this.getClass(), "hasNextChunk call for Iterator with ID : "+ iterId); 
		if(cdsProvider != null)
		{
			ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(this.getClass());
			CDSUtility.setCurrentThreadContextClassLoader(cdsProvider.getClass().getClassLoader(), this.getClass());
			try {
				hasMoreData = cdsProvider.hasNextChunk(iterId);
			}
			finally {
				CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, this.getClass());
			}
		}
		else
		{
			CDSLogHelper.logError(this.getClass(), "DataIteratorImpl hasNextChunk error - Could not find Custom Data Provider for this session"); 
			throw new DataSourceException("DataIteratorImpl hasNextChunk error - could not get CustomDataProvider object from this session", 4, 0 ) ;
		}
		return hasMoreData;
	}

	// This method gets the next chunk of data from the Custom Data Provider.
	// This method will check if the internal cdsProvide object is not null and if it is not null 
	// will invoke the getNextChunk method on this object.
	public Chunk getNextChunk(int iterId) throws DataSourceException
	{
		Chunk chunk = null;
		try
		{
			CDSLogHelper.logDebug(this.getClass(), "getNextChunk call for Iterator with ID : "+ iterId + " - start"); 
			if(cdsProvider != null)
			{
				ClassLoader ctxtClsLoader = CDSUtility.getCurrentThreadContextClassLoader(this.getClass());
				CDSUtility.setCurrentThreadContextClassLoader(cdsProvider.getClass().getClassLoader(), this.getClass());
				try {
					chunk = cdsProvider.getNextChunk(iterId,arrColSpec);
				}
				finally {
					CDSUtility.setCurrentThreadContextClassLoader(ctxtClsLoader, this.getClass());
				}	
			}
			else
			{				
				CDSLogHelper.logError(this.getClass(), "DataIteratorImpl getNextChunk error - Could not find Custom Data Provider for this session"); 
				throw new DataSourceException("DataIteratorImpl getNextChunk error - could not get CustomDataProvider object from this session", 4, 0 ) ;
			}
			// A null chunk from the provider is reported as major 4, minor 10.
			if(chunk == null) 
			{
				CDSLogHelper.logError(this.getClass(), "Null not expected as return value for Chunk object."); 
				throw new DataSourceException("Null not expected as return value for Chunk object", 4, 10) ; 
			}
			else
			{
				CDSLogHelper.logDebug(this.getClass(), "Got NextChunk for Iterator with ID : "+ iterId); 
				ColumnSpec[] chunkColSpec = chunk.getColumnSpecs();
				// Chunk columns must match the requested ones in count, and then per position in
				// both type and name. Reordering the columns counts as a mismatch.
				if(chunkColSpec.length != arrColSpec.length)
				{
					CDSLogHelper.logError(this.getClass(), "Column spec(s) provided earlier doesn't match with Chunk column specs"); 
					throw new DataSourceException("Column spec(s) provided earlier doesn't match with Chunk column specs", 4, 10) ;
				}
				else
				{
					for(int colIndex = 0; colIndex < arrColSpec.length;colIndex++)
					{
						if(arrColSpec[colIndex].getColumnType() != chunkColSpec[colIndex].getColumnType())
						{
							CDSLogHelper.logError(this.getClass(), "Column spec(s) provided earlier doesn't match with Chunk column specs"); 
							throw new DataSourceException("Column spec(s) provided earlier doesn't match with Chunk column specs", 4, 10) ;
						}
						else if(!(arrColSpec[colIndex].getColumnName().equals(chunkColSpec[colIndex].getColumnName())))
						{
							CDSLogHelper.logError(this.getClass(), "unable to get if DataSourceParams is complete or not"); 
							throw new DataSourceException("Column spec(s) provided earlier doesn't match with Chunk column specs", 4, 10) ;
						}
					}
				}
			}			
			CDSLogHelper.logDebug(this.getClass(), "getNextChunk call for Iterator with ID : "+ iterId + " - end" ); 
		}
		catch(DataSourceException dsex) {
			CDSLogHelper.logError(this.getClass(), "DataIterator getNextChunk error", dsex);
			 throw dsex ;
		}
		catch(Throwable t) {
			 CDSLogHelper.logError(this.getClass(), "DataIterator getNextChunk error", t); 
			 throw new DataSourceException(t, "unable to get the next data chunk from the iterator", 4, 10 ) ;
		}
		return chunk;

	}

	public IteratorInfo getIteratorInfo() {
		return iterInfo;
	}
}
