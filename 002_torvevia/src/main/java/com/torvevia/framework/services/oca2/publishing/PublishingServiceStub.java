/*
 * Sends the three publishing operations for one publication instance to a fixed endpoint. Every
 * operation goes through send, which sets the SOAP action from the operation name and blocks until
 * the reply arrives. RunInstance and PrepareRerun discard the reply. GetStatus parses it and wraps
 * any parsing exception as AxisFault, so callers see only RemoteException.
 */
package com.torvevia.framework.services.oca2.publishing;

import java.rmi.RemoteException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContext;

/**
 * SOAP client of the publishing service. Each operation sends its request element and waits for the
 * response; a fault from the service is thrown as AxisFault.
 */
public class PublishingServiceStub extends Stub
{
    static final String NAMESPACE = "http://services.framework.torvevia.com/oca2/publishing";

    public PublishingServiceStub(ConfigurationContext configurationContext, String targetEndpoint) throws AxisFault
    {
        _serviceClient = new ServiceClient(configurationContext, null);
        _serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
    }

    public void RunInstance(RunInstanceRequest request) throws RemoteException
    {
        send("RunInstance", request);
    }

    public void PrepareRerun(PrepareRerunRequest request) throws RemoteException
    {
        send("PrepareRerun", request);
    }

    public GetStatusResponse GetStatus(GetStatusRequest request) throws RemoteException
    {
        OMElement response = send("GetStatus", request);
        try {
            return GetStatusResponse.parse(response);
        } catch (Exception e) {
            // Parsing can fail, for example on a status text that names no enum constant; wrapping
            // the exception keeps the method within its RemoteException signature.
            throw AxisFault.makeFault(e);
        }
    }

    private OMElement send(String operation, PublicationRequest request) throws AxisFault
    {
        // The action is derived from the operation name; for example, GetStatus gives NAMESPACE +
        // "/GetStatus". It is set on the shared options right before sending.
        _serviceClient.getOptions().setAction(NAMESPACE + "/" + operation);
        return _serviceClient.sendReceive(request.toOMElement(OMAbstractFactory.getOMFactory()));
    }
}
