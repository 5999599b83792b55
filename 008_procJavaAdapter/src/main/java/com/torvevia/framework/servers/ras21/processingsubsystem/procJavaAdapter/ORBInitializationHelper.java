/*
 * Prepares and obtains the CORBA ORB and the POA manager that the adapter serves requests through.
 * getInitializedORB copies the requestPort, requestTimeout, clientWorkers, protocol and SSL
 * arguments into the JVM system properties, fills threading defaults only where no value exists
 * yet, and then takes the ORB from the service manager. getPOAManager needs that ORB; it resolves
 * the root POA from it and returns that POA's manager. Every failure is logged at error level and
 * thrown as a PSSException with a distinct reason code from R21ADAPTJ1000 to R21ADAPTJ1008, and
 * the English log text also serves as the localized message.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.CommandLineArguments;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.crystaldecisions.enterprise.ocaframework.IServiceMgr;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAHelper;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManager;

import java.util.Locale;
import java.util.Properties;

/**
 * Keeps code specific for ORB initialization.
 */
class ORBInitializationHelper
{
    /**
     * Shared by both static methods; every error path checks isErrorEnabled before logging, so a
     * disabled error level still throws but writes nothing.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(ORBInitializationHelper.class);

    /**
     * Initializes the ORB with the specified command line options.
     * 
     * @param i_commandLineArgs Command line arguments containing ORB properties.
     * @return ORB object.
     */
    public static ORB getInitializedORB ( final CommandLineArguments i_commandLineArgs, Locale i_locale ) throws PSSException
    {
        // Stays null until the service manager hands back an ORB; each failure path below throws
        // instead of returning null.
        ORB retORB = null;

        // System.getProperties returns the live JVM-wide property set, so each setProperty below
        // changes system properties for the whole process, and every property is written before
        // the service manager is asked for the ORB.
        final Properties props = System.getProperties();

        // The request port
        final String sReqPort = i_commandLineArgs.getArgumentValue ( "requestPort" ); //$NON-NLS-1$
        // With no requestPort argument the port property keeps whatever value the JVM already had.
        if ( null != sReqPort )
        {
            try
            {
                final int port = Integer.parseInt ( sReqPort );
                // Only positive ports are written: "7000" is stored as "7000", while "0" or "-1"
                // are skipped silently and leave any earlier value in place.
                if ( port > 0 )
                {
                    props.setProperty ( JavaAdapterMain.scm_sOrbPortPropParam, Integer.toString ( port ) );
                }
            }
            catch (NumberFormatException except)
            {
                // Each parse failure carries its own reason code so a log line identifies which
                // argument was malformed.
                final String rci = "R21ADAPTJ1006"; //$NON-NLS-1$
                final String logMessage = new StringBuffer ( "Could not parse request port [" ).append ( sReqPort ).append ( "] (rci=" ).append ( rci ).append ( ")" ).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                if ( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error ( logMessage );
                }

                // No translation happens here; the localized text is the same English message that
                // was logged.
                final String localizedMessage = logMessage;
                
                throw new PSSException ( PSSException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage );
            }
            
        }

        // The request timeout
        final String sReqTimeout = i_commandLineArgs.getArgumentValue ( "requestTimeout" ); //$NON-NLS-1$
        if ( null != sReqTimeout )
        {
            try
            {
                final int reqTimeoutSec = Integer.parseInt ( sReqTimeout );
                // The cast to long comes before the multiply so large second counts cannot
                // overflow int: "90" gives 90000 ms, and 3000000 s gives 3000000000 ms, beyond
                // Integer.MAX_VALUE.
                final long reqTimeout = (long)reqTimeoutSec * 1000;
                // A zero or negative timeout is dropped without error, leaving the request timeout
                // property as it was.
                if ( reqTimeout > 0 )
                {
                    props.setProperty ( JavaAdapterMain.scm_sOrbReqTimeoutPropParam, Long.toString ( reqTimeout ) );
                }
            }
            catch (NumberFormatException except)
            {
                final String rci = "R21ADAPTJ1007"; //$NON-NLS-1$
                final String logMessage = new StringBuffer ( "Could not parse request timeout [" ).append ( sReqTimeout ).append ( "] (rci=" ).append ( rci ).append ( ")" ).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                if ( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error ( logMessage );
                }

                final String localizedMessage = logMessage;

                throw new PSSException ( PSSException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage );
            }
        }
        

        // The client timeout is hard coded to zero
        props.setProperty ( JavaAdapterMain.scm_sOrbClientTimeoutPropParam, Integer.toString ( 0 ) );

        // The ORB threading model
        String orb_thread_model = props.getProperty ( JavaAdapterMain.scm_sOrbThreadModelPropParam );
        // A threading model already supplied to the JVM, for example with -D, takes priority over
        // the "threaded" default.
        if ( orb_thread_model == null )
        {
            props.setProperty ( JavaAdapterMain.scm_sOrbThreadModelPropParam, "threaded" ); //$NON-NLS-1$
        }

        // The number of client worker threads of the ORB
        final String sClientWorkers = i_commandLineArgs.getArgumentValue ( "clientWorkers" ); //$NON-NLS-1$
        // Precedence for the client worker pool is: the command-line argument, then an existing
        // system property, then the default of 8.
        if ( null == sClientWorkers )
        {
            String orb_thread_pool = props.getProperty ( JavaAdapterMain.scm_sOrbClientWorkersPropParam );
            if ( orb_thread_pool == null )
            {
                props.setProperty ( JavaAdapterMain.scm_sOrbClientWorkersPropParam, "8" ); // default
            }
        }
        else
        {
            // Unlike port and timeout, any parsed integer, including zero or a negative number, is
            // written back unchanged.
            int clientWorkers;
            try
            {
                clientWorkers = Integer.parseInt ( sClientWorkers );
            }
            catch (NumberFormatException except)
            {
                final String rci = "R21ADAPTJ1008"; //$NON-NLS-1$
                final String logMessage = "Could not parse request port (rci=" + rci + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                if ( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error ( logMessage ); //$NON-NLS-1$
                }

                final String localizedMessage = logMessage;

                throw new PSSException ( PSSException.ErrorCode.INTERNAL, localizedMessage, rci, logMessage );
            }
            
            // Integer.toString normalizes the text, so an argument of "+12" is stored as "12".
            props.setProperty ( JavaAdapterMain.scm_sOrbClientWorkersPropParam, Integer.toString ( clientWorkers ) );
        }

        // The ORB POA concurrency model
        String poa_conc_model = props.getProperty ( JavaAdapterMain.scm_sOrbPoaConcModelPropParam );
        // As with the thread model, only an unset POA concurrency model receives the "thread_pool"
        // default.
        if ( poa_conc_model == null )
        {
            props.setProperty ( JavaAdapterMain.scm_sOrbPoaConcModelPropParam, "thread_pool" ); //$NON-NLS-1$
        }

        // The ORB POA default thread pool size
        String poa_thread_pool = props.getProperty ( JavaAdapterMain.scm_sOrbPoaThreadPoolPropParam );
        // The POA thread pool defaults to "64" only when no value was already present.
        if ( poa_thread_pool == null )
        {
            props.setProperty ( JavaAdapterMain.scm_sOrbPoaThreadPoolPropParam, "64" ); //$NON-NLS-1$
        }

        // The SSL Protocol to use
        String ssl = i_commandLineArgs.getArgumentValue ( "protocol" ); //$NON-NLS-1$
        // ssl can be null, in which case no protocol is set.
        if ( ssl != null && ssl.length() > 0 )
        {
            // The protocol and each SSL setting below are copied only when non-null and non-empty,
            // so an empty argument never clears an existing property.
            props.setProperty ( JavaAdapterMain.scm_sOrbProtocolPropParam, ssl );
        }

        // The Certificate Files Directory.
        String ssl_certdir = i_commandLineArgs.getArgumentValue ( "ssl_certdir" ); //$NON-NLS-1$
        if ( ssl_certdir != null && ssl_certdir.length() > 0 )
        {
            props.setProperty ( JavaAdapterMain.scm_sSSLCertDir, ssl_certdir );
        }

        // My Certificate Filename.
        String ssl_mycertificate = i_commandLineArgs.getArgumentValue ( "ssl_mycertificate" ); //$NON-NLS-1$
        if ( ssl_mycertificate != null && ssl_mycertificate.length() > 0 )
        {
            props.setProperty ( JavaAdapterMain.scm_sSSLCert, ssl_mycertificate );
        }

        // Trusted Certificate Filename
        String ssl_trustedcertificate = i_commandLineArgs.getArgumentValue ( "ssl_trustedcertificate" ); //$NON-NLS-1$
        if ( ssl_trustedcertificate != null && ssl_trustedcertificate.length() > 0 )
        {
            props.setProperty ( JavaAdapterMain.scm_sSSLTrustedCert, ssl_trustedcertificate );
        }

        // My Key Filename
        String ssl_mykey = i_commandLineArgs.getArgumentValue ( "ssl_mykey" ); //$NON-NLS-1$
        if ( ssl_mykey != null && ssl_mykey.length() > 0 )
        {
            props.setProperty ( JavaAdapterMain.scm_sSSLKey, ssl_mykey );
        }

        // My Key Passphrase
        String ssl_mykey_passphrase = i_commandLineArgs.getArgumentValue ( "ssl_mykey_passphrase" ); //$NON-NLS-1$
        if ( ssl_mykey_passphrase != null && ssl_mykey_passphrase.length() > 0 )
        {
            // The passphrase lands in a system property named "passphrase", which is the exact key
            // runAdapter replaces with "***" when it dumps JVM properties at debug level.
            props.setProperty ( JavaAdapterMain.scm_sSSLKeyPassPhrase, ssl_mykey_passphrase );
        }

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Initializing the ORB" ); //$NON-NLS-1$
        }

        // The ORB is not built here with ORB.init; it comes from the service manager, and a null
        // manager fails with reason R21ADAPTJ1000.
        final IServiceMgr serviceMgr = ServiceMgrFactory.getServiceMgr();
        if ( null == serviceMgr )
        {
            final String rci = "R21ADAPTJ1000"; //$NON-NLS-1$
            final String logMessage = "Could not service manager (rci=" + rci + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error ( logMessage ); //$NON-NLS-1$
            }

            final String localizedMessage = logMessage;

            throw new PSSException ( PSSException.ErrorCode.FAILURE, localizedMessage, rci, logMessage );
        }

        // A null ORB from the service manager is a FAILURE rather than an INTERNAL error, like the
        // other lookups that follow.
        retORB = serviceMgr.getORB();
        if ( null == retORB )
        {
            final String rci = "R21ADAPTJ1001"; //$NON-NLS-1$
            final String logMessage = "The ORB returned by the service manager is null (rci=" + rci + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error ( logMessage ); //$NON-NLS-1$
            }

            final String localizedMessage = logMessage;

            throw new PSSException ( PSSException.ErrorCode.FAILURE, localizedMessage, rci, logMessage );
        }

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Successfully initialized the ORB" ); //$NON-NLS-1$
        }

        return retORB;
    }

    /**
     * Retrieves the POA manager associated with an ORB.
     * 
     * @param i_orb ORB object.
     * @param i_locale Locale information for localizing messages.
     * @return POA manager object for the specified ORB.
     * @throws PSSException
     */
    public static POAManager getPOAManager ( final ORB i_orb, Locale i_locale ) throws PSSException
    {
        // "RootPOA" is the standard CORBA initial reference name for the root portable object
        // adapter.
        final String sRootPOA = "RootPOA"; //$NON-NLS-1$

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Getting the Root POA from the ORB" ); //$NON-NLS-1$
        }

        com.crystaldecisions.thirdparty.org.omg.CORBA.Object rootPOAObj = null;
        try
        {
            // An ORB that does not recognize the name raises InvalidName, which the catch below
            // turns into reason R21ADAPTJ1003.
            rootPOAObj = i_orb.resolve_initial_references ( sRootPOA );
            // The PSSException thrown here for a null reference is not InvalidName, so it passes
            // through the catch unchanged with its own reason code R21ADAPTJ1002.
            if ( null == rootPOAObj )
            {
                final String rci = "R21ADAPTJ1002"; //$NON-NLS-1$
                final String logMessage = "The CORBA child is null (rci=" + rci + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                if ( LOGGER.isErrorEnabled() )
                {
                    LOGGER.error ( logMessage ); //$NON-NLS-1$
                }

                final String localizedMessage = logMessage;

                throw new PSSException ( PSSException.ErrorCode.FAILURE, localizedMessage, rci, logMessage );
            }
        }
        catch (InvalidName except)
        {
            final String rci = "R21ADAPTJ1003"; //$NON-NLS-1$
            final String logMessage = "Could not create the root POA (rci=" + rci + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error ( logMessage, except ); //$NON-NLS-1$
            }

            final String localizedMessage = logMessage;

            throw new PSSException ( PSSException.ErrorCode.FAILURE, localizedMessage, rci, logMessage );
        }

        // The generated helper converts the generic object reference into the POA interface; the
        // null check guards against a null narrowed reference.
        final POA rootPOA = POAHelper.narrow ( rootPOAObj );
        if ( null == rootPOA )
        {
            final String rci = "R21ADAPTJ1004"; //$NON-NLS-1$
            final String logMessage = "Root POA is null (rci=" + rci + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error ( logMessage ); //$NON-NLS-1$
            }

            final String localizedMessage = logMessage;

            throw new PSSException ( PSSException.ErrorCode.FAILURE, localizedMessage, rci, logMessage );
        }

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Successfully got the Root POA" ); //$NON-NLS-1$
        }

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Getting the POA Manager" ); //$NON-NLS-1$
        }

        // The manager is returned inactive as far as this method goes;
        // JavaAdapterMain.initializeOrb calls activate on it so incoming requests are dispatched.
        final POAManager retPOAManager = rootPOA.the_POAManager();
        if ( null == retPOAManager )
        {
            final String rci = "R21ADAPTJ1005"; //$NON-NLS-1$
            final String logMessage = "POA manager is null (rci=" + rci + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error ( logMessage ); //$NON-NLS-1$
            }

            final String localizedMessage = logMessage;

            throw new PSSException ( PSSException.ErrorCode.FAILURE, localizedMessage, rci, logMessage );
        }

        if ( LOGGER.isInfoEnabled() )
        {
            LOGGER.info ( "Successfully got the POA Manager" ); //$NON-NLS-1$
        }

        // Callers receive either a non-null manager or a PSSException, never null.
        return retPOAManager;
    }
}
