package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of pssRequestId's and the corresponding processingRequests.
 * 
 *
 */
public class ProcessingRequestMap implements IProcessingRequestMap
{
    /**
     * Simple container class storing a processing request as both a string and a buffer. 
     */
    private static class ProcessingRequestMapEntry 
    {
        private final String m_processingRequestString;
        /**
         * The buffer is held by reference. Neither the constructor nor the getter copies it.
         */
        private final byte[] m_processingRequestBuffer;
        
        /**
         * Constructor.
         * 
         * @param   i_processingRequestString    The processing request as a string
         * @param   i_processingRequestBuffer    The processing request as a buffer
         */
        public ProcessingRequestMapEntry(String i_processingRequestString, byte[] i_processingRequestBuffer)
        {
            this.m_processingRequestString = i_processingRequestString;
            this.m_processingRequestBuffer = i_processingRequestBuffer;
        }
        
        /**
         * Returns this processing request as a string.
         * 
         * @return  The processing request as a string
         */
        public String getProcessingRequestString()
        {
            return this.m_processingRequestString;
        }

        /**
         * Returns this processing request as a buffer.
         * 
         * @return  The processing request as a buffer
         */
        public byte[] getProcessingRequestBuffer()
        {
            return this.m_processingRequestBuffer;
        }
    }
    
    /**
     * Stores/retrieves a processingRequest, index by it's pssRequestId.
     * <br>
     * If hasPssRequestId is true, then treat pssRequestIdHolder as a pre-existing
     * pssRequestId, and try to retrieve the corresponding processingRequest, putting
     * it into processingRequstStringHolder and processingRequestBufferHolder.
     * Else, generate a new pssRequestId, and store processingRequestAsString in
     * the map.  Return the new pssRequestId in pssRequestIdHolder.
     * 
     * @param hasPssRequestId <code>true</code> if pssRequestIdHolder contains a pre-existing
     *      pssRequestId, <code>false</code> if we need to generate a new pssRequestId; set
     *      to <code>true</code> before returning if the pssRequestId was generated here.
     * @param pssRequestIdHolder if <code>hasPssRequestId</code> is <code>true</code>, then
     *      it contains a pre-existing pssRequestId, and will be used to find the corresponding
     *      processingRequest; otherwise, it gets the generated pssRequestId when we return.
     * @param processingRequestStringHolder if <code>hasPssRequestId</code> is <code>true</code>,
     *      it will get the retrieved processingRequest as a string; otherwise, it should contain
     *      the processingRequest as a string to store in the map.
     * @param processingRequestBufferHolder if <code>hasPssRequestId</code> is <code>true</code>,
     *      it will get the retrieved processingRequest as a buffer; otherwise, it should contain
     *      the processingRequest as a buffer to store in the map.
     *
     * @synchronized
     * @throws PSSAdapterException
     */
    public synchronized void lookupOrAdd( BooleanHolder                                     io_hasPssRequestId,
                                          StringHolder                                      io_pssRequestId,
                                          StringHolder                                      io_processingRequestString,
                                          BinaryBufferHolder                                io_processingRequestBuffer )
        throws PSSAdapterException
    {
        final String PARAM_ERR_MESSAGE_1  = "Missing pssRequestId";
        final String MAP_ERR_MESSAGE_1    = "Request map already contains pssRequestId=[";
        final String MAP_ERR_MESSAGE_2    = "Unknown pssRequestId=[";
        final String MAP_ERR_MESSAGE_3    = "pssRequestId is null";
        final String PARAM_ERR_MESSAGE_2  = "io_hasPssRequestId is null";
        final String PARAM_ERR_MESSAGE_3  = "io_pssRequestId is null";
        final String PARAM_ERR_MESSAGE_4  = "io_processingRequestString is null";
        final String PARAM_ERR_MESSAGE_5  = "io_processingRequestBuffer is null";
        
        // All four holders must be non-null in both directions. They are checked before any holder
        // or map state changes.
        if (null == io_hasPssRequestId)
        {
            final String rci = "RCI_TODO!";
            final String msg = PARAM_ERR_MESSAGE_2;
            LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
            throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", PARAM_ERR_MESSAGE_2);
        }
        
        if (null == io_pssRequestId)
        {
            final String rci = "RCI_TODO!";
            final String msg = PARAM_ERR_MESSAGE_3;
            LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
            throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", PARAM_ERR_MESSAGE_3);
        }
        
        if (null == io_processingRequestString)
        {
            final String rci = "RCI_TODO!";
            final String msg = PARAM_ERR_MESSAGE_4;
            LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
            throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", PARAM_ERR_MESSAGE_4);
        }
        
        if (null == io_processingRequestBuffer)
        {
            final String rci = "RCI_TODO!";
            final String msg = PARAM_ERR_MESSAGE_5;
            LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
            throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", PARAM_ERR_MESSAGE_5);
        }
        
        // make sure we already have the pssRequestId, if one was passed in, and get the
        //  corresponding processingRequests
        if(io_hasPssRequestId.value)
        {
            // Only a null id is rejected here; an empty string is looked up like any other id.
            if(io_pssRequestId.value == null)
            {
                final String rci = "RCI_TODO!";
                final String msg = PARAM_ERR_MESSAGE_1;
                LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
                throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", PARAM_ERR_MESSAGE_1);
            }
            
            // The guard avoids building the message string when debug logging is off.
            if(LOGGER.isDebugEnabled())
            {
                LOGGER.debug( "lookupOrAdd():  getting pssRequestId=" + "[" + io_pssRequestId.value + "]" );
            }
            
            ProcessingRequestMapEntry mapEntry = null;	// the processingRequest from the map
            try
            {
                mapEntry = (ProcessingRequestMapEntry) m_requestMap.get(io_pssRequestId.value);
            }
            catch(NullPointerException e)
            {
                final String rci = "RCI_TODO!";
                final String msg = MAP_ERR_MESSAGE_3;
                LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
                throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", MAP_ERR_MESSAGE_3);
            }
            
            // An id that was never issued, or was already removed, ends in an exception rather
            // than empty holders.
            if(mapEntry == null)
            {
                final String rci = "RCI_TODO!";
                final String msg = MAP_ERR_MESSAGE_2 + io_pssRequestId.value + "]";
                LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
                throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", msg);
            }
            
            // A lookup does not remove the entry. It stays until remove is called with its id, so
            // every added request needs a matching remove or the map keeps growing.
            io_processingRequestString.value = mapEntry.getProcessingRequestString();
            // The caller receives the same array that was stored, not a copy, so changes made
            // through it alter the stored request.
            io_processingRequestBuffer.value = mapEntry.getProcessingRequestBuffer();
        }
        // new processingRequestString, so generate a pssRequestId, and add to map
        else
        {
            // make sure we know that the pssRequestId will be created here
            io_hasPssRequestId.value = true;
            
            // The flag is already true before the id is generated, so the caller sees true even if
            // an exception follows.
            boolean wasAdded = false;
            while(!wasAdded)
            {
                // Ids run from 1 to Long.MAX_VALUE and the first one issued is "1". At
                // Long.MAX_VALUE the increment wraps to Long.MIN_VALUE, which is less than the old
                // value, so the counter restarts at 1 and never yields 0 or a negative id.
                long oldValue = m_pssRequestIdCounter;
                m_pssRequestIdCounter++;
                if(m_pssRequestIdCounter < oldValue)	// we've wrapped around
                    m_pssRequestIdCounter = 1;			//  keep the value positive
                
                // This id is only stored after the containsKey check below. An id still in use
                // after a wraparound is skipped, and the loop tries the next one.
                io_pssRequestId.value = Long.toString(m_pssRequestIdCounter);
                
                // if it's in the list, try another
                if(m_requestMap.containsKey(io_pssRequestId.value)) continue;
                
                
                if(LOGGER.isDebugEnabled())
                {	
                    LOGGER.debug( "lookupOrAdd(): adding pssRequestId=" + "[" + io_pssRequestId.value + "], " +
                                    "map size (before add) = [" + Integer.toString(m_requestMap.size()) + "]" );
                                    
                }

                // The caller's string and buffer are stored exactly as given; null values are not
                // rejected.
                ProcessingRequestMapEntry mapEntry = new ProcessingRequestMapEntry(io_processingRequestString.value, io_processingRequestBuffer.value);
                ProcessingRequestMapEntry existingEntry = null;
                try
                {
                    existingEntry = (ProcessingRequestMapEntry) m_requestMap.put(io_pssRequestId.value, mapEntry);
                }
                catch(NullPointerException e)
                {
                    final String rci = "RCI_TODO!";
                    final String msg = MAP_ERR_MESSAGE_3;
                    LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
                    throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", MAP_ERR_MESSAGE_3);
                }
                
                // If put displaced an entry, that entry is restored so the older request keeps its
                // id, and the call fails.
                if(existingEntry != null)
                {
                    try	// try to put the existing entry back
                    {
                        m_requestMap.put(io_pssRequestId.value, existingEntry);
                    }
                    catch(NullPointerException e)
                    {
                        // ignored; the error below is reported anyway
                    }
                    final String rci = "RCI_TODO!";
                    final String msg = MAP_ERR_MESSAGE_1 + io_pssRequestId.value + "]";
                    LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
                    throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", msg);
                }
                else wasAdded = true;
            }
        }
    }

    /**
     * Removes the processingRequest corresponding to i_pssRequestId, if any, from the map.
     * 
     * @param i_pssRequestId the pssRequestId of the processingRequest to remove.
     *
     * @synchronized
     * @throws PSSAdapterException
     */
    public synchronized void remove(String i_pssRequestId)
        throws PSSAdapterException
    {
        if(LOGGER.isDebugEnabled())
        {
            LOGGER.debug( "remove():  removing pssRequestId=" + "[" + (i_pssRequestId == null ? "<null>" : i_pssRequestId)
                + "], " + "map size (before remove) = [" + Integer.toString(m_requestMap.size()) + "]" );
            
        }
        
        try
        {
            // Removing an id that is not in the map changes nothing and does not throw.
            m_requestMap.remove(i_pssRequestId);
        }
        catch(NullPointerException e)
        {
            final String rci = "RCI_TODO!";
            final String msg = "pssRequestId is null";
            LOGGER.debug( "lookupOrAdd(): " + msg + " (" + rci + ")" );
            throw new PSSAdapterException(PSSException.ErrorCode.INTERNAL.nValue, "RCI_TODO!", "pssRequestId is null");
        }
    }
    
    /**
     * Keys are the decimal id strings issued by lookupOrAdd and values are
     * ProcessingRequestMapEntry objects. Both this map and the counter are only touched inside
     * methods synchronized on this object.
     */
    private final   Map     m_requestMap = new HashMap();
    /**
     * Holds the last id issued; 0 means none has been issued yet.
     */
    private         long    m_pssRequestIdCounter = 0;
    
    private static final ILogger LOGGER = LoggerManager.getLogger( "com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ProcessingRequestMap" );
}
