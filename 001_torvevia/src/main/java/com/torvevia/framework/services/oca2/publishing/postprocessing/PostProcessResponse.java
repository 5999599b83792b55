/*
 * Reads the post-processing reply element into a success flag and an optional binary payload of
 * logging events; the stub calls parse on whatever sendReceive returns.
 */
package com.torvevia.framework.services.oca2.publishing.postprocessing;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * Response of the post-processing service's PostProcess operation: the success flag and, when the
 * service sent them, the serialized logging events (base64 binary).
 */
public class PostProcessResponse
{
    private boolean m_success;
    private DataHandler m_loggingEvents;

    public boolean getSuccess()
    {
        return m_success;
    }

    public DataHandler getLoggingEvents()
    {
        return m_loggingEvents;
    }

    static PostProcessResponse parse(OMElement element)
    {
        PostProcessResponse response = new PostProcessResponse();
        OMElement success = element.getFirstChildWithName(
            new QName(PublishingPostProcessingServiceStub.NAMESPACE, "success"));
        // A reply with no success child counts as failure (false) instead of throwing.
        response.m_success = success != null && ConverterUtil.convertToBoolean(success.getText().trim());
        OMElement events = element.getFirstChildWithName(
            new QName(PublishingPostProcessingServiceStub.NAMESPACE, "loggingEvents"));
        // Without a loggingEvents child the field stays null and getLoggingEvents returns null, so
        // callers must test for it; otherwise the trimmed text is decoded from base64.
        if (events != null) {
            response.m_loggingEvents = ConverterUtil.convertToBase64Binary(events.getText().trim());
        }
        return response;
    }
}
