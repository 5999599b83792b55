// Stand-in for the platform's service address utilities. Address form:
// <protocol>://<server>/<service>/<id>?groupMode=<m>&group=<g>, parts URL-encoded, server empty for "any server of the group".
package com.crystaldecisions.sdk.occa.transport.internal;

import com.crystaldecisions.enterprise.ocaframework.ServerSpec;
import com.crystaldecisions.enterprise.ocaframework.ServiceSpec;
import com.crystaldecisions.sdk.exception.SDKException;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class TransportUtils
{
    /** The scheme of the platform's transport, the name it has in the Axis2 configuration. */
    public static final String PROTOCOL = "svc";

    private TransportUtils()
    {
    }

    public static String toAddress(String protocol, ServerSpec server, String name, String id)
    {
        return protocol + "://" + encode(server.getName()) + "/" + encode(name) + "/" + encode(id)
            + "?groupMode=" + server.getGroupMode() + "&group=" + server.getGroup();
    }

    public static ServiceSpec parseAddress(String address) throws SDKException
    {
        try {
            int schemeEnd = address.indexOf("://");
            int queryStart = address.indexOf('?', schemeEnd);
            String[] path = address.substring(schemeEnd + 3, queryStart).split("/", -1);
            int groupMode = 0;
            int group = 0;
            for (String param : address.substring(queryStart + 1).split("&")) {
                String[] pair = param.split("=", 2);
                if ("groupMode".equals(pair[0]))
                    groupMode = Integer.parseInt(pair[1]);
                else if ("group".equals(pair[0]))
                    group = Integer.parseInt(pair[1]);
            }
            return new ServiceSpec(address.substring(0, schemeEnd),
                new ServerSpec(decode(path[0]), groupMode, group), decode(path[1]), decode(path[2]));
        } catch (RuntimeException e) {
            throw new SDKException("Malformed service address: " + address, e);
        }
    }

    private static String encode(String part)
    {
        return part == null ? "" : URLEncoder.encode(part, StandardCharsets.UTF_8);
    }

    private static String decode(String part)
    {
        return URLDecoder.decode(part, StandardCharsets.UTF_8);
    }
}
