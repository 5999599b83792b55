package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IInternalInfrastructureResult;

/**
 * Obtained per request type through IProcessingSubsystem.newDocumentProcessor. processRequest
 * declares no checked exception, so failures are reported through i_result rather than thrown.
 */
public interface IDocumentProcessor
{
    /**
    processes (converts, renders) the request. the outcome is reported through i_result, and the 
    content of the requested object and data about it are returned through the holders.
    */
    public void processRequest(
        final IInternalInfrastructureRequest i_request,
        final String i_sRequestType,
        final byte[] i_requestXml,
        final String i_sDefaultRequestName,
        final IInternalInfrastructureResult i_result,
        final StringHolder i_resultXmlType,
        final ByteArrayHolder io_resultXMLBufferHolder,
        final StringHolder o_resultBufferType,
        final ByteArrayHolder o_resultBuffer,
        final StringHolder o_resultDataType);

    /**
     * Declares no checked exception, so a failure while shutting down cannot surface as a
     * PSSException.
     */
    public void shutdown();
}
