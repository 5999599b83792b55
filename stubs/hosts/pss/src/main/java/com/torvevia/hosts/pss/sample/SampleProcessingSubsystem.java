// Sample PSS library (a stand-in plug-in the Java adapter loads): processes plain-text documents.
// A request's text is "<operation> [<server-side path>]", the operation one of "upper", "lower",
// "count"; the document is the file the path names, fetched through the host's document file
// cache, or else the request's data, read as UTF-8.
package com.torvevia.hosts.pss.sample;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.TimeSpan;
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
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfos;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigValidationNode;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentFileCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProcessorProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInterpretedProcessingRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProcessingSubsystemHost;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProvidedImplFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Locale;

public class SampleProcessingSubsystem implements IProcessingSubsystem
{
    /** The configuration property the library reads and validates. */
    public static final String MAX_LENGTH = "MaxDocumentLength";
    /** Audit id of a processed document, and of a failure. */
    public static final int AUDIT_PROCESSED = 1001;
    public static final int AUDIT_FAILED = 1002;

    private IProcessingSubsystemHost m_host;
    private IDocumentFileCache m_fileCache;
    private String m_tempDir;
    private int m_maxLength = 1000000;
    private boolean m_caching;
    private boolean m_processing;
    private int m_processed;
    private boolean m_stopped;

    /** The factory method ProcessingSubsystemFactory calls. */
    public static IProcessingSubsystem newProcessingSubsystem()
    {
        return new SampleProcessingSubsystem();
    }

    public String getLibTypeDescription(boolean i_bDoShortDesc, boolean i_bDoLongDesc, Locale i_locale)
    {
        String desc = "Sample text library";
        if (i_bDoLongDesc)
        {
            desc += ": upper-cases, lower-cases and counts the words of plain-text documents";
        }
        return desc + (i_bDoShortDesc ? " (text/plain)" : "");
    }

    public void getDocumentProcessorProperties(Locale i_locale, IDocumentProcessorProperties o_propBag)
    {
        o_propBag.setDocumentType("text/plain");
        o_propBag.setMaxDocumentProcessorsPerOSProcess((short)4);
        o_propBag.setMaxConcurrentRequestsPerDocumentProcessor((short)2);
        o_propBag.setOpenDocumentStageInputChangeFrequency(IDocumentProcessorProperties.InputChangeFrequency.INPUT_NEVER_CHANGES);
        o_propBag.setDataStageInputChangeFrequency(IDocumentProcessorProperties.InputChangeFrequency.INPUT_SOMETIMES_CHANGES);
        o_propBag.setAnalysisStageInputChangeFrequency(IDocumentProcessorProperties.InputChangeFrequency.INPUT_ALWAYS_CHANGES);
        o_propBag.setDocumentChangesOnlyWithInfoObject(true);
        o_propBag.setDocumentProcessorsCanShareData(false);
        o_propBag.setCanProcessRequestsStatically(true);
    }

    public void getAuditingInfo(Locale i_locale, BooleanHolder o_bIsAuditingEnabled, IntHolder o_nAuditingLevel, IntHolder o_nAuditingBatchSize)
    {
        o_bIsAuditingEnabled.set(true);
        o_nAuditingLevel.set(AUDIT_PROCESSED);
        o_nAuditingBatchSize.set(AUDIT_FAILED);
    }

    public void getInfoStoreQueryStrings(Locale i_locale, StringHolder o_sGetAllQuery, StringHolder o_sGetByIDQuey)
    {
        o_sGetAllQuery.set("SI_ID, SI_NAME, SI_FILES");
        o_sGetByIDQuey.set("SI_ID, SI_OWNER");
    }

    public void getConfigPropertyInfos(boolean i_bIsInputPropertiesOnly, boolean i_bIsInputPropertiesDefaultsOnly, Locale i_locale,
                                       IConfigPropertyInfos o_propertyInfos)
    {
        IConfigPropertyInfo info = o_propertyInfos.newConfigPropertyInfo(MAX_LENGTH);
        info.setStoredConfigurationName("SI_MAX_DOCUMENT_LENGTH");
        info.setCommandLineArgumentName("maxDocumentLength");
        info.setRegistryKeyName("Sample\\MaxDocumentLength");
        info.setDefaultValue(info.newConfigPropertyValue(1000000));
        o_propertyInfos.add(info);
    }

    /** A length is valid from 1 to 10,000,000; a change takes effect after a restart. */
    public void validateAdminProperty(String i_sPropertyName, ConfigValueSource i_eValueSource, Locale i_locale,
                                      IConfigValidationNode i_node) throws PSSException
    {
        boolean valid = false;
        if (MAX_LENGTH.equals(i_sPropertyName))
        {
            Integer n = intValue(i_node.getConfigPropertyValue(i_locale), i_locale);
            valid = n != null && n.intValue() >= 1 && n.intValue() <= 10000000;
        }
        i_node.setIsValid(valid, i_locale);
        i_node.setRequiresRestart(valid, i_locale);
    }

    private static Integer intValue(IConfigPropertyValue value, Locale locale) throws PSSException
    {
        try
        {
            if (value instanceof IConfigPropertyValue.IIntValue)
            {
                return Integer.valueOf(((IConfigPropertyValue.IIntValue)value).getValue(locale));
            }
            if (value instanceof IConfigPropertyValue.IStringValue)
            {
                return Integer.valueOf(((IConfigPropertyValue.IStringValue)value).getValue(locale).trim());
            }
        }
        catch (NumberFormatException e)
        {
            // not a number: not valid
        }
        return null;
    }

    public void initialize(IProcessingSubsystemHost i_globalAPI, Locale i_locale) throws PSSException
    {
        m_host = i_globalAPI;
        m_tempDir = m_host.getTemporaryDirectory(i_locale);
        m_caching = m_host.usesCaching(i_locale);
        m_processing = m_host.usesProcessing(i_locale);
        m_fileCache = m_host.getDocumentFileCache(i_locale);
        readConfiguration(i_locale);
    }

    private void readConfiguration(Locale locale) throws PSSException
    {
        IProcessingSubsystemHost.GetConfigPropertyResult res = m_host.getServerConfigProperty(MAX_LENGTH, locale);
        if (res.eValueSource != ConfigValueSource.NO_VALUE && res.configurationNode != null)
        {
            Integer n = intValue(res.configurationNode.getConfigPropertyValue(locale), locale);
            if (n != null)
            {
                m_maxLength = n.intValue();
            }
        }
    }

    public void configurationHasChanged() throws PSSException
    {
        readConfiguration(Locale.getDefault());
    }

    /** A short description of what initialize learnt from the host. */
    public String toString()
    {
        return "temp=" + m_tempDir + " caching=" + m_caching + " processing=" + m_processing + " maxLength=" + m_maxLength
            + " processed=" + m_processed + " stopped=" + m_stopped;
    }

    /** Counts are cheap: "count" requests are answered statically, the others need a processor. */
    public boolean processRequestStatic(String i_sDocumentIDString, byte[] i_oDocument, Locale i_locale, StringHolder o_sNewMIMEType,
                                        ByteArrayHolder o_oNewDocument, IAuditEvents o_auditContainer)
    {
        if (!"count".equals(operation(i_sDocumentIDString)))
        {
            return false;
        }
        try
        {
            o_sNewMIMEType.set("text/plain");
            o_oNewDocument.set(apply("count", readDocument(i_sDocumentIDString, i_oDocument, null, i_locale)));
            o_auditContainer.add(auditEvent(AUDIT_PROCESSED, "count"));
        }
        catch (PSSException e)
        {
            return false;
        }
        return true;
    }

    static String operation(String requestText)
    {
        int space = requestText.indexOf(' ');
        return space < 0 ? requestText : requestText.substring(0, space);
    }

    byte[] apply(String operation, byte[] document) throws PSSException
    {
        if (document.length > m_maxLength)
        {
            throw new PSSException(PSSException.ErrorCode.FAILURE, "The document is longer than " + m_maxLength + " bytes",
                "SAMPLE0001", "document too long");
        }
        String text = new String(document, StandardCharsets.UTF_8);
        String result;
        if ("upper".equals(operation))
        {
            result = text.toUpperCase(Locale.ROOT);
        }
        else if ("lower".equals(operation))
        {
            result = text.toLowerCase(Locale.ROOT);
        }
        else if ("count".equals(operation))
        {
            String trimmed = text.trim();
            result = String.valueOf(trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length);
        }
        else
        {
            throw new PSSException(PSSException.ErrorCode.FAILURE, "Unknown operation " + operation, "SAMPLE0002", "unknown operation");
        }
        synchronized (this)
        {
            m_processed++;
        }
        return result.getBytes(StandardCharsets.UTF_8);
    }

    IAuditEvents auditEventsFactory() throws PSSException
    {
        return m_host.getProvidedImplFactory(Locale.getDefault()).newAuditEvents();
    }

    IAuditEvent auditEvent(int id, String detail) throws PSSException
    {
        IProvidedImplFactory factory = m_host.getProvidedImplFactory(Locale.getDefault());
        IAuditEvent event = factory.newAuditEvent();
        event.setAuditIdentifier(id);
        IAuditEvent.IAuditDetails details = factory.newAuditDetails();
        IAuditEvent.IAuditDetail d = factory.newAuditDetail();
        d.setDetailType(1);
        d.setDetailValue(detail);
        details.add(d);
        event.setAuditDetails(details);
        return event;
    }

    /** The request text is the operation; an unknown one is a fatal error for the request. */
    public void interpretProcessing(IDocumentIdentifier i_documentID, String i_sCGSalt, String i_sInputMimeType,
                                    byte[] i_arrPreprocessedContents, IInfoObjectPropertyBag i_populatedOriginalPropertyBag,
                                    IInfoObjectPropertyBag i_originalPropertyBag, String i_sPasskey, Locale i_locale,
                                    BooleanHolder o_bWillInterpretFinderQuery, IInterpretedProcessingRequest o_requestProperties,
                                    StringHolder o_sIsFatalError) throws PSSException
    {
        String operation = operation(i_sInputMimeType);
        byte[] document = readDocument(i_sInputMimeType, i_arrPreprocessedContents, null, i_locale);
        StringPropertyBag open = new StringPropertyBag();
        open.setProperty("document", i_sInputMimeType.substring(operation.length()).trim());
        open.setProperty("operation", operation);
        o_requestProperties.setOpenDocumentProperties(open);
        StringPropertyBag data = new StringPropertyBag();
        data.setProperty("length", String.valueOf(document.length));
        data.setProperty("key", cacheKey(operation, document));
        o_requestProperties.setDataProperties(data);
        o_requestProperties.setAnalysisProperties(new StringPropertyBag());
        o_requestProperties.setIsRefreshRequest("count".equals(operation));
        o_requestProperties.setClientSupportsCaching(m_caching);
        o_requestProperties.setFailureAuditIdentifier(AUDIT_FAILED);
        o_bWillInterpretFinderQuery.set(false);
        if (!"upper".equals(operation) && !"lower".equals(operation) && !"count".equals(operation))
        {
            o_sIsFatalError.set("Unknown operation " + operation);
        }
    }

    public IDocumentProcessor newDocumentProcessor(String i_sPasskey)
    {
        return new SampleDocumentProcessor(this, i_sPasskey);
    }

    /**
     * The document: the server-side file the request text names, read through the host's file
     * cache (its versions go into the result, if any), or else the request data.
     */
    byte[] readDocument(String requestText, byte[] data, IInternalInfrastructureResult result, Locale locale) throws PSSException
    {
        String path = requestText.substring(operation(requestText).length()).trim();
        if (path.length() == 0)
        {
            return data;
        }
        String localKey = m_fileCache.getFile(path, false, new TimeSpan(60000), locale);
        try
        {
            m_fileCache.touchFile(localKey, new TimeSpan(120000), locale);
            IDocumentFileCache.FileProperties props = m_fileCache.getFileProperties(localKey, locale);
            if (result != null)
            {
                result.setOpenDocumentStageInputVersion(String.valueOf(m_fileCache.getLatestFileTimestamp(path, locale).getTime()));
                result.setDataStageInputVersion(String.valueOf(props.realTimestamp.getTime()));
            }
            return Files.readAllBytes(Paths.get(props.sLocalFilePath));
        }
        catch (java.io.IOException e)
        {
            throw new PSSException(PSSException.ErrorCode.FAILURE, "Cannot read " + path, "SAMPLE0003", e.getMessage(), e);
        }
        finally
        {
            m_fileCache.releaseFile(localKey, true, locale);
        }
    }

    IDocumentProperties newDocumentProperties(int length) throws PSSException
    {
        IDocumentProperties props = m_host.getProvidedImplFactory(Locale.getDefault()).newDocumentProperties();
        props.setAllowsSharing(true);
        props.setRefreshIntervalInSeconds(60);
        StringPropertyBag bag = new StringPropertyBag();
        bag.setProperty("length", String.valueOf(length));
        props.setPropertyBag(bag);
        return props;
    }

    public boolean usesGenericCache()
    {
        return true;
    }

    public IProcessingResultCache newProcessingResultCache(String i_sCacheName, long i_nCacheSizeInBytes, boolean i_bIsUnlimitedTimeCache,
                                                           boolean i_bIsCacheCaseSensitive)
    {
        return new SampleResultCache(i_nCacheSizeInBytes);
    }

    /** The key of a request: its operation and a SHA-1 hash of its document. */
    public IGenericCacheKeyProvider newGenericCacheKeyProvider()
    {
        return new IGenericCacheKeyProvider()
        {
            public String getKey(String i_sPasskey, byte[] i_arrDocumentIdentifier, Locale i_locale) throws PSSException
            {
                return cacheKey(operation(i_sPasskey), readDocument(i_sPasskey, i_arrDocumentIdentifier, null, i_locale));
            }
        };
    }

    static String cacheKey(String operation, byte[] document)
    {
        try
        {
            StringBuilder sb = new StringBuilder(operation).append(':');
            for (byte b : MessageDigest.getInstance("SHA-1").digest(document))
            {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        catch (java.security.NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void stop()
    {
        m_stopped = true;
    }

    public void shutdown()
    {
        m_stopped = true;
    }
}
