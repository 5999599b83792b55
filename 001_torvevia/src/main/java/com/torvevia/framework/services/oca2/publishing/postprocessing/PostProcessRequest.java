/*
 * Holds the two IDs of one post-processing call and turns them into the SOAP body element that
 * PublishingPostProcessingServiceStub sends.
 */
package com.torvevia.framework.services.oca2.publishing.postprocessing;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

/**
 * Request of the post-processing service's PostProcess operation.
 */
public class PostProcessRequest
{
    private int m_publicationID;
    private int m_scopeBatchID;

    public void setPublicationID(int publicationID)
    {
        m_publicationID = publicationID;
    }

    public void setScopeBatchID(int scopeBatchID)
    {
        m_scopeBatchID = scopeBatchID;
    }

    /**
     * Builds a PostProcessRequest element in the service namespace with publicationID and
     * scopeBatchID children written as decimal text. A field that was never set goes out as 0; for
     * example, calling only setPublicationID(4) gives publicationID 4 and scopeBatchID 0.
     */
    OMElement toOMElement(OMFactory factory)
    {
        OMNamespace ns = factory.createOMNamespace(PublishingPostProcessingServiceStub.NAMESPACE, "pp");
        OMElement request = factory.createOMElement("PostProcessRequest", ns);
        factory.createOMElement("publicationID", ns, request).setText(Integer.toString(m_publicationID));
        factory.createOMElement("scopeBatchID", ns, request).setText(Integer.toString(m_scopeBatchID));
        return request;
    }
}
