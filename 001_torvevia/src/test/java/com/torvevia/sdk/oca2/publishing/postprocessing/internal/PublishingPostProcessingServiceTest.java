/*
 * Checks the post-processing client end to end. Servers P and R run in-process and are listed in
 * the transport settings as groups 1 and 2; each client comes from the factory and is bound to a
 * group by init. One test checks the success flag and logging events for a run and an unrun
 * publication. One checks that the factory is a single instance whose addresses carry the
 * load-balanced id. One checks that events holding a URI, a class the server adds, come back as
 * null while success stays true.
 */
package com.torvevia.sdk.oca2.publishing.postprocessing.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.enterprise.ocaframework.ServiceSpec;
import com.crystaldecisions.sdk.occa.transport.internal.PlatformTransportSender;
import com.crystaldecisions.sdk.occa.transport.internal.TransportUtils;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;
import com.torvevia.publisher.server.PublishingServer;
import com.torvevia.sdk.oca2.publishing.postprocessing.IPublishingPostProcessingService;
import com.torvevia.sdk.oca2.publishing.postprocessing.IPublishingPostProcessingService.PostProcessingResult;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.log4j.Level;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The post-processing client as the service-object manager joins it, against a stand-in server P in
 * group 1 and, in group 2, a server R whose logging events also hold an object of a class outside the
 * allowed packages.
 */
public class PublishingPostProcessingServiceTest
{
    private static PublishingServer s_p;
    private static PublishingServer s_r;
    private static ConfigurationContext s_context;

    @BeforeClass
    public static void startServers() throws Exception
    {
        s_p = new PublishingServer("P", 0, Collections.<Integer>emptySet(), 0);
        // R overrides postProcess to append a java.net.URI to the events after the normal
        // processing, and keeps the success result of that processing.
        s_r = new PublishingServer("R", 0, Collections.<Integer>emptySet(), 0) {
            @Override
            protected boolean postProcess(int publicationID, int scopeBatchID, List<Object> events)
            {
                boolean success = super.postProcess(publicationID, scopeBatchID, events);
                events.add(URI.create("urn:x"));
                return success;
            }
        };
        Properties settings = new Properties();
        // Each setting is the server URL followed by its group number; P serves group 1 and R
        // serves group 2.
        settings.setProperty("server.P", s_p.getUrl() + " 1");
        settings.setProperty("server.R", s_r.getUrl() + " 2");
        s_context = PlatformTransportSender.createConfigurationContext(settings);
    }

    @AfterClass
    public static void stopServers()
    {
        s_p.stop();
        s_r.stop();
    }

    private static IPublishingPostProcessingService service(int group) throws Exception
    {
        IAxis2ServiceFactory factory = (IAxis2ServiceFactory)PublishingPostProcessingServiceFactory.getFactory();
        // No server name is given, so the address is not tied to one server; init below then picks
        // the server by group.
        String epr = factory.getServiceAddress(null, null, PublishingServer.POST_PROCESSING_SERVICE, null);
        IPublishingPostProcessingService service = (IPublishingPostProcessingService)factory.makePOJO(
            PublishingServer.POST_PROCESSING_SERVICE, epr, s_context, null, null, null);
        // The first argument is the group mode and the second is the group, as in
        // PublishingServiceTest.service.
        service.init(1, group);
        return service;
    }

    @Test
    public void postProcessesAndReturnsServerEvents() throws Exception
    {
        // Publication 4 is run on P first; the delivery below succeeds only for a run publication,
        // as the failing call with 8 shows.
        s_p.run(4);
        PostProcessingResult result = service(1).postProcess(4, 3);
        assertTrue(result.success);
        assertEquals(2, result.loggingEvents.size());
        // Index 1 is the second event; its message names the scope batch (3) and then the
        // publication (4).
        assertEquals("Delivered scope batch 3 of publication 4", result.loggingEvents.get(1).getRenderedMessage());

        result = service(1).postProcess(8, 3);
        assertFalse(result.success);
        assertEquals(Level.ERROR, result.loggingEvents.get(1).getLevel());
        assertEquals("Publication 8 is not run; scope batch 3 not delivered", result.loggingEvents.get(1).getMessage());
    }

    @Test
    public void factoryIsSharedAndAddressesLoadBalancedService() throws Exception
    {
        IAxis2ServiceFactory factory = (IAxis2ServiceFactory)PublishingPostProcessingServiceFactory.getFactory();
        assertSame(factory, PublishingPostProcessingServiceFactory.getFactory());
        ServiceSpec spec = TransportUtils.parseAddress(factory.getServiceAddress("P", null, "Svc", null));
        assertEquals("P", spec.getServerSpec().getName());
        assertEquals("Svc", spec.getName());
        assertEquals("LB_ID", spec.getId());
    }

    @Test
    public void eventsWithForeignClassAreDroppedAndSuccessKept() throws Exception
    {
        s_r.run(6);
        PostProcessingResult result = service(2).postProcess(6, 1);
        // A true success with null loggingEvents shows the events are dropped as a whole, not
        // filtered, when one object is of a foreign class.
        assertTrue(result.success);
        assertNull(result.loggingEvents);
    }
}
