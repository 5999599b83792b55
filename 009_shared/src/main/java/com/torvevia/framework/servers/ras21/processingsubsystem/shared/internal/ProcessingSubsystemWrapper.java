/*
 * Forwards every IProcessingSubsystem call to one wrapped instance and makes its failures uniform.
 * Each method follows the same shape. If an instance is wrapped, it calls that instance with the
 * same arguments and returns its result. A PSSException from it passes through unchanged, while
 * any other Throwable, Errors included, is logged and turned into an INTERNAL PSSException, or
 * into a PSSWrapperRuntimeException for methods that declare no checked exception. The only
 * mutable state is the server locale, which initialize sets and which the PSSException paths use
 * for their message text.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IDocumentProcessor;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IGenericCacheKeyProvider;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingResultCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.BooleanHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfos;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProcessorProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInterpretedProcessingRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProcessingSubsystemHost;

import java.util.Locale;

/**
 * Implements the same interface it wraps, so callers can use it in place of the subsystem itself.
 * Each method has its own root cause code for an unexpected failure, and methods that report a
 * missing subsystem as PSSException have a second code for that case.
 */
public class ProcessingSubsystemWrapper implements IProcessingSubsystem
{
    /**
     * Constructor
     * @param i_processingSubsystem the processing subsystem to be wrapped
     */
    public ProcessingSubsystemWrapper(IProcessingSubsystem i_processingSubsystem)
    {
        // The reference is stored as given, with no null check; a null subsystem is only detected
        // on each later call. By the time this body runs, the server locale field already holds
        // the JVM default, so errors raised before initialize still get message text.
        m_processingSubsystem_v2_1 = i_processingSubsystem;
    }

    /**
     * Locale for Server message strings
     * Set at initialize
     */
    private Locale m_serverLocale = Locale.getDefault();


    /**
     * Runtime exception thrown when no processing subsystem is wrapped, or when the wrapped
     * processing subsystem fails unexpectedly in a method that declares no PSSException.
     */
    public static class PSSWrapperRuntimeException extends RuntimeException
    {
        /**
         * Constructs a PSSWrapperRuntimeException with the specified detail
         * message.
         * @param i_sMessage the detail message
         */
        public PSSWrapperRuntimeException(String i_sMessage)
        {
            // Used when no subsystem is wrapped and there is no cause to attach.
            // getLibTypeDescription, getDocumentProcessorProperties, getAuditingInfo and
            // getInfoStoreQueryStrings use it even though they declare PSSException.
            super(i_sMessage);
        }

        /**
         * Constructs a PSSWrapperRuntimeException with the specified detail
         * message and cause.
         * @param i_sMessage the detail message
         * @param i_cause the cause (which is saved for later retrieval by
         * the {@link Throwable#getCause()getCause()} method).
         * A null value is permitted, and indicates that the cause is
         * nonexistent or unknown.
         */
        public PSSWrapperRuntimeException(String i_sMessage,
                                           Throwable i_cause)
        {
            // Used by processRequestStatic, usesGenericCache, stop and shutdown to carry the
            // subsystem's failure, so its stack trace stays reachable through getCause.
            super(i_sMessage, i_cause);
        }

    }

    /**
     * IProcessingSubsystem
     */
    public String getLibTypeDescription(boolean i_bIsProcessingLib,
                                        boolean i_bIsCachingLib,
                                        Locale i_locale) throws PSSException
    {
        // Every method repeats this null check because the wrapped reference can be null from
        // construction onward.
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // The subsystem's description is returned as is; the wrapper adds no text and does
                // no locale handling of its own.
                return m_processingSubsystem_v2_1.getLibTypeDescription(i_bIsProcessingLib,
                                                                        i_bIsCachingLib,
                                                                        i_locale);
            }
            catch (PSSException except) {
                // This clause must stay before the Throwable clause. A PSSException is itself a
                // Throwable, and without this clause the subsystem's own error code and message
                // would be replaced by the generic INTERNAL one.
                throw except;
            }
            catch (Throwable except) {
                // Any other failure ends here, including an Error such as OutOfMemoryError. The
                // full exception goes to the log, while the caller sees only the InternalError
                // text in the server locale, code PSSWRAPJ2014 and the original as cause.
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2014",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            // Whether the logger's assertion returns or throws, the method ends in an exception,
            // so a caller never gets a value when nothing is wrapped. Here the exception is
            // unchecked, so it escapes a catch of PSSException.
            LOGGER.assertTrue(false, sMessage);
            throw new PSSWrapperRuntimeException(sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void getDocumentProcessorProperties(Locale i_locale,
                                               IDocumentProcessorProperties o_documentProcessorProps)
            throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // The only result is what the subsystem writes into o_documentProcessorProps; the
                // wrapper neither creates nor checks that object.
                m_processingSubsystem_v2_1.getDocumentProcessorProperties(i_locale,
                                                                          o_documentProcessorProps);
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2015 marks unexpected failures of this method in logs and reports.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2015",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            // As in getLibTypeDescription, a missing subsystem raises an unchecked exception that
            // bypasses PSSException handlers.
            LOGGER.assertTrue(false, sMessage);
            throw new PSSWrapperRuntimeException(sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void getAuditingInfo(Locale i_locale,
                                BooleanHolder o_bRequiresAuditing,
                                IntHolder o_eAuditSource,
                                IntHolder o_eDefaultFailureAuditId) throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // The three holders are passed through for the subsystem to fill with the auditing
                // flag, the audit source and the default failure audit id; nothing else is
                // returned.
                m_processingSubsystem_v2_1.getAuditingInfo(i_locale,
                                                           o_bRequiresAuditing,
                                                           o_eAuditSource,
                                                           o_eDefaultFailureAuditId);
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2016 marks unexpected failures of this method.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2016",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            throw new PSSWrapperRuntimeException(sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void getInfoStoreQueryStrings(Locale i_locale,
                                         StringHolder o_sGenericQuery,
                                         StringHolder o_sUserQuery) throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // Both query strings come back through the StringHolder arguments, not as a return
                // value.
                m_processingSubsystem_v2_1.getInfoStoreQueryStrings(i_locale,
                                                                    o_sGenericQuery,
                                                                    o_sUserQuery);
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2017 marks unexpected failures of this method.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2017",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            throw new PSSWrapperRuntimeException(sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void getConfigPropertyInfos(boolean i_bGetCachingProperties,
                                       boolean i_bGetProcessingProperties,
                                       Locale i_locale,
                                       IConfigPropertyInfos o_configPropertyInfos) throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // The two flags are forwarded unchecked, including the case where both are false;
                // which properties land in o_configPropertyInfos is decided by the subsystem.
                m_processingSubsystem_v2_1.getConfigPropertyInfos(i_bGetCachingProperties,
                                                                  i_bGetProcessingProperties,
                                                                  i_locale,
                                                                  o_configPropertyInfos);
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2002",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Here a missing subsystem is reported as a checked PSSException, not the runtime
            // exception. Its code PSSWRAPJ2003 differs from the PSSWRAPJ2002 used for a subsystem
            // failure, so logs tell the two cases apart.
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                   "PSSWRAPJ2003",
                                   sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void validateAdminProperty(String i_sPropertyKey,
                                      ConfigValueSource i_eValueSource,
                                      Locale i_locale,
                                      IConfigValidationNode i_configValidationNode) throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // Key, value source and validation node are forwarded unchanged; any validation
                // result comes from the subsystem alone, and its PSSException reaches the caller
                // unaltered.
                m_processingSubsystem_v2_1.validateAdminProperty(i_sPropertyKey,
                                                                 i_eValueSource,
                                                                 i_locale,
                                                                 i_configValidationNode);
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2004 marks an unexpected validation failure.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2004",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Code PSSWRAPJ2005 marks validation attempted with no subsystem.
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                   "PSSWRAPJ2005",
                                   sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void initialize(IProcessingSubsystemHost i_pssHost,
                           Locale i_serverLocale) throws PSSException
    {
        // The locale is stored before the subsystem null check. Even when initialize fails because
        // nothing is wrapped, later error messages then use the requested locale.
        if (null != i_serverLocale)
        {
            // A null argument keeps the previous value, by default the JVM default taken at
            // construction.
            m_serverLocale = i_serverLocale;
        }
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // The stored field, not the argument, is passed on, so the subsystem never gets a
                // null locale. With i_serverLocale null and a JVM default of en_US, the subsystem
                // receives en_US.
                m_processingSubsystem_v2_1.initialize(i_pssHost, m_serverLocale);
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2000; this message already uses the locale just stored.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2000",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Code PSSWRAPJ2001 marks initialize with no subsystem.
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                   "PSSWRAPJ2001",
                                   sMessage);
        }

    }


    /**
     * IProcessingSubsystem
     */
    public void configurationHasChanged() throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // Forwarded as a plain notification. The wrapper keeps no configuration of its
                // own, so nothing is refreshed here and the server locale is unaffected.
                m_processingSubsystem_v2_1.configurationHasChanged();
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2019 marks an unexpected failure while handling the change.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2019",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Code PSSWRAPJ2020 marks the notification sent with no subsystem.
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                   "PSSWRAPJ2020",
                                   sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public boolean processRequestStatic(String i_sProcessingRequestText,
                                 byte[] i_processingRequestData,
                                 Locale i_locale,
                                 StringHolder o_sProcessingResultText,
                                 ByteArrayHolder o_processingResultData,
                                 IAuditEvents o_auditEvents)
    {
        if (null != m_processingSubsystem_v2_1)
        {
            // This method declares no checked exception, so it has no PSSException clause, and
            // every failure of the subsystem leaves as PSSWrapperRuntimeException.
            try {
                // The boolean result comes straight from the subsystem, as does anything it writes
                // into the text, data and audit holders.
                return m_processingSubsystem_v2_1.processRequestStatic(i_sProcessingRequestText,
                                                                       i_processingRequestData,
                                                                       i_locale,
                                                                       o_sProcessingResultText,
                                                                       o_processingResultData,
                                                                       o_auditEvents);
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // The original is kept as the cause, but unlike the PSSException paths no root
                // cause code or localized text is attached.
                throw new PSSWrapperRuntimeException(sMessage, except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // The unchecked exception bypasses PSSException handlers.
            throw new PSSWrapperRuntimeException(sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void interpretProcessing(IDocumentIdentifier i_documentId,
                                    String i_sSingleSignOnKey,
                                    String i_sProcessingRequestText,
                                    byte[] i_processingRequestData,
                                    IInfoObjectPropertyBag i_genericQueryResults,
                                    IInfoObjectPropertyBag i_userQueryResults,
                                    String i_msgFromProcessRequest,
                                    Locale i_locale,
                                    BooleanHolder o_needsMoreInfo,
                                    IInterpretedProcessingRequest o_interpretedProcessingRequest,
                                    StringHolder o_msgForProcessRequest) throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
            // All eleven arguments are passed in the same order. The o_ arguments go through for
            // the subsystem to fill, and i_msgFromProcessRequest is handed in as given.
            m_processingSubsystem_v2_1.interpretProcessing(i_documentId,
                                                           i_sSingleSignOnKey,
                                                           i_sProcessingRequestText,
                                                           i_processingRequestData,
                                                           i_genericQueryResults,
                                                           i_userQueryResults,
                                                           i_msgFromProcessRequest,
                                                           i_locale,
                                                           o_needsMoreInfo,
                                                           o_interpretedProcessingRequest,
                                                           o_msgForProcessRequest);
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2006 marks an unexpected failure while interpreting.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2006",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Code PSSWRAPJ2007 marks interpretation with no subsystem.
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                   "PSSWRAPJ2007",
                                   sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public IDocumentProcessor newDocumentProcessor(String i_dataSetId) throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // The processor is returned as the subsystem made it, not wrapped, so its own
                // calls do not get this class's conversion of failures. A null return is passed
                // through too.
                IDocumentProcessor retDocProcessor = m_processingSubsystem_v2_1.newDocumentProcessor(i_dataSetId);
                return retDocProcessor;
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2008 marks an unexpected failure creating a processor.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2008",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Code PSSWRAPJ2009 marks processor creation with no subsystem.
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                   "PSSWRAPJ2009",
                                   sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public boolean usesGenericCache()
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // The answer is not cached; each call asks the subsystem again.
                boolean bRet = m_processingSubsystem_v2_1.usesGenericCache();
                return bRet;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // This query declares no exceptions, so a caller sees its failure as a
                // RuntimeException rather than a PSSException.
                throw new PSSWrapperRuntimeException(sMessage, except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            throw new PSSWrapperRuntimeException(sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public IProcessingResultCache newProcessingResultCache(String i_sCacheRootDirectory,
                                                           long i_nMaxCacheSize,
                                                           boolean i_bDeleteOnStartup,
                                                           boolean i_bDeleteOnShutdown) throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // Directory, size limit and delete flags are forwarded without validation. For
                // example, a negative i_nMaxCacheSize or a null directory reaches the subsystem
                // unchanged.
                IProcessingResultCache retCache = m_processingSubsystem_v2_1.newProcessingResultCache(i_sCacheRootDirectory,
                                                                                                      i_nMaxCacheSize,
                                                                                                      i_bDeleteOnStartup,
                                                                                                      i_bDeleteOnShutdown);
                // Like the document processor, the cache is returned unwrapped, so its own calls
                // are outside this wrapper's error handling.
                return retCache;
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2010 marks an unexpected failure creating the cache.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2010",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Code PSSWRAPJ2011 marks cache creation with no subsystem.
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                   "PSSWRAPJ2011",
                                   sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public IGenericCacheKeyProvider newGenericCacheKeyProvider() throws PSSException
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // The key provider is returned unwrapped, null included.
                IGenericCacheKeyProvider retKeyProvider = m_processingSubsystem_v2_1.newGenericCacheKeyProvider();
                return retKeyProvider;
            }
            catch (PSSException except) {
                throw except;
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // Code PSSWRAPJ2012 marks an unexpected failure creating the key provider.
                throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                       PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                       "PSSWRAPJ2012",
                                       sMessage,
                                       except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Code PSSWRAPJ2013 marks key provider creation with no subsystem.
            throw new PSSException(PSSException.ErrorCode.INTERNAL,
                                   PSSInternalResourceBundle.getString("InternalError", m_serverLocale),
                                   "PSSWRAPJ2013",
                                   sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void stop()
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // stop declares no exceptions, so a failure while stopping is rethrown unchecked.
                // A caller that runs stop and then shutdown in sequence skips shutdown unless it
                // catches this exception.
                m_processingSubsystem_v2_1.stop();
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                // The cause is kept; no root cause code is attached on this path.
                throw new PSSWrapperRuntimeException(sMessage, except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            throw new PSSWrapperRuntimeException(sMessage);
        }
    }

    /**
     * IProcessingSubsystem
     */
    public void shutdown()
    {
        if (null != m_processingSubsystem_v2_1)
        {
            try {
                // As with stop, any failure leaves unchecked with the original as cause.
                m_processingSubsystem_v2_1.shutdown();
            }
            catch (Throwable except) {
                String sMessage = "Unexpected exception thrown by PSS";
                LOGGER.error(sMessage, except);
                throw new PSSWrapperRuntimeException(sMessage, except);
            }
        }
        else
        {
            String sMessage = "Could not find correct processing subsystem version";
            LOGGER.assertTrue(false, sMessage);
            // Even at shutdown, a missing subsystem raises an exception instead of being silently
            // ignored.
            throw new PSSWrapperRuntimeException(sMessage);
        }
    }

    /**
     * Logger
     */
    private static final ILogger LOGGER = LoggerManager.getLogger("com.torvevia.framework.servers."
                                             + "ras21.processingsubsystem.shared.wrapper.ProcessingSubsystemWrapper");

    /**
     * The field is final and set only in the constructor, so a wrapper built with null stays
     * unusable for its whole life. The static LOGGER above uses a fixed category string, so every
     * instance logs to the same category.
     */
    private final IProcessingSubsystem m_processingSubsystem_v2_1;
}
