package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;

/**
 * Shutdown is responsible for shutting down the ORB in an orderly way.
 * It is designed to be executed as the run-method of a Thread object. 
 */
public class Shutdown implements Runnable
{
    /**
    * Constructor.
    * <p>
    * @param   i_orb   The ORB to be shutdowned.
    */
    public Shutdown( ORB i_orb )
    {
        m_orb = i_orb;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        LOGGER.debug("Now attempting to shut down the ORB...");
        // Passing false makes shutdown return without waiting for requests in progress to
        // complete, so the second debug message can be logged while they are still running.
        m_orb.shutdown(false);
        LOGGER.debug("ORB has been shut down.");
    }
    
    private static ILogger LOGGER = LoggerManager.getLogger(Shutdown.class);
    private ORB m_orb;
}
