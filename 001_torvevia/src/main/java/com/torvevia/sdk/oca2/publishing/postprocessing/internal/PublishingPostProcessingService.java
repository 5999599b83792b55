/*
 * Client-side implementation that turns an endpoint address into a web-service stub and uses it to
 * send post-processing requests. The stub is created by init, so postProcess needs init to have
 * run first and succeeded. init parses the endpoint, adds the server group settings when no server
 * name is given, rebuilds the address, and builds the stub. postProcess sends the publication and
 * scope batch IDs, reads the success flag, and decodes an optional attached list of logging
 * events. While decoding, it loads only classes from java.lang, java.util or log4j packages.
 */
package com.torvevia.sdk.oca2.publishing.postprocessing.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.services.oca2.publishing.postprocessing.PostProcessRequest;
import com.torvevia.framework.services.oca2.publishing.postprocessing.PostProcessResponse;
import com.torvevia.framework.services.oca2.publishing.postprocessing.PublishingPostProcessingServiceStub;
import com.torvevia.sdk.oca2.publishing.postprocessing.IPublishingPostProcessingService;
import com.crystaldecisions.enterprise.ocaframework.ServerSpec;
import com.crystaldecisions.enterprise.ocaframework.ServiceSpec;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.transport.internal.TransportUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.log4j.spi.LoggingEvent;

public class PublishingPostProcessingService implements
		IPublishingPostProcessingService {

	private static final ILogger LOG = LoggerManager.getLogger(PublishingPostProcessingService.class);

	/**
	 * Set only by init and stays null until an init call reaches the stub constructor.
	 */
	private PublishingPostProcessingServiceStub m_serviceClient;
	private final ConfigurationContext m_configContext;
	private final String m_endPoint;	

	public PublishingPostProcessingService(ConfigurationContext configContext, String epr) throws SDKException {
		m_configContext = configContext;
		m_endPoint = epr;
	}

	public void init(int serverGroupMode, int serverGroup) {
		try {
		    // extract the server spec from the endpoint address and use the parameterized group information
		    ServiceSpec serviceSpec = TransportUtils.parseAddress(m_endPoint);
		    ServerSpec serverSpec = serviceSpec.getServerSpec();
		    if (null != serverSpec) {
		    	// Group mode and group are applied only when the server spec has no name, so an
		    	// address that names a server keeps its own target.
		    	if ((serverSpec.getName() == null) || (serverSpec.getName().length() <= 0)) {
			        serverSpec.setGroupMode(serverGroupMode);
			        serverSpec.setGroup(serverGroup);
		    	}
		    }
		    // reconstruct the endpoint address to include the server group information
		    String endPoint = TransportUtils.toAddress(serviceSpec
		        .getProtocol(), serviceSpec.getServerSpec(),
		    serviceSpec.getName(), serviceSpec.getId());
		    m_serviceClient = new PublishingPostProcessingServiceStub(m_configContext, endPoint);
	    } catch (Exception e) {
	    	if (LOG.isErrorEnabled()) {
	    		LOG.error("Exception while initializing: " + e.getMessage(), e);
	    	}
	    }
	}
	
	@Override
	public PostProcessingResult postProcess(int publicationID, int scopeBatchID) throws Exception {
		PostProcessRequest req = new PostProcessRequest();
		req.setPublicationID(publicationID);
		req.setScopeBatchID(scopeBatchID);
		PostProcessResponse resp = m_serviceClient.PostProcess(req);
		boolean success = resp.getSuccess();
		// Stays null when the response carries no events or when decoding fails with an
		// IOException.
		List<LoggingEvent> loggingEvents = null;
		if (resp.getLoggingEvents() != null) {
			try (InputStream eventsStream = resp.getLoggingEvents().getInputStream();
				ObjectInputStream objectInputStream = new ObjectInputStream(eventsStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Every class met in the stream, nested ones included, passes this check
						// before loading. A class outside the allowed packages stops the read with
						// InvalidClassException, which the IOException catch below handles.
						if (!isLoggingEventClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in logging events");
						}
						return super.resolveClass(desc);
					}
				}) {
				loggingEvents = (List<LoggingEvent>)objectInputStream.readObject();
			} catch (IOException e) {
				LOG.error("Failed to deserialize post-processing logging events");
			}
		}
		return new PostProcessingResult(success, loggingEvents);
	}

	private static boolean isLoggingEventClass(String className) {
		String name = className;
		boolean isArray = false;
		// Strips array dimensions, so "[[Lorg.apache.log4j.spi.LoggingEvent;" becomes
		// "Lorg.apache.log4j.spi.LoggingEvent;" before the "L...;" wrapper is removed.
		while (name.startsWith("[")) {
			name = name.substring(1);
			isArray = true;
		}
		if (isArray) {
			// One remaining character is a primitive element type, as in "[I" for int[], which is
			// accepted.
			if (name.length() == 1) {
				return true;
			}
			if (name.startsWith("L") && name.endsWith(";")) {
				name = name.substring(1, name.length() - 1);
			}
		}
		int dot = name.lastIndexOf('.');
		String pkg = dot < 0 ? "" : name.substring(0, dot);
		// java.lang and java.util must match exactly, so a subpackage such as java.util.concurrent
		// is rejected, while log4j subpackages pass. A class with no package gets "" and is
		// rejected.
		return "java.lang".equals(pkg) || "java.util".equals(pkg)
				|| "org.apache.log4j".equals(pkg) || pkg.startsWith("org.apache.log4j.");
	}
}
