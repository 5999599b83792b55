package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.CommandLineArguments;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ExceptionHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IAdapterBootstrap;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IAdapterBootstrapHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.servant.ProcessingSubsystemServant;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.internal.ProcessingSubsystemFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManager;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManagerPackage.AdapterInactive;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * This is the PSS adapter main class. The adapter works in the following way :
 * 1. The main creates an object in its own process ( can NOT be a singleton in this case! ). 2.
 * The main then goes through the startup initializations which are creating and configuring the
 * CORBA ORB, the creation of the plug-in PSS that will handle the data, and calling the setter of
 * the AdapterBootstrap CORBA object. 3. The ORB goes to its run loop.
 */
public class JavaAdapterMain
{
    // Constants for ORB properties
    static final String scm_sOrbPortPropParam = "businessobjects.enterprise.orb.port";
    static final String scm_sOrbReqTimeoutPropParam = "businessobjects.enterprise.orb.request_timeout";
    static final String scm_sOrbClientTimeoutPropParam = "businessobjects.enterprise.orb.client_timeout";
    static final String scm_sOrbClientWorkersPropParam = "businessobjects.enterprise.orb.thread_pool_size";
    static final String scm_sOrbThreadModelPropParam = "businessobjects.enterprise.orb.threadmodel";
    static final String scm_sOrbPoaConcModelPropParam = "ooc.orb.oa.conc_model";
    static final String scm_sOrbPoaThreadPoolPropParam = "ooc.orb.oa.thread_pool";
    static final String scm_sOrbProtocolPropParam = "businessobjects.orb.oci.protocol";
    static final String scm_sSSLCertDir = "certDir";
    static final String scm_sSSLCert = "sslCert";
    static final String scm_sSSLTrustedCert = "trustedCert";
    static final String scm_sSSLKey = "sslKey";
    static final String scm_sSSLKeyPassPhrase = "passphrase";

    private static final ILogger LOGGER = LoggerManager.getLogger(JavaAdapterMain.class);

    /** Points to the CORBA ORB used by the adapter. */
    private ORB m_orb;

    /** Keeps the POA manager for the adapter. */
    private POAManager m_poaManager;

    /**
     * This is the main() of the Java core process. There may be issues if this main can be called on
     * a different thread and if so it needs to be synchronized.
     * 
     * @param i_args List of command line arguments.
     */
    public static void main ( final String[] i_args )
    {
        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info("Weclome to the out-proc RAS21 Java Bridge. We hope you enjoy yourself today!"); //$NON-NLS-1$
        }

        final JavaAdapterMain adapter = new JavaAdapterMain();

        try
        {
            final Locale serverLocale = Locale.getDefault();
            // At least two arguments are required. Fewer throw ArrayIndexOutOfBoundsException,
            // which the catch below does not handle.
            final String sLibraryName = i_args[0]; // library name is always the first argument.
            final String sBootstrapIOR = i_args[1]; // bootstrap ior is always the second argument.
            // The arguments after the first two go to the PSS. For example, five arguments leave
            // three, copied from index 2. Exactly two arguments leave an empty array.
            final String[] sarrArgs = new String[ i_args.length - 2 ]; // Get PSS-specific arguments
            System.arraycopy ( i_args, 2, sarrArgs, 0, i_args.length - 2 );

            adapter.runAdapter ( sLibraryName, sBootstrapIOR, sarrArgs, serverLocale );
        }
        catch (PSSException e)
        {
            LOGGER.fatal ( "Fatal exception detected!", e ); //$NON-NLS-1$
            // main declares no checked exceptions, so the PSSException is wrapped in an Error to
            // leave main; the sign-off message and thread trace below are skipped on this path.
            throw new Error( e );
        }

        // Reached only after runAdapter returns, which happens once the ORB run loop has ended.
        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info("This is the RAS21 Out-Proc Java Bridge signing off..."); //$NON-NLS-1$
        }

        // trace that the threads are still alive - this is just for our diagnostic purposes
        traceAliveThreads ();
    }





    /**
     * Starts the adapter as an in-proc library.
     * 
     * @param i_sLibraryName The name of the library to load that contains the adapter.
     * @throws PSSException
     */
    public static void inProcStart ( final String i_sLibraryName, final String i_sBootstrapIOR, final String[] i_sarrArguments ) throws PSSException
    {
        // Each failure type is logged and traced, then rethrown unchanged so the caller sees the
        // original type.
        try
        {
            // Name this thread
            Thread.currentThread().setName ( "Java Bridge Lifecycle Thread" );

            if ( LOGGER.isInfoEnabled() )
            {
                LOGGER.info ( "Welcome to the in-process RAS21 Java Bridge!  We hope you have a pleasant stay." );
            }

            final JavaAdapterMain adapter = new JavaAdapterMain();

            if ( LOGGER.isInfoEnabled() )
            {
                LOGGER.info ( "JavaBridge object has been created." );
            }

            final Locale serverLocale = Locale.getDefault();
            adapter.runAdapter ( i_sLibraryName, i_sBootstrapIOR, i_sarrArguments, serverLocale );
        }
        catch (PSSException except)
        {

            LOGGER.fatal ( "Could not start inProc Java Adapter", except ); //$NON-NLS-1$

            // trace that the threads are still alive
            traceAliveThreads();

            throw except;
        }
        catch (RuntimeException except)
        {
            LOGGER.fatal ( "Could not start inProc Java Adapter", except ); //$NON-NLS-1$

            // trace that the threads are still alive
            traceAliveThreads();

            throw except;
        }
        catch (Error except)
        {
            LOGGER.fatal ( "Could not start inProc Java Adapter", except ); //$NON-NLS-1$

            // trace that the threads are still alive
            traceAliveThreads();

            throw except;
        }

        // trace that the threads are still alive
        traceAliveThreads();
    }

    /**
     * Runs the adapter.
     * 
     * @param i_sLibraryName The name of the library to load that contains the adapter.
     * @param i_sarrArguments List of command line arguments.
     */
    private void runAdapter ( final String i_sLibraryName, String i_sBootstrapIOR, final String[] i_sarrArguments, final Locale i_locale )
                                                                                                                                           throws PSSException
    {
        if ( LOGGER.isDebugEnabled() )
        {
            LOGGER.debug ( "Library name is " + i_sLibraryName ); //$NON-NLS-1$

            // Dump JVM parameters to log.
            LOGGER.debug ( "BEGIN TRACING JVM PROPERTIES" ); //$NON-NLS-1$
            final Properties jvmProps = System.getProperties();
            final Enumeration propNames = jvmProps.propertyNames();
            while ( propNames.hasMoreElements() )
            {
                final String sPropName = (String)propNames.nextElement();
                String sPropValue = jvmProps.getProperty ( sPropName );
                // never write the key passphrase to the log
                if ( scm_sSSLKeyPassPhrase.equals ( sPropName ) )
                {
                    sPropValue = "***"; //$NON-NLS-1$
                }
                LOGGER.debug ( "  " + sPropName + " = <" + sPropValue + ">" ); //$NON-NLS-1$
            }
            LOGGER.debug ( "END TRACING JVM PROPERTIES" ); //$NON-NLS-1$

            // Dump the extra adapter arguments
            LOGGER.debug ( "BEGIN TRACING EXTRA ADAPTER ARGUMENTS" ); //$NON-NLS-1$
            for ( int argIndex = 0; argIndex < i_sarrArguments.length; argIndex++ )
            {
                LOGGER.debug ( i_sarrArguments[argIndex] );
            }
            LOGGER.debug ( "END TRACING EXTRA ADAPTER ARGUMENTS" ); //$NON-NLS-1$
        }

        final CommandLineArguments commandLineArgs = new CommandLineArguments();
        commandLineArgs.addArguments ( i_sarrArguments, i_locale );

        // The ORB is set up outside the try below, so its failures propagate without the
        // shutdownOrb call there.
        initializeOrb ( commandLineArgs, i_locale );

        try
        {
            // Order matters. The PSS must exist before the servant wraps it, and the servant must
            // be handed to the bootstrap before the run loop starts serving requests.
            final IProcessingSubsystem realPSS = initializePSS ( i_sLibraryName, i_locale );
            initializePSSServant ( i_sBootstrapIOR, realPSS, i_locale );
            // Blocks until the ORB shuts down. A normal return skips shutdownOrb.
            doORBRunLoop();
        }
        catch (PSSException except)
        {
            LOGGER.error ( "Could not initialize processing subsystem", except ); //$NON-NLS-1$

            // Any failure, including one thrown from the run loop, destroys the ORB before the
            // original exception is rethrown unchanged.
            shutdownOrb();

            throw except;
        }
        catch (RuntimeException except)
        {
            LOGGER.error ( "Could not initialize processing subsystem", except ); //$NON-NLS-1$

            shutdownOrb();

            throw except;
        }
        catch (Error except)
        {
            LOGGER.error ( "Could not initialize processing subsystem", except ); //$NON-NLS-1$

            shutdownOrb();

            throw except;
        }
    }

    /**
     * Initializes the ORB based on the provided command line options.
     * 
     * @param i_commandLineArgs Command line arguments containing ORB options.
     */
    private void initializeOrb ( final CommandLineArguments i_commandLineArgs, Locale i_locale ) throws PSSException
    {
        try
        {
            if ( LOGGER.isInfoEnabled() )
            {
                LOGGER.info ( "Retrieving ORB from BOE SDK." ); //$NON-NLS-1$
            }

            m_orb = ORBInitializationHelper.getInitializedORB ( i_commandLineArgs, i_locale );
            // A null ORB or POA manager is treated as fatal and reported through ExceptionHelper.
            if ( ( null == m_orb ) )
            {
                LOGGER.fatal ( "Could not initialize CORBA ORB." ); //$NON-NLS-1$
                ExceptionHelper.ThrowException ( 1L );
            }

            if ( LOGGER.isInfoEnabled() )
            {
                LOGGER.info ( "Retrieving POA from ORB." ); //$NON-NLS-1$
            }

            m_poaManager = ORBInitializationHelper.getPOAManager ( m_orb, i_locale );
            if ( ( null == m_poaManager ) )
            {
                LOGGER.fatal ( "Could not get POA manager from ORB!" ); //$NON-NLS-1$
                ExceptionHelper.ThrowException ( 2L );
            }

            if ( LOGGER.isInfoEnabled() )
            {
                LOGGER.info ( "Activating POA..." ); //$NON-NLS-1$
            }

            // Activate POA so that adapter may be contacted
            m_poaManager.activate();
        }
        catch (AdapterInactive e)
        {
            LOGGER.fatal ( "Could not initialize ORB!", e ); //$NON-NLS-1$
            ExceptionHelper.ThrowException ( 4L, e );
        }
    }

    /**
     * Shuts down the ORB by calling <code>destroy</code> on it. If the ORB is already gone, this
     * method has no effect.
     */
    private void shutdownOrb()
    {
        if ( null != m_orb )
        {
            m_orb.destroy();
            // Cleared so a second call does nothing.
            m_orb = null;
        }
    }

    /**
     * Instantiates the PSS.
     * 
     * @param i_sLibraryName The name of the library to load that contains the adapter.
     * @return The newly instantiated PSS.
     */

    private IProcessingSubsystem initializePSS ( final String i_sLibraryName, Locale i_locale ) throws PSSException
    {
        final IProcessingSubsystem retPSS = ProcessingSubsystemFactory.newProcessingSubsystem ( i_sLibraryName, i_locale );
        
        return retPSS;
    }

    /**
     * Instantiates and initializes the CORBA servant responsible for wrapping the PSS.
     * 
     * @param i_sBootstrapIOR The stringified IOR for the bootstrap CORBA object.
     * @param i_realPSS The PSS to wrap.
     * @return The newly instantiated PSS servant.
     */
    private ProcessingSubsystemServant initializePSSServant ( final String i_sBootstrapIOR, final IProcessingSubsystem i_realPSS, final Locale i_locale )
                                                                                                                                                               throws PSSException
    {
        IAdapterBootstrap bootstrap = null;

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( new StringBuffer ( "Bootstrap IOR is: " ).append ( i_sBootstrapIOR ).toString() ); //$NON-NLS-1$
        }
        final com.crystaldecisions.thirdparty.org.omg.CORBA.Object bootObj = m_orb.string_to_object ( i_sBootstrapIOR );
        // narrow fails with a CORBA runtime exception if the IOR does not denote an
        // IAdapterBootstrap. runAdapter's RuntimeException handler catches it.
        bootstrap = IAdapterBootstrapHelper.narrow ( bootObj );

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Setting up PSS servant wrapper." ); //$NON-NLS-1$
        }

        final ProcessingSubsystemServant retPSSServant = new ProcessingSubsystemServant ( i_realPSS );

        if ( LOGGER.isInfoEnabled() )
            {
                LOGGER.info ( "Passing PSS to core..." ); //$NON-NLS-1$       
            }

        // _this registers the servant with the ORB and yields the object reference that the
        // bootstrap receives.
        bootstrap.setProcessingSubsystem ( retPSSServant._this ( m_orb ) );

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "We're ready to rock!" ); //$NON-NLS-1$
        }

        return retPSSServant;
    }

    /** Launches the ORB. This call will not return until the ORB is shutdown. */
    private void doORBRunLoop()
    {
        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Entering ORB run loop...." ); //$NON-NLS-1$
        }

        m_orb.run();

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Returned from ORB run loop!" ); //$NON-NLS-1$
        }
    }


    
 
    /**
     * Traces to the log any threads that are still alive.
     */
    private static void traceAliveThreads()
    {
        try 
        {
            final Thread thisThread = Thread.currentThread();
            final ThreadGroup thisThreadGroup = thisThread.getThreadGroup();        
    
            // get active thread count
            int nNumThreads = thisThreadGroup.activeCount();
    
            // more than one thread is still alive
            if ( nNumThreads > 1 )
            {
                LOGGER.info ( nNumThreads + " threads are still alive in this inproc JVM" );
    
                final Thread arrThreads[] = new Thread[nNumThreads];
                // activeCount is only an estimate. If threads end in between, enumerate fills
                // fewer slots and leaves nulls. If more threads start, the extra ones are not
                // listed.
                thisThreadGroup.enumerate ( arrThreads );
    
                // dump the names of the threads that are still alive
                for ( int nThreadIndex = 0; nThreadIndex < arrThreads.length; nThreadIndex++ )
                {
                    final Thread thread = arrThreads[nThreadIndex];
                    if ( null != thread )
                    {
                        LOGGER.error ( "Thread '" + thread.toString() + "' is still alive" );
                    }
                }
            }
            else 
            {
                LOGGER.info ( "The main thread is the only thread that is still alive" );
            }
        }
        catch (Throwable except)
        {
            // we don't have to bubble the exception up; this is supposed to be only for diagnostic purposes
            LOGGER.error ( "Could not get active thread count", except );
        }
    }
}
