package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1;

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
 * A processing subsystem, which interprets requests and creates the
 * document processors and caches that handle them.
 */
public interface IProcessingSubsystem 
{
    /**
    * Returns a short and/or long description of the library type.
    */
    public String getLibTypeDescription(
        boolean i_bDoShortDesc,
        boolean i_bDoLongDesc,
        Locale i_locale)
    throws PSSException;
    // -----------------------------------------------------------------

    /**
     * Fills in the document processor properties.
     */
    public void getDocumentProcessorProperties(
        Locale i_locale, 
        IDocumentProcessorProperties o_propBag)
    throws PSSException;
    // -----------------------------------------------------------------    

    /**
     * Gets auditing information.
     *
     * @param i_locale the locale
     * @param o_bIsAuditingEnabled whether auditing is enabled
     * @param o_nAuditingLevel the auditing detail level
     * @param o_nAuditingBatchSize the auditing batch size
     * @throws PSSException if the audit info cannot be obtained.
     */
    public void getAuditingInfo(
        Locale i_locale,
        BooleanHolder o_bIsAuditingEnabled,
        IntHolder o_nAuditingLevel,
        IntHolder o_nAuditingBatchSize)
    throws PSSException;

    // -----------------------------------------------------------------    

    /**
     * Gets the InfoStore query strings.
     */

    public void getInfoStoreQueryStrings(
        Locale i_locale,
        StringHolder o_sGetAllQuery,
        StringHolder o_sGetByIDQuey)
    throws PSSException;
    // -----------------------------------------------------------------

    /**
     * Describes the configuration properties.
     *
     * @param i_bIsInputPropertiesOnly whether only the input
     *    properties are wanted
     * @param i_bIsInputPropertiesDefaultsOnly whether only the
     *    input property defaults are wanted
     * @param i_locale the locale
     * @param o_propertyInfos receives the property infos
     * @throws PSSException if the property infos cannot be obtained.
     */

    public void getConfigPropertyInfos(
        boolean i_bIsInputPropertiesOnly,
        boolean i_bIsInputPropertiesDefaultsOnly,
        Locale i_locale, 
        IConfigPropertyInfos o_propertyInfos)
    throws PSSException;
    // -----------------------------------------------------------------

    /**
    * Validates an administrative configuration property.
    */

    public void validateAdminProperty(
        String i_sPropertyName,
        ConfigValueSource i_eValueSource,
        Locale i_locale,
        IConfigValidationNode i_configValidationNode)
    throws PSSException;
    /**
     * Initializes the processing subsystem with its host.
     */
    public void initialize(
        IProcessingSubsystemHost i_globalAPI,
        Locale i_locale)
    throws PSSException;

    // -----------------------------------------------------------------

    /**
     * Lets this instance know that a configuration
     * change has happened.
     */

    public void configurationHasChanged() 
    throws PSSException;
    // -----------------------------------------------------------------

    /**
     * Processes a static request.
     */ 
    public boolean processRequestStatic(
        String i_sDocumentIDString,
        byte[] i_oDocument,
        Locale i_locale,
        StringHolder o_sNewMIMEType,
        ByteArrayHolder o_oNewDocument,
        IAuditEvents o_auditContainer) ;
    // -----------------------------------------------------------------

    /**
     * Interprets a processing request.
     *
     * @param i_documentID the document identifier
     * @param i_sCGSalt the salt
     * @param i_sInputMimeType the mime type of the input document
     * @param i_arrPreprocessedContents the preprocessed document contents
     * @param i_populatedOriginalPropertyBag the populated original
     *    property bag
     * @param i_originalPropertyBag the original property bag
     * @param i_sPasskey the passkey
     * @param i_locale the locale of the originating user.
     * @param o_bWillInterpretFinderQuery output flag
     * @param o_requestProperties receives the interpreted request
     * @param o_sIsFatalError output error string
     **/
    public void interpretProcessing( 
        IDocumentIdentifier i_documentID,
        String i_sCGSalt, 
        String i_sInputMimeType,
        byte[] i_arrPreprocessedContents,
        IInfoObjectPropertyBag i_populatedOriginalPropertyBag,
        IInfoObjectPropertyBag i_originalPropertyBag,
        String i_sPasskey,      
        Locale i_locale,
        BooleanHolder o_bWillInterpretFinderQuery,
        IInterpretedProcessingRequest o_requestProperties,
        StringHolder o_sIsFatalError)
    throws PSSException;
    // -----------------------------------------------------------------

    /**
     * Creates a new document processor.
     * 
     * @see IDocumentProcessor
     * @throws PSSException
     */

    public IDocumentProcessor newDocumentProcessor(String i_sPasskey)
      throws PSSException;

    // ----------------------------------------------------------------- 

    /**
     * Returns whether the processing subsystem uses the generic cache.
     * @return <code>true</code> to use the generic cache, else
     *   <code>false</code>.
     */

    public boolean usesGenericCache( );
    // ----------------------------------------------------------------- 

    /**
    * Creates a new processing result cache.
    *
    * @param i_sCacheName the cache name
    * @param i_nCacheSizeInBytes the cache size in bytes
    * @param i_bIsUnlimitedTimeCache whether the cache entries live
    *    without time limit
    * @param i_bIsCacheCaseSensitive whether the cache is case sensitive
    * @return the new processing result cache
    * @throws PSSException if the cache cannot be created.
    * @see IProcessingSubsystem#newGenericCacheKeyProvider
    */

    public IProcessingResultCache newProcessingResultCache(
        String i_sCacheName,
        long i_nCacheSizeInBytes,
        boolean i_bIsUnlimitedTimeCache,
        boolean i_bIsCacheCaseSensitive )
    throws PSSException;

    // ----------------------------------------------------------------- 

    /**
    * @return a new generic cache key provider.
    * @throws PSSException if the provider cannot be created.
    */ 

    public IGenericCacheKeyProvider newGenericCacheKeyProvider( ) 
    throws PSSException;

    /**
     * Stops any additional processing for the processing subsystem.
     * @see #shutdown
     */
    public void stop();
    // ----------------------------------------------------------------- 

    /**
    * Shuts down the processing subsystem.
    */

    public void shutdown();
    // ----------------------------------------------------------------- 
}
