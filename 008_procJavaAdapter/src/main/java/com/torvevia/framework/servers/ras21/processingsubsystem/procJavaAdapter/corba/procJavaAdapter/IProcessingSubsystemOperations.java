package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public interface IProcessingSubsystemOperations
{

    /**
     * Gets the type of this subsystem.
     *
     * @param forDocument Used to determine if this lib type is for documents
     * @param forReport Used to determine if this lib type is for report
     * @param libName the name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @return The requested subsystem info.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public java.lang.String getLibTypeDescription(boolean forDocument, boolean forReport,
            java.lang.String libName) throws PSSAdapterException;

    /**
     * Gets the requirements for document processor instances.
     *
     * @param libName the name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param result a holder that will contain the resulting document processor requirements.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public void getDocumentProcessorProperties(java.lang.String libName,
            DocumentProcessorPropertiesHolder result) throws PSSAdapterException;

    /**
     * Gets info regarding if the processing subsystem requires auditing, what level of
     * auditing is required, and how many queries should be collected per audit block.
     *
     * @param libName the name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param secondanyAuditingRequired holder to the boolean this service will use to indicate
     * if the processing subsystem needs to have auditing occur.
     * @param secondaryAuditingLevelRequired holder to the auditing level this service will use
     * to indicate the level of auditing the processing subsytem needs for logging.
     * @param secondaryAuditCollectQueryCount holder to the int this service will use to
     * indicate the number of queries the processing subsystem needs to have collected per
     * audit block.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public void getAuditingInfo(java.lang.String libName,
            BooleanHolder secondanyAuditingRequired,
            IntHolder secondaryAuditingLevelRequired,
            IntHolder secondaryAuditCollectQueryCount) throws PSSAdapterException;

    /**
     * Return the query's that this processing subsystem will use when trying to get
     * information out of an InfoStore.
     *
     * @param libName the name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param sqlPlusFilter holder for the query filter string that the processing subsystem is
     * going to use when making InfoStore SQL queries.
     * @param webiSpec holder for the webi spec string that the processing subsystem is
     * going to use.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public void getInfoStoreQueryStrings(java.lang.String libName,
            StringHolder sqlPlusFilter,
            StringHolder webiSpec) throws PSSAdapterException;

    /**
     * Initializes a processing subsystem. <BR>
     * NOTE: libName is that name that should be used for reporting purposes. A unique name
     * for a given configuration, NOT the actual path & file.
     *
     * @param host The host the Processor Subsystem can use as a libhost for any support
     * services it may need.
     * @param libName the name the library should use for reporting purposes.
     * @throws PSSAdapterException if unable to initialize this subsystem
     *
     */
    public void initialize(IProcessingSubsystemHost host,
            java.lang.String libName) throws PSSAdapterException;

    /**
     * Notification the config information about the subsystem has changed. It's up to the
     * subsystem to decide if it needs to react to this by reloading config info, clearing
     * caches, etc.
     *
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public void configurationHasChanged() throws PSSAdapterException;

    /**
     * Gets reflection of the config properties that can be edited for a certain type of subsystem.
     * This is NOT a description of the data currently in the config properties, but a description
     * of how the props could/should be displayed and edited.
     *
     * @param forDocument Used to determine if this lib type is for documents
     * @param forReport Used to determine if this lib type is for reports
     * @param libName the name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param reflection holder for the reflection string.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public void getConfigPropertyInfos(boolean forDocument, boolean forReport,
            java.lang.String libName, StringHolder reflection) throws PSSAdapterException;

    /**
     * Validates the configuration properties.
     *
     * @param libName the name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param newProperties the properties to validate.
     * @param currentPathName name of the property currently being edited.
     * @param newPropertiesAsSourceString holder for a string reflecting the newProperties in
     * their source format.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public void validateConfigProperty(java.lang.String libName,
            ValueSource newProperties, java.lang.String currentPathName,
            StringHolder newPropertiesAsSourceString) throws PSSAdapterException;

    /**
     * Asks the Processing Subsystem to process the given document statically.
     *
     * @param libName name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param request the instructions and data this library is to work with to process a
     * document. Details of this data are agreed to by the caller and this lib
     * @param mimeType the mime type of the document.
     * @return true if processing was handled, false if it wasn't.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public boolean processRequestStatic(java.lang.String libName,
            byte[] request,
            java.lang.String mimeType,
            BooleanHolder serverSideAuditingOccurred,
            StringHolder clientPropertiesDocument,
            StringHolder streamName,
            BinaryBufferHolder responseContent,
            AuditEventsHolder secondaryAuditEvents) throws PSSAdapterException;

    /**
     * Gets the settings the subsystem wants for processing the given document in the given
     * environment.
     *
     * @param docID the ID for the document that the interpretation will be done for.
     * @param libName name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param mimeType the mime type of the document that the interpretation is being asked for.
     * @param request is passed in so that the document processor can be given request specific
     * settings.
     * @param isStatic true if interprete processing is being requested specifically for static
     * processing.
     * @param isDownload if true this instructs the document processor that the request may be
     * for a download.
     * @param ratSettingsPropDoc preset settings that the subsystem may use.
     * @param isTimedOut If true, the requester wants to know the rules so it can determine
     * what is needed to be done to handle the timeout.
     * @param clientPropertiesDoc properties of the client.
     * @param streamName a user friendly name any queries done to any external system for
     * processing this document
     * @param result holder for the processor instructions.
     * @param hasMoreData holder for to indicate if processing should go another round.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public void interpretProcessing(DocumentIdentifier docID,
            java.lang.String libName,
            java.lang.String mimeType,
            byte[] request,
            boolean isStatic,
            InfoObjectPropertyBag requestPropDoc,
            boolean isDownload,
            InfoObjectPropertyBag ratSettingsPropDoc,
            boolean isTimedOut,
            java.lang.String clientPropertiesDoc,
            java.lang.String streamName,
            BooleanHolder verifyPageNumbers,
            StringHolder primaryAuditRequest,
            BooleanHolder pageCountKnown,
            InterpretedProcessingRequestHolder result,
            BooleanHolder hasMoreData,
            StringHolder sourceUserName) throws PSSAdapterException;

    /**
     * Notification from the Adapter Host the object is about to become unused, and thus
     * should free any resources it doesn't each to reclaim.
     *
     * @param isContentProcessor if true, the object is a file procesor, otherwise its a
     * request processor.
     * @param libName name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param mimeType the mime type of the document
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public void requestIsFinished(boolean isContentProcessor,
            java.lang.String libName,
            java.lang.String mimeType) throws PSSAdapterException;

    /**
     * Creates a new DocumentProcessor.
     *
     * @param libName the name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @return new document processor.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public IDocumentProcessor newDocumentProcessor(java.lang.String libName)
            throws PSSAdapterException;

    /**
     * Does this processing subsystem have support for of caching data using the generic
     * cache mechanism.
     *
     */
    public boolean usesGenericCache();

    /**
     * Gets a new IProcessingResultCache.
     *
     * @param libName the name of the library that needs to be loaded and queried for this
     * subsystem's information.
     * @param inMemoryResultLimitMB The in memory result size limit.
     * @param usePersistentStorage use the PersistentStorage mechanism for this cache
     * instance.
     * @param persistentResultsOnly the cache will only be storing results in the
     * persistent storage mechanism.
     * @return a cache object to be used for all caching done internal to this object.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public IProcessingResultCache newProcessingResultCache(java.lang.String libName,
            long inMemoryResultLimitMB,
            boolean usePersistentStorage,
            boolean persistentResultsOnly) throws PSSAdapterException;

    /**
     * Gets a new generic cache key provider.
     *
     * @return the new provider.
     * @throws PSSAdapterException if unable to retrieve this subsystem and/or if there is an
     * error in the use of this service.
     *
     */
    public IGenericCacheKeyProvider newGenericCacheKeyProvider() throws PSSAdapterException;

    /**
     * Tells the Subsystem to prepare for shutdown.
     *
     */
    public void stop();

    /**
     * Tells the Subsystem to shutdown.
     *
     */
    public void shutdown();

} // interface IProcessingSubsystemOperations
