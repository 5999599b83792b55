package com.torvevia.framework.services.oca2.publishing;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;

/**
 * Response of the publishing service's GetStatus operation: the status, absent for a publication
 * instance the service does not know.
 */
public class GetStatusResponse
{
    private PublicationStatusEnum m_status;

    public PublicationStatusEnum getStatus()
    {
        return m_status;
    }

    static GetStatusResponse parse(OMElement element) throws Exception
    {
        GetStatusResponse response = new GetStatusResponse();
        OMElement status = element.getFirstChildWithName(new QName(PublishingServiceStub.NAMESPACE, "status"));
        if (status != null) {
            response.m_status = (PublicationStatusEnum)ExtensionMapper.getTypeObject(
                PublishingServiceStub.NAMESPACE, "PublicationStatusEnum", status.getXMLStreamReader());
        }
        return response;
    }
}
