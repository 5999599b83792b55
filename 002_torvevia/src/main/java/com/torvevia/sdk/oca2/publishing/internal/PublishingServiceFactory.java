/*
 * Supplies the Axis2 plumbing with PublishingService objects. One shared factory is created lazily
 * through getFactory, and each makePOJO call wraps the given endpoint address and configuration
 * context in a new service object. The object it returns has no stub yet, so the caller must call
 * init before running or polling publications.
 */
package com.torvevia.sdk.oca2.publishing.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.AbstractAxis2ServiceFactory;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;

import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

public class PublishingServiceFactory extends AbstractAxis2ServiceFactory implements IAxis2ServiceFactory
{
    private static final ILogger LOG = LoggerManager.getLogger(PublishingServiceFactory.class);

    private static IAxis2ServiceFactory singleton;
    private static final Object lock = new Object();

    public static Object getFactory()
    {
        // Because the check and creation run under the lock, concurrent first calls still create
        // only one factory.
        synchronized (lock) {
            if (PublishingServiceFactory.singleton == null) {
            	PublishingServiceFactory.singleton = new PublishingServiceFactory();
            }

            return PublishingServiceFactory.singleton;
        }
    }

    /**
     * Only epr and configurationContext are used. sessionPrincipal, session and svcClient are ignored.
     */
    @Override
    public Object makePOJO(String serviceName, String epr, ConfigurationContext configurationContext,
        String sessionPrincipal, ISecuritySession session, ServiceClient svcClient) throws SDKException
    {
        if (LOG.isDebugEnabled()) {
            LOG.debug("enter: makePOJO()");
        }

        // A new, uninitialised instance is created on every call, and nothing is cached per
        // endpoint.
        Object app = new PublishingService(configurationContext,epr);

        if (LOG.isDebugEnabled()) {
            LOG.debug("exit: makePOJO()");
        }

        return app;
    }

}
