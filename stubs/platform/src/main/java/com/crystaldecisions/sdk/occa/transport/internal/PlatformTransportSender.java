// Stand-in for the platform's Axis2 transport: sends a SOAP message to the server its address names or, with none,
// to a server of the address's group, over HTTP; servers and groups come from the transport's settings
// (parameters "server.<name>" = "<base URL> <group>"). Records the address it used as TRANSPORT_ACTUAL_ADDRESS.
package com.crystaldecisions.sdk.occa.transport.internal;

import com.crystaldecisions.enterprise.ocaframework.ServerSpec;
import com.crystaldecisions.enterprise.ocaframework.ServiceSpec;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.Parameter;
import org.apache.axis2.description.TransportOutDescription;
import org.apache.axis2.handlers.AbstractHandler;
import org.apache.axis2.kernel.TransportSender;

public class PlatformTransportSender extends AbstractHandler implements TransportSender
{
    public static final String ACTUAL_ADDRESS = "TRANSPORT_ACTUAL_ADDRESS";

    /** Server name to { base URL, group }, in name order. */
    private final Map<String, String[]> m_servers = new TreeMap<String, String[]>();

    /**
     * The platform's client-side Axis2 configuration: an empty context whose transport for
     * {@link TransportUtils#PROTOCOL} addresses is this sender, with the given settings.
     */
    public static ConfigurationContext createConfigurationContext(Properties settings) throws AxisFault
    {
        ConfigurationContext context = ConfigurationContextFactory.createEmptyConfigurationContext();
        TransportOutDescription transportOut = new TransportOutDescription(TransportUtils.PROTOCOL);
        for (String key : settings.stringPropertyNames())
            transportOut.addParameter(new Parameter(key, settings.getProperty(key)));
        PlatformTransportSender sender = new PlatformTransportSender();
        transportOut.setSender(sender);
        sender.init(context, transportOut);
        context.getAxisConfiguration().addTransportOut(transportOut);
        return context;
    }

    public void init(ConfigurationContext confContext, TransportOutDescription transportOut) throws AxisFault
    {
        for (Parameter parameter : transportOut.getParameters()) {
            if (parameter.getName().startsWith("server."))
                m_servers.put(parameter.getName().substring(7), ((String)parameter.getValue()).trim().split("\\s+"));
        }
    }

    public InvocationResponse invoke(MessageContext msgContext) throws AxisFault
    {
        try {
            ServiceSpec service = TransportUtils.parseAddress(msgContext.getTo().getAddress());
            ServerSpec server = service.getServerSpec();
            String name = chooseServer(server);
            HttpURLConnection connection = (HttpURLConnection)new URL(new URL(m_servers.get(name)[0]),
                service.getName()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            connection.setRequestProperty("SOAPAction", "\"" + msgContext.getSoapAction() + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                msgContext.getEnvelope().serialize(out);
            }
            int code = connection.getResponseCode();
            msgContext.setProperty(MessageContext.TRANSPORT_IN,
                code < 400 ? connection.getInputStream() : connection.getErrorStream());

            // Recorded on the caller's own options (the root of the chain the client copied them into).
            Options options = msgContext.getOptions();
            while (options.getParent() != null)
                options = options.getParent();
            options.setProperty(ACTUAL_ADDRESS, TransportUtils.toAddress(service.getProtocol(),
                new ServerSpec(name, server.getGroupMode(), server.getGroup()), service.getName(), service.getId()));
            return InvocationResponse.CONTINUE;
        } catch (AxisFault e) {
            throw e;
        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    private String chooseServer(ServerSpec server) throws AxisFault
    {
        String name = server.getName();
        if (name != null && name.length() > 0) {
            if (!m_servers.containsKey(name))
                throw new AxisFault("Unknown server: " + name);
            return name;
        }
        for (Map.Entry<String, String[]> entry : m_servers.entrySet()) {
            if (server.getGroupMode() == 0 || Integer.toString(server.getGroup()).equals(entry.getValue()[1]))
                return entry.getKey();
        }
        throw new AxisFault("No server in group " + server.getGroup() + " (group mode " + server.getGroupMode() + ")");
    }

    public void cleanup(MessageContext msgContext) throws AxisFault
    {
    }

    public void stop()
    {
    }
}
