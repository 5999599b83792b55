// Sample PSS library (stand-in plug-in): the document processor; applies the request's operation.
package com.torvevia.hosts.pss.sample;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IDocumentProcessor;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;

public class SampleDocumentProcessor implements IDocumentProcessor
{
    private final SampleProcessingSubsystem m_pss;
    private final String m_dataSetId;
    private int m_requests;
    private boolean m_shutdown;

    SampleDocumentProcessor(SampleProcessingSubsystem pss, String dataSetId)
    {
        m_pss = pss;
        m_dataSetId = dataSetId;
    }

    /**
     * i_sPasskey carries the request text; i_sMimeType the message of an earlier
     * interpretProcessing, if any. The result text is the MIME type, the "file name" for future
     * requests the operation, and a failure comes back through o_sError and the result's flags.
     */
    public void processRequest(IInternalInfrastructureRequest i_infraRequest, String i_sPasskey, byte[] i_arrRequestBytes,
                               String i_sMimeType, IInternalInfrastructureResult i_infraResult, StringHolder o_sOutMimeType,
                               ByteArrayHolder o_arrOutResult, StringHolder o_sOutFileName, ByteArrayHolder o_arrExtraOutputDocument,
                               StringHolder o_sError)
    {
        IAuditEvents events = null;
        try
        {
            events = m_pss.auditEventsFactory();
            String operation = SampleProcessingSubsystem.operation(i_sPasskey);
            byte[] document = m_pss.readDocument(i_sPasskey, i_arrRequestBytes, i_infraResult, i_infraRequest.getLocale());
            byte[] result = m_pss.apply(operation, document);
            m_requests++;
            o_sOutMimeType.set("text/plain");
            o_arrOutResult.set(result);
            o_sOutFileName.set(operation);
            o_arrExtraOutputDocument.set(document);
            i_infraResult.setRequestStateCookie(m_dataSetId + "#" + m_requests);
            i_infraResult.setUserSpecificProperty(i_infraRequest.getSerializedUserSession());
            i_infraResult.setDocumentProperties(m_pss.newDocumentProperties(document.length));
            i_infraResult.setClientCouldGetDesiredDataFreshness(true);
            i_infraResult.setDocumentProcessorIsWillingToBeClosed(true);
            events.add(m_pss.auditEvent(SampleProcessingSubsystem.AUDIT_PROCESSED, i_sPasskey));
        }
        catch (PSSException e)
        {
            o_sError.set(e.getMessage());
            i_infraResult.setRequestHasFailed(true);
            try
            {
                if (events != null)
                {
                    events.add(m_pss.auditEvent(SampleProcessingSubsystem.AUDIT_FAILED, e.getMessage()));
                }
            }
            catch (PSSException ignored)
            {
                // no audit event then
            }
        }
        if (events != null)
        {
            i_infraResult.setAuditEvents(events);
        }
    }

    public void shutdown()
    {
        m_shutdown = true;
    }
}
