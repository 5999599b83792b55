package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IInternalInfrastructureResult;

/**
this interface is used to access a cache for request results.
only successful results are added to the cache.
 */
public interface IProcessingResultCache
{

    /**
    @param i_result contains status and error text (if any)
    @throws PSSException if an unexpected error occurs. if the key could not be found, this function 
    just returns false and that is not considered an exception
    */
    public boolean lookup(
        final IInternalInfrastructureRequest i_request,
        final String i_sRequestType,
        final byte[] i_requestBuffer,
        final String i_sDefaultRequestName,
        final String i_sKey,
        final IInternalInfrastructureResult i_result,
        final StringHolder io_resultBufferType, 
        final ByteArrayHolder o_resultBuffer) throws PSSException;

    /**
    must only ever be called if the request succeeded because that means we can cache the document
    @throws PSSException if an unexpected error occurs
    */
    public void add(
        final IInternalInfrastructureRequest i_request,
        final String i_sRequestType,
        final byte[] i_requestBuffer,
        final String i_sDefaultRequestName,
        final String i_sKey,
        final IInternalInfrastructureResult i_result,
        final String i_sResultBufferType, 
        final byte[] i_resultBuffer,
        final String i_sResultDataType, 
        final byte[] i_resultData) throws PSSException;

    /**
     * Needs only the key, so presence can be tested without the request and holders that lookup
     * takes. Unlike lookup, it declares no PSSException.
     */
    public boolean exists(final String i_sKey);

    /**
    returns a key that can be used to provide an approximate match for the request.
    @throws PSSException if a key cannot be generated for the request
    */
    public String approximateKey(
        final IInternalInfrastructureRequest i_request,
        final String i_sRequestType,
        final byte[] i_requestBuffer,
        final String i_sDefaultRequestName) throws PSSException;

    /**
     * Returned as a double. This interface fixes no range or unit, so callers should not assume a
     * fraction or a percentage.
     */
    public double getUsageRate();

    /**
     * Same caveat as getUsageRate: the interface defines no range, so how it is read is up to the
     * implementation.
     */
    public double getHitRate();

    /**
    relinquish resources when caller is done with object
    */
    public void shutdown();
}
