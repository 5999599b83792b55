package com.torvevia.sdk.oca2.publishing.postprocessing;

import java.util.List;

import org.apache.log4j.spi.LoggingEvent;

/**
 *  Client-side interface of the publishing post-processing service
 */
public interface IPublishingPostProcessingService  {
     
    /**
     * Must be called before postProcess. The implementation creates its service client here.
     */
    public void init(int serverGroupMode, int serverGroup);
    
    /**
     * Runs post-processing for the given publication and scope batch.
     */
      public PostProcessingResult postProcess (
    		  int publicationID,
    		  int scopeBatchID
         ) throws Exception;
      
      public static class PostProcessingResult {
    	  public final boolean success;
    	  /**
    	   * May be null if the response had no logging events or they could not be read.
    	   */
    	  public final List<LoggingEvent> loggingEvents;
    	  
    	  public PostProcessingResult(boolean success, List<LoggingEvent> logEntries) {
    		  this.success = success;
    		  this.loggingEvents = logEntries;
    	  }
      }
     
}
