/*
 * Wraps a generated web service stub so callers can run, rerun and poll publication instances. The
 * object is built around a fixed endpoint address and configuration context, but no stub exists
 * until init parses that address, applies a server group when no server is named, and builds a
 * stub for the rebuilt address. The other methods send one request each through that shared stub.
 * Failures are logged rather than thrown: calls with no return value fail silently, getStatus
 * returns UNKNOWN, and getServerName returns an empty string.
 */
package com.torvevia.sdk.oca2.publishing.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.services.oca2.publishing.GetStatusRequest;
import com.torvevia.framework.services.oca2.publishing.GetStatusResponse;
import com.torvevia.framework.services.oca2.publishing.PrepareRerunRequest;
import com.torvevia.framework.services.oca2.publishing.PublicationStatusEnum;
import com.torvevia.framework.services.oca2.publishing.PublishingServiceStub;
import com.torvevia.framework.services.oca2.publishing.RunInstanceRequest;
import com.torvevia.publisher.processing.ProcessingMain;
import com.torvevia.sdk.oca2.publishing.IPublishingService;
import com.crystaldecisions.enterprise.ocaframework.ServerSpec;
import com.crystaldecisions.enterprise.ocaframework.ServiceSpec;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.transport.internal.TransportUtils;

import org.apache.axis2.context.ConfigurationContext;

public class PublishingService implements IPublishingService 
{
	private static final ILogger LOG = LoggerManager.getLogger(PublishingService.class);

	/**
	 * Stays null until init succeeds; any earlier call fails inside its try block and is only
	 * logged.
	 */
	private PublishingServiceStub m_serviceClient = null;
	private final ConfigurationContext m_configContext;
	/**
	 * The original address is kept unchanged, so each init call starts again from it, and the new
	 * stub replaces the old one.
	 */
	private final String m_endPoint;
	
	public PublishingService(ConfigurationContext configContext, String epr) throws SDKException 
	{
		m_configContext = configContext;
		m_endPoint = epr;
	}

    public void init(int serverGroupMode, int serverGroup)
    {
        try {

            ServiceSpec serviceSpec = TransportUtils.parseAddress(m_endPoint);
            
            // Set server group only if serverName is empty.
            ServerSpec serverSpec = serviceSpec.getServerSpec();
            // A server group only steers routing when no server is named: an address that names a
            // server keeps it, and the group arguments are ignored.
            if (serverSpec != null) {
                if (serverSpec.getName() == null || serverSpec.getName().length() <= 0) {
                    serverSpec.setGroupMode(serverGroupMode);
                    serverSpec.setGroup(serverGroup);
                }
            }
            
            // Rebuild the endpoint address from its parsed parts.
            String endPoint = TransportUtils.toAddress(serviceSpec.getProtocol(), serviceSpec.getServerSpec(),
                                                serviceSpec.getName(), serviceSpec.getId());

            // The stub is built from the rebuilt address, so any group settings applied above
            // become part of the endpoint it calls.
            m_serviceClient = new PublishingServiceStub(m_configContext, endPoint);
        
        } catch (Exception e) {
			// Errors from parsing or stub creation leave the previous stub, or null, in place.
			if (LOG.isErrorEnabled()) {
				LOG.error("Exception while initializing: " + e.getMessage(), e);
			}
        }
    }
    
    public void run(int publicationID)
    {
    	try {
        	
            RunInstanceRequest req = new RunInstanceRequest();
            req.setPublicationInstanceID(publicationID);
            // The response is discarded, so the caller learns of problems only through the log.
            m_serviceClient.RunInstance(req);
            
        } catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Exception during run: " + e.getMessage(), e);
			}
        }
    }
    
    public void prepareRerun(int publicationID)
    {
    	try {
        	
            PrepareRerunRequest req = new PrepareRerunRequest();
            req.setPublicationInstanceID(publicationID);
            m_serviceClient.PrepareRerun(req);
            
        } catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Exception during prepareRun: " + e.getMessage(), e);
			}
        }     
    }
    
    public ProcessingMain.JobStatusEnum getStatus(int publicationID)
    {
    	try {
        	
            GetStatusRequest req = new GetStatusRequest();
            req.setPublicationInstanceID(publicationID);
            GetStatusResponse resp = m_serviceClient.GetStatus(req);
            // A null response or status, or any value other than these three, falls through to
            // UNKNOWN.
            if (resp != null && resp.getStatus() != null)
            {
	            PublicationStatusEnum status = resp.getStatus();
	            if (status.equals(PublicationStatusEnum.RUNNING))
	            	return ProcessingMain.JobStatusEnum.RUNNING;
	            if (status.equals(PublicationStatusEnum.SUCCESS))
	            	return ProcessingMain.JobStatusEnum.SUCCESS;
	            if (status.equals(PublicationStatusEnum.FAILURE))
	            	return ProcessingMain.JobStatusEnum.FAILURE;
            }
            
        } catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Exception during getStatus: " + e.getMessage(), e);
			}
        }
        // Also reached after an exception, so UNKNOWN can mean both an unrecognised status and a
        // failed call.
        return ProcessingMain.JobStatusEnum.UNKNOWN;    	
    }
    
    public String getServerName()
    {
        String serverName = "";
    	try {
        	// Reads the address the transport actually used, which can differ from the group-based
        	// address given to the stub.
        	String address = (String)m_serviceClient._getServiceClient().getOptions().getProperty("TRANSPORT_ACTUAL_ADDRESS");
            ServiceSpec spec = TransportUtils.parseAddress(address);
            // A missing server spec throws here, is caught, and leaves the empty default as the
            // result.
            serverName = spec.getServerSpec().getName();
            if (serverName == null)
            	serverName = "";
        } catch (Exception e) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Exception during getServerName: " + e.getMessage(), e);
			}
        }  
    	return serverName;
    }

}
