/*
 * Runs the publishing client against servers A and B, started in-process with 1000 as their last
 * constructor argument and listed as groups 1 and 2. A client is made through the factory for a
 * named server or for none, and init then sets the group mode and group. awaitEnd polls getStatus
 * until the job leaves RUNNING. The tests check routing by group or by name, the mapping of each
 * status to JobStatusEnum, and that prepareRerun lets a publication run again.
 */
package com.torvevia.sdk.oca2.publishing.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.crystaldecisions.sdk.occa.transport.internal.PlatformTransportSender;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;
import com.torvevia.publisher.processing.ProcessingMain.JobStatusEnum;
import com.torvevia.publisher.server.PublishingServer;
import com.torvevia.sdk.oca2.publishing.IPublishingService;

import java.util.Collections;
import java.util.Properties;

import org.apache.axis2.context.ConfigurationContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The publishing client as the service-object manager joins it, against two stand-in servers:
 * A in group 1, B in group 2 (publication 7 fails on B).
 */
public class PublishingServiceTest
{
    private static PublishingServer s_a;
    private static PublishingServer s_b;
    private static ConfigurationContext s_context;

    @BeforeClass
    public static void startServers() throws Exception
    {
        s_a = new PublishingServer("A", 0, Collections.<Integer>emptySet(), 1000);
        // B is given the set holding 7, which the failure test below relies on: publication 7 ends
        // in FAILURE on B.
        s_b = new PublishingServer("B", 0, Collections.singleton(7), 1000);
        Properties settings = new Properties();
        settings.setProperty("server.A", s_a.getUrl() + " 1");
        settings.setProperty("server.B", s_b.getUrl() + " 2");
        s_context = PlatformTransportSender.createConfigurationContext(settings);
    }

    @AfterClass
    public static void stopServers()
    {
        s_a.stop();
        s_b.stop();
    }

    private static IPublishingService service(String serverName, int groupMode, int group) throws Exception
    {
        IAxis2ServiceFactory factory = (IAxis2ServiceFactory)PublishingServiceFactory.getFactory();
        String epr = factory.getServiceAddress(serverName, null, PublishingServer.PUBLISHING_SERVICE, null);
        IPublishingService service = (IPublishingService)factory.makePOJO(PublishingServer.PUBLISHING_SERVICE, epr,
            s_context, null, null, null);
        service.init(groupMode, group);
        return service;
    }

    private static JobStatusEnum awaitEnd(IPublishingService service, int publicationID) throws InterruptedException
    {
        JobStatusEnum status = service.getStatus(publicationID);
        // Polls at most 250 times, every 20 ms (about five seconds), and returns the last status
        // even if it is still RUNNING, so a job that never ends fails the assertion instead of
        // hanging the test.
        for (int i = 0; i < 250 && status == JobStatusEnum.RUNNING; i++) {
            Thread.sleep(20);
            status = service.getStatus(publicationID);
        }
        return status;
    }

    @Test
    public void runsPublicationOnServerOfGroup() throws Exception
    {
        IPublishingService service = service(null, 1, 2);
        service.run(5);
        // The status is read right after run and expected as RUNNING, so the server's job must not
        // finish at once.
        assertEquals(JobStatusEnum.RUNNING, service.getStatus(5));
        assertEquals("B", service.getServerName());
        assertEquals(JobStatusEnum.SUCCESS, awaitEnd(service, 5));
        assertEquals("SUCCESS", s_b.getStatus(5));

        service.prepareRerun(5);
        // After prepareRerun the server reports no status for 5, which maps to UNKNOWN, the same
        // as the never-run 99 in the next test.
        assertEquals(JobStatusEnum.UNKNOWN, service.getStatus(5));
        service.run(5);
        assertEquals(JobStatusEnum.RUNNING, service.getStatus(5));
    }

    @Test
    public void mapsFailureAndUnknownStatus() throws Exception
    {
        IPublishingService service = service(null, 1, 2);
        service.run(7);
        assertEquals(JobStatusEnum.FAILURE, awaitEnd(service, 7));
        assertEquals(JobStatusEnum.UNKNOWN, service.getStatus(99));
    }

    @Test
    public void namedServerKeepsItAndIgnoresGroup() throws Exception
    {
        IPublishingService service = service("A", 1, 2);
        service.run(11);
        assertEquals("A", service.getServerName());
        assertNotNull(s_a.getStatus(11));
        assertNull(s_b.getStatus(11));
    }
}
