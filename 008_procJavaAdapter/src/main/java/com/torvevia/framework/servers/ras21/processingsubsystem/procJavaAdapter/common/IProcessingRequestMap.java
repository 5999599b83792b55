package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Defines keeping track of pssRequestId's and the corresponding processingRequests.
 * 
 *
 */
public interface IProcessingRequestMap 
{
    /**
     * Stores/retrieves a processingRequest, index by it's pssRequestId.
     * <br>
     * If hasPssRequestId is true, then treat pssRequestIdHolder as a pre-existing
     * pssRequestId, and try to retrieve the corresponding processingRequest, putting
     * it into processingRequestStringHolder and processingRequestBufferHolder.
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
     * @throws PSSAdapterException
     */
    public void lookupOrAdd(BooleanHolder hasPssRequestId,
                       StringHolder pssRequestIdHolder,
                       StringHolder processingRequestStringHolder,
                       BinaryBufferHolder processingRequestBufferHolder)
        throws PSSAdapterException;
    
    /**
     * Removes the processingRequest corresponding to i_pssRequestId, if any, from the map.
     * 
     * @param i_pssRequestId the pssRequestId of the processingRequest to remove.
     *
     * @throws PSSAdapterException
     */
    public void remove(String i_pssRequestId)
        throws PSSAdapterException;
}
