// Stand-in for the platform's Axis2 service factory interface: what the service-object manager calls on a factory.
package com.crystaldecisions.sdk.pojomgr.axis2.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.pojomgr.internal.IPOJOMgr;

import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

public interface IAxis2ServiceFactory
{
    /** The address of the service named qualifier, on serverName (null or empty: any server). */
    String getServiceAddress(String serverName, IPOJOMgr.InvocationPolicy invocationPolicy, String qualifier,
        ISecuritySession session) throws SDKException;

    /** The client object for the service at epr. */
    Object makePOJO(String serviceName, String epr, ConfigurationContext configurationContext,
        String sessionPrincipal, ISecuritySession session, ServiceClient serviceClient) throws SDKException;
}
