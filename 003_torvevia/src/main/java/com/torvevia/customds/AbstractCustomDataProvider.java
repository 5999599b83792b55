package com.torvevia.customds;

import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.exception.DataSourceException;

/**
 * This is an abstract class to be extended by clients to provide implementation for CustomDataProvider interface. 
 * By default, this class assumes that rows are not limited.
 */
public abstract class AbstractCustomDataProvider implements CustomDataProvider 
{
	/**
	 * This collection holds the information about iterators presently in context for
	 * this Custom Data Provider implementation
	 */
	protected java.util.Map<java.lang.Integer, IteratorInfo> iterators = null;

	/**
	 * This integer keeps track of the maximum size of a data chunk
	 */
	protected int chunkSize = 100;

	@Override
	public void cancel(int iterId) 
	{
		//nothing 
		return;
	}

	@Override
	public void closeIterator(int iterId) 
	{
		synchronized (this)
		{
			if (iterators == null)
			{
				return;
			}
		}
		synchronized (iterators) 
		{
			iterators.remove(new Integer(iterId));	
		}
	}

	@Override
	public void openIterator(IteratorInfo iteratorInfo, ColumnSpec[] columnSpecs) throws DataSourceException 
	{
		// Every iterator opened through this class is marked as not row-count based, overriding
		// whatever the caller set. This is what makes rows unlimited by default.
		iteratorInfo.isRowCountBased = false;
		// the map is created lazily, so it cannot be the lock for its own creation
		synchronized (this)
		{
			if (iterators == null)
			{
				iterators = new java.util.HashMap<java.lang.Integer, IteratorInfo>();
			}
		}
		// Reads and writes of the map are guarded by the map itself, and closeIterator takes the
		// same lock.
		synchronized (iterators) 
		{
			iterators.put(new Integer(iteratorInfo.getIteratorId()),iteratorInfo);
		}		
	}	

	@Override
	public void setChunkSize(int iterId, int chunkSize) throws DataSourceException
	{
		// One value serves every iterator of this provider, because iterId is not used here.
		this.chunkSize = chunkSize;
	}
}
