// Stand-in for the publishing server: serves the publishing service (RunInstance, PrepareRerun, GetStatus) and the
// publishing post-processing service (PostProcess) as SOAP 1.1 over HTTP on 127.0.0.1. It keeps each publication's
// state: a run is RUNNING for a while, then ends in SUCCESS, or in FAILURE for the publications its settings mark as
// failing; prepare-rerun resets it; a publication never run has no status. Post-processing answers the outcome and a
// serialized list of log4j LoggingEvents of what it did.
package com.torvevia.publisher.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAP11Constants;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPFault;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class PublishingServer
{
    public static final String PUBLISHING_SERVICE = "PublishingService";
    public static final String POST_PROCESSING_SERVICE = "PublishingPostProcessingService";
    private static final String NS = "http://services.framework.torvevia.com/oca2/publishing";
    private static final String PP_NS = NS + "/postprocessing";

    private final String m_name;
    private final Set<Integer> m_failing;
    private final long m_runMillis;
    /** Publication id to the time its run started. */
    private final Map<Integer, Long> m_started = new HashMap<Integer, Long>();
    private final HttpServer m_http;

    /**
     * Starts the server on 127.0.0.1:port (0: any free port); a run lasts runMillis and ends in
     * failure for the ids in failing.
     */
    public PublishingServer(String name, int port, Set<Integer> failing, long runMillis) throws IOException
    {
        m_name = name;
        m_failing = failing;
        m_runMillis = runMillis;
        m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_http.createContext("/" + PUBLISHING_SERVICE, exchange -> handle(exchange, false));
        m_http.createContext("/" + POST_PROCESSING_SERVICE, exchange -> handle(exchange, true));
        m_http.start();
    }

    /** The base URL the services are under, "http://127.0.0.1:port/". */
    public String getUrl()
    {
        return "http://127.0.0.1:" + m_http.getAddress().getPort() + "/";
    }

    public void stop()
    {
        m_http.stop(0);
    }

    /** The status of a publication: RUNNING, SUCCESS, FAILURE, or null when it was never run. */
    public synchronized String getStatus(int publicationID)
    {
        Long started = m_started.get(publicationID);
        if (started == null)
            return null;
        if (System.currentTimeMillis() - started < m_runMillis)
            return "RUNNING";
        return m_failing.contains(publicationID) ? "FAILURE" : "SUCCESS";
    }

    public synchronized void run(int publicationID)
    {
        if (m_started.containsKey(publicationID))
            throw new IllegalStateException("Publication " + publicationID + " has already run; prepare a rerun first");
        m_started.put(publicationID, System.currentTimeMillis());
    }

    public synchronized void prepareRerun(int publicationID)
    {
        if ("RUNNING".equals(getStatus(publicationID)))
            throw new IllegalStateException("Publication " + publicationID + " is running");
        m_started.remove(publicationID);
    }

    /**
     * Delivers a scope batch of a publication that ended in success, adding what it did to events;
     * returns whether it delivered.
     */
    protected boolean postProcess(int publicationID, int scopeBatchID, List<Object> events)
    {
        String status = getStatus(publicationID);
        events.add(event(Level.INFO, "Post-processing scope batch " + scopeBatchID + " of publication "
            + publicationID + " on " + m_name));
        if ("SUCCESS".equals(status)) {
            events.add(event(Level.INFO, "Delivered scope batch " + scopeBatchID + " of publication " + publicationID));
            return true;
        }
        events.add(event(Level.ERROR, "Publication " + publicationID + " is "
            + (status == null ? "not run" : status) + "; scope batch " + scopeBatchID + " not delivered"));
        return false;
    }

    private LoggingEvent event(Level level, String message)
    {
        return new LoggingEvent(PublishingServer.class.getName(),
            Logger.getLogger("publishing.postprocessing." + m_name), level, message, null);
    }

    private OMElement answer(OMElement request, SOAPFactory factory, boolean postProcessing) throws IOException
    {
        String operation = request.getLocalName();
        OMNamespace ns = factory.createOMNamespace(postProcessing ? PP_NS : NS, "ns");
        if (postProcessing && operation.equals("PostProcessRequest")) {
            List<Object> events = new ArrayList<Object>();
            boolean success = postProcess(intChild(request, PP_NS, "publicationID"),
                intChild(request, PP_NS, "scopeBatchID"), events);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(events);
            }
            OMElement response = factory.createOMElement("PostProcessResponse", ns);
            factory.createOMElement("success", ns, response).setText(Boolean.toString(success));
            factory.createOMElement("loggingEvents", ns, response).setText(
                Base64.getEncoder().encodeToString(bytes.toByteArray()));
            return response;
        }
        if (postProcessing || !operation.endsWith("Request"))
            throw new IllegalArgumentException("Unknown operation " + operation);
        int id = intChild(request, NS, "publicationInstanceID");
        OMElement response = factory.createOMElement(operation.replace("Request", "Response"), ns);
        if (operation.equals("RunInstanceRequest")) {
            run(id);
        } else if (operation.equals("PrepareRerunRequest")) {
            prepareRerun(id);
        } else if (operation.equals("GetStatusRequest")) {
            String status = getStatus(id);
            if (status != null)
                factory.createOMElement("status", ns, response).setText(status);
        } else {
            throw new IllegalArgumentException("Unknown operation " + operation);
        }
        return response;
    }

    private static int intChild(OMElement element, String ns, String name)
    {
        OMElement child = element.getFirstChildWithName(new QName(ns, name));
        if (child == null)
            throw new IllegalArgumentException("Missing " + name);
        return Integer.parseInt(child.getText().trim());
    }

    private void handle(HttpExchange exchange, boolean postProcessing) throws IOException
    {
        SOAPFactory factory = OMAbstractFactory.getSOAP11Factory();
        SOAPEnvelope response = factory.getDefaultEnvelope();
        int code = 200;
        try {
            OMElement request = OMXMLBuilderFactory.createSOAPModelBuilder(exchange.getRequestBody(), "UTF-8")
                .getSOAPEnvelope().getBody().getFirstElement();
            response.getBody().addChild(answer(request, factory, postProcessing));
        } catch (Exception e) {
            code = 500;
            SOAPFault fault = factory.createSOAPFault(response.getBody());
            factory.createSOAPFaultCode(fault).setValue(new QName(SOAP11Constants.SOAP_ENVELOPE_NAMESPACE_URI, "Server"));
            factory.createSOAPFaultReason(fault).setText(String.valueOf(e.getMessage()));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            response.serialize(bytes);
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /**
     * Runs a server until the process ends. Arguments: name [port [failing ids, comma-separated
     * [run millis]]]; the port defaults to the system property publishing.port, else 0 (any free port).
     */
    public static void main(String[] args) throws Exception
    {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("publishing.port", 0);
        Set<Integer> failing = new HashSet<Integer>();
        if (args.length > 2 && args[2].length() > 0) {
            for (String id : args[2].split(","))
                failing.add(Integer.valueOf(id.trim()));
        }
        PublishingServer server = new PublishingServer(args[0], port, failing,
            args.length > 3 ? Long.parseLong(args[3]) : 500);
        System.out.println("server." + args[0] + "=" + server.getUrl());
    }
}
