// Stand-in for the platform's base class of Axis2 service factories: builds service addresses for the platform's transport.
package com.crystaldecisions.sdk.pojomgr.axis2.internal;

import com.crystaldecisions.enterprise.ocaframework.ServerSpec;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occa.transport.internal.TransportUtils;
import com.crystaldecisions.sdk.pojomgr.internal.IPOJOMgr;

public abstract class AbstractAxis2ServiceFactory
{
    public String getServiceAddress(String serverName, IPOJOMgr.InvocationPolicy invocationPolicy, String qualifier,
        ISecuritySession session) throws SDKException
    {
        return makeServiceAddress(serverName, session, qualifier, null);
    }

    /**
     * The address of service qualifier with the given id on serverName; a null or empty name leaves the
     * server to the transport (group mode 0: any server).
     */
    protected String makeServiceAddress(String serverName, ISecuritySession session, String qualifier, String id)
        throws SDKException
    {
        return TransportUtils.toAddress(TransportUtils.PROTOCOL, new ServerSpec(serverName, 0, 0), qualifier, id);
    }
}
