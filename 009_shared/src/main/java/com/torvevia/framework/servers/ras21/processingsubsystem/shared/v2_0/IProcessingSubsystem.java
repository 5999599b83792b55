package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.BooleanHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.IntHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IAdminPropertyMap;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IDocumentProcessorProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IInfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IInterpretedProcessingRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided.IProcessingSubsystemHost;

import java.util.Locale;

/**
a processing subsystem, initialized with the host that contains it.
*/
public interface IProcessingSubsystem
{
    /** 
    @param i_locale the locale in which the description is wanted
    */
    public String getLibTypeDescription(
        final boolean i_bIncludeVersion,
        final boolean i_bIncludeType, 
        final Locale i_locale) throws PSSException;

    /**
    fills in the properties of the document processors provided by this subsystem
    @param i_locale allows the subsystem to return locale-specific properties
    */
    public void getDocumentProcessorProperties(
        final Locale i_locale,
        final IDocumentProcessorProperties o_properties) throws PSSException;

    /**
    returns whether auditing is enabled, and the CUID and kind used for auditing.
    */
    public void getAuditingInfo(
        final Locale i_locale,
        final BooleanHolder o_bAuditingEnabled,
        final IntHolder o_nCUID,
        final IntHolder o_nKind) throws PSSException;

    /**
     * Both query strings come back through holders that the caller supplies. The locale is passed
     * in, as with the other getters, so the subsystem may return locale-specific text. Failures
     * are reported as PSSException, not through empty holders.
     */
    public void getInfoStoreQueryStrings(
        final Locale i_locale,
        final StringHolder o_sSingleQuery,
        final StringHolder o_sUseCachePredicateQuery) throws PSSException;

    /**
    informs the processing subsystem about the host that contains it.
    @param i_host the hosting instance
    @param i_locale used for logging and administration text items
    */
    public void initialize(
        final IProcessingSubsystemHost i_host, 
        final Locale i_locale) throws PSSException;

    /**
    tells the subsystem that the config settings have changed.
    */
    public void configurationHasChanged() throws PSSException;

    /** 
    fills in the admin properties supported by the subsystem.
    @param i_bIncludeHidden whether hidden properties are included
    @param i_bIncludeReadOnly whether read-only properties are included
    @param io_properties receives the supported properties
    */
    public void getAvailableAdminProperties(
        final boolean i_bIncludeHidden, 
        final boolean i_bIncludeReadOnly, 
        final IAdminPropertyMap io_properties) throws PSSException;

    /**
    some properties may require validation - return true if ok
    @param o_sErrorMessage and o_sLongDetails are filled with information to aid the user in correcting the problem
    */
    public boolean validateAdminProperty(
        final String i_sPropertyName, 
        final String i_sPropertyValue, 
        final StringHolder o_sErrorMessage, 
        final StringHolder o_sLongDetails) throws PSSException;

    /**
    tell the host how to interpret this request, if possible
    @param i_locale is the locale of the request
    @param i_properties contains properties of the object
    @param i_extraProperties allows specific requests to add additional properties
    @param o_bSupported indicates whether or not this request is supported
    @param o_interpretedRequest receives how the request is to be processed
    @param o_sErrorMessage receives an error message, if any
    @throws PSSException if the subsystem cannot interpret the request
    */
    public void interpretProcessing(
        final IDocumentIdentifier i_documentId,
        final String i_sRequestType, 
        final String i_sRequestName, 
        final byte[] i_arrRequestBuffer,
        final IInfoObjectPropertyBag i_properties,
        final IInfoObjectPropertyBag i_extraProperties,
        final String i_sUserName,
        final Locale i_locale,
        final BooleanHolder o_bSupported,
        final IInterpretedProcessingRequest o_interpretedRequest,
        final StringHolder o_sErrorMessage) throws PSSException;

    /**
    processes a request on the current thread rather than in a separate process.
    @return whether the request was processed successfully
    */
    public boolean processRequestStatic(
        final String i_sRequestType, 
        final byte[] i_arrRequestBuffer,
        final Locale i_locale,
        final StringHolder o_sReturnTypeName,
        final ByteArrayHolder o_arrReturnBuffer, 
        final IAuditEvents i_auditEvents);

    /**
    get the document processor implementation for the request type.
    @throws PSSException if, for any reason, you need to report an error.
    */
    public IDocumentProcessor newDocumentProcessor(final String i_sRequestType) throws PSSException;

    /**
    whether the subsystem uses the generic cache
    */
    public boolean usesGenericCache();

    /**
    get the processing result cache implementation
    @param i_bUseApproximateMatch whether the cache may satisfy a request with an approximate match
    @param i_bManualInvalidatePossible whether cached content may be invalidated manually
    @throws PSSException if for any reason the subsystem cannot provide the cache
    */
    public IProcessingResultCache newProcessingResultCache(
        final String i_sCacheDirectory, 
        final long i_nCacheSize,
        final boolean i_bUseApproximateMatch,
        final boolean i_bManualInvalidatePossible) throws PSSException;

    /**
    get the key provider for the generic cache
    @throws PSSException on failure
    */
    public IGenericCacheKeyProvider newGenericCacheKeyProvider() throws PSSException;

    /**
     * Separate from shutdown, which relinquishes resources. Neither method declares a checked
     * exception, so problems while stopping cannot be reported as PSSException.
     */
    public void stop();

    //relinquish resources when caller is done with object
    public void shutdown();
}
