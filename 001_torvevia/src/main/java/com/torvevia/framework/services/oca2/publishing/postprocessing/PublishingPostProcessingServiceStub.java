/*
 * Sends a PostProcessRequest to one fixed endpoint through an Axis2 ServiceClient and parses the
 * reply into a PostProcessResponse. The constructor fixes the target address once. Each
 * PostProcess call sets the SOAP action, then blocks in sendReceive until the reply arrives.
 */
package com.torvevia.framework.services.oca2.publishing.postprocessing;

import java.rmi.RemoteException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContext;

/**
 * SOAP client of the publishing post-processing service; a fault from the service is thrown as AxisFault.
 */
public class PublishingPostProcessingServiceStub extends Stub
{
    static final String NAMESPACE = "http://services.framework.torvevia.com/oca2/publishing/postprocessing";

    public PublishingPostProcessingServiceStub(ConfigurationContext configurationContext, String targetEndpoint)
        throws AxisFault
    {
        _serviceClient = new ServiceClient(configurationContext, null);
        _serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
    }

    public PostProcessResponse PostProcess(PostProcessRequest request) throws RemoteException
    {
        // The action is written on the client's shared options on every call, before sending, so
        // it always names the operation of the current request.
        _serviceClient.getOptions().setAction(NAMESPACE + "/PostProcess");
        return PostProcessResponse.parse(
            _serviceClient.sendReceive(request.toOMElement(OMAbstractFactory.getOMFactory())));
    }
}
