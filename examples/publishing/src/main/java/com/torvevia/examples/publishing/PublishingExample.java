package com.torvevia.examples.publishing;

import com.crystaldecisions.sdk.occa.transport.internal.PlatformTransportSender;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;
import com.torvevia.publisher.processing.ProcessingMain;
import com.torvevia.publisher.server.PublishingServer;
import com.torvevia.sdk.oca2.publishing.IPublishingService;
import com.torvevia.sdk.oca2.publishing.internal.PublishingServiceFactory;
import com.torvevia.sdk.oca2.publishing.postprocessing.IPublishingPostProcessingService;
import com.torvevia.sdk.oca2.publishing.postprocessing.internal.PublishingPostProcessingServiceFactory;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Does the service-object manager's part for the two publishing client objects: starts a stand-in
 * publishing server (name PS1, group 1, port from the system property publishing.port, 0 = any free
 * port; publications listed in publishing.failing fail), makes both objects through their factories
 * and, for each publication id given as an argument, runs it, polls its status until done, and
 * post-processes scope batch 1.
 */
public class PublishingExample
{
    public static void main(String[] args) throws Exception
    {
        Set<Integer> failing = new HashSet<Integer>();
        // For example, "3, 7" gives {3, 7}. The empty default splits to one empty string, which
        // the length check skips, and a non-number throws before the server starts.
        for (String id : System.getProperty("publishing.failing", "").split(","))
            if (id.trim().length() > 0)
                failing.add(Integer.valueOf(id.trim()));
        PublishingServer server = new PublishingServer("PS1", Integer.getInteger("publishing.port", 0), failing, 300);
        try {
            System.out.println("stand-in publishing server PS1 (group 1) at " + server.getUrl());
            Properties settings = new Properties();
            // The value is the server URL followed by a space and group 1.
            settings.setProperty("server.PS1", server.getUrl() + " 1");
            ConfigurationContext context = PlatformTransportSender.createConfigurationContext(settings);

            IAxis2ServiceFactory factory = (IAxis2ServiceFactory)PublishingServiceFactory.getFactory();
            IPublishingService publishing = (IPublishingService)factory.makePOJO(PublishingServer.PUBLISHING_SERVICE,
                factory.getServiceAddress(null, null, PublishingServer.PUBLISHING_SERVICE, null), context, null, null, null);
            publishing.init(1, 1);
            // The factory variable is reused for the post-processing object once the publishing
            // object has been made.
            factory = (IAxis2ServiceFactory)PublishingPostProcessingServiceFactory.getFactory();
            IPublishingPostProcessingService postProcessing = (IPublishingPostProcessingService)factory.makePOJO(
                PublishingServer.POST_PROCESSING_SERVICE,
                factory.getServiceAddress(null, null, PublishingServer.POST_PROCESSING_SERVICE, null), context, null,
                null, null);
            postProcessing.init(1, 1);

            for (String arg : args) {
                // A non-integer argument throws here, and the finally block still stops the
                // server.
                int id = Integer.parseInt(arg);
                publishing.run(id);
                ProcessingMain.JobStatusEnum status;
                // The do-while prints the status at least once and sleeps 100 ms after every poll,
                // including the last; any status other than RUNNING ends the loop.
                do {
                    status = publishing.getStatus(id);
                    System.out.println("publication " + id + ": status " + status);
                    Thread.sleep(100);
                } while (status == ProcessingMain.JobStatusEnum.RUNNING);
                System.out.println("publication " + id + ": server " + publishing.getServerName());
                // Post-processing runs for failed publications too, always on batch 1.
                IPublishingPostProcessingService.PostProcessingResult result = postProcessing.postProcess(id, 1);
                System.out.println("publication " + id + ": post-processing success " + result.success);
                // loggingEvents can be null, in which case only the success flag is printed.
                if (result.loggingEvents != null)
                    for (LoggingEvent event : result.loggingEvents)
                        System.out.println("  " + event.getLevel() + " " + event.getLoggerName() + " - "
                            + event.getRenderedMessage());
            }
        } finally {
            server.stop();
        }
    }
}
