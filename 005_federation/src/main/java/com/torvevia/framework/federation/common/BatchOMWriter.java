package com.torvevia.framework.federation.common;

import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Object listener that batches writes to an OMWrapper using a configurable write mode.
 */
public class BatchOMWriter implements QueryHelper.IBatchObjectListener
{   
    private final OMWrapper m_om;
    private final List m_objBatch;
    private final int m_maxBatchSize;
    private final WriteMode m_writeMode;
    
    /**
     * Type indicating the object write type.
     */
    public static class WriteMode
    {
        /** Updates the object, and creates it if it doesn't exist. */
        public static final WriteMode UPDATE_OR_INSERT = new WriteMode(3);
              
        /** Updates the object. */
        public static final WriteMode UPDATE = new WriteMode(1);
        
        private WriteMode(int value)
        {
            this.value = value;
        }
        
        private final int value;
        
        /*
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            return Integer.toString(this.value);
        }
    }
             
    /**
     * Constructor.
     * @param om object manager
     */    
    public BatchOMWriter(OMWrapper om)
    {
        this(om, 5000, WriteMode.UPDATE_OR_INSERT);
    }
            
    /**
     * Constructor.
     * @param om object manager
     * @param maxBatchSize maximum number of objects to batch write at once
     */
    public BatchOMWriter(OMWrapper om, int maxBatchSize)
    {
        this(om, maxBatchSize, WriteMode.UPDATE_OR_INSERT);
    }
            
    /**
     * Constructor.
     * @param om object manager
     * @param maxBatchSize maximum number of objects to batch write at once
     * @param mode write mode
     */
    public BatchOMWriter(OMWrapper om, int maxBatchSize, WriteMode mode)
    {
        m_om = om;
        m_objBatch = new ArrayList();
        m_maxBatchSize = maxBatchSize;
        m_writeMode = mode;
    }
    
    /**
     * Adds the object to the batch of objects to write.  NOTE: object writes are buffered
     * and only persisted once the batch reaches the maximum batch size or is flushed.
     * @param obj the object to write
     * @throws BIARException if an error occurs
     */
    public void write(IInfoObject obj) throws BIARException
    {
        m_objBatch.add(obj);
        // The batch is written once it holds maxBatchSize objects, so a size of 1 or less writes
        // on every call.
        if (m_objBatch.size() >= m_maxBatchSize)
        {
            flush();
        }   
    }
    
    /**
     * Writes all buffered objects according to the write mode.
     * @throws BIARException
     */
    public void flush() throws BIARException
    {
        // An empty batch makes no call on the object manager.
        if (m_objBatch.size() > 0) 
        {   
            // WriteMode has a private constructor and only two instances, so any mode other than
            // UPDATE_OR_INSERT goes to updateAll.
            if (m_writeMode.equals(WriteMode.UPDATE_OR_INSERT))
            {
                m_om.writeAll(m_objBatch.iterator());
            }
            else
            {
                m_om.updateAll(m_objBatch.iterator());
            }
            
            // The batch is cleared only after the write returns, so if the write throws, the
            // objects stay buffered and the next flush sends them again.
            m_objBatch.clear();
        }
    }
    
    /**
     * QueryHelper.IBatchObjectListener.notify implementation.
     */
    public void notify(IInfoObject obj) throws BIARException
    {
        write(obj);
    }
}
