package com.torvevia.sdk.oca2.publishing.postprocessing.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.AbstractAxis2ServiceFactory;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;
import com.crystaldecisions.sdk.pojomgr.internal.IPOJOMgr;

import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

/**
 * Service PoJo factory implementation
 */

public class PublishingPostProcessingServiceFactory extends AbstractAxis2ServiceFactory
        implements IAxis2ServiceFactory {
    /**
     * ILogger for this class.
     */
    private static final ILogger LOG = LoggerManager
            .getLogger(PublishingPostProcessingServiceFactory.class);

    /**
     * Created on the first getFactory call and shared by every later caller.
     */
    private static IAxis2ServiceFactory singleton = null;
    private final static Object lock = new Object();

    static public Object getFactory()
    {
        // Holding the lock for the check and the assignment ensures concurrent first calls create
        // only one factory. Every call takes the lock, even after the factory exists.
        synchronized(lock)
        {
            if (null == singleton)
            {
                singleton = new PublishingPostProcessingServiceFactory();
            }

            return singleton;
        }
    }

    /**
     * Create a PoJo instance
     *
     * @param serviceName
     *            the logical service name - unused in this instance
     * @param epr
     *            end point reference
     * @param configurationContext
     *            an Axis2 configuration context
     * @param sessionPrincipal
     *            unused in this instance
     * @param session
     *            the session to use - unused in this instance
     * @param serviceClient
     *            an Axis2 service client - unused in this instance
     * @return a reference to the PoJo
     */
    public Object makePOJO(String serviceName, String epr,
            ConfigurationContext configurationContext, String sessionPrincipal,
            ISecuritySession session, ServiceClient serviceClient)
            throws SDKException {
        if (LOG.isDebugEnabled())
            LOG.debug("enter: makePOJO()");

        // Only the configuration context and endpoint are kept. The returned service has no client
        // until init is called on it.
        Object publisher = new PublishingPostProcessingService(configurationContext, epr);

        if (LOG.isDebugEnabled())
            LOG.debug("exit: makePOJO()");

        return publisher;
    }

    /**
     * Get the service endpoint address.
     *
     * Calls the super-class implementation, passing "LB_ID" as the final parameter.
     *
     * @param serverName       The server name.
     * @param invocationPolicy Unused in this instance.
     * @param qualifier        The service name.
     * @param session          The session reference
     * @return The service endpoint address.
     */
    public String getServiceAddress(
            String serverName,
            IPOJOMgr.InvocationPolicy invocationPolicy,
            String qualifier,
            ISecuritySession session)
            throws SDKException
    {
        return makeServiceAddress(serverName, session,
                qualifier, "LB_ID");
    }

}
