package com.torvevia.framework.services.oca2.publishing;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;

/**
 * A publishing service request about one publication instance: an element named after the request
 * class, holding publicationInstanceID.
 */
abstract class PublicationRequest
{
    private int m_publicationInstanceID;

    public void setPublicationInstanceID(int publicationInstanceID)
    {
        m_publicationInstanceID = publicationInstanceID;
    }

    OMElement toOMElement(OMFactory factory)
    {
        OMNamespace ns = factory.createOMNamespace(PublishingServiceStub.NAMESPACE, "pub");
        OMElement request = factory.createOMElement(getClass().getSimpleName(), ns);
        factory.createOMElement("publicationInstanceID", ns, request).setText(Integer.toString(m_publicationInstanceID));
        return request;
    }
}
