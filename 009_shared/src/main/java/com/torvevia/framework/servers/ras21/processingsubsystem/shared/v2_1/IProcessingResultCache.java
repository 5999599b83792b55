package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;

/**
 * A cache of processing results.
 *
 * @see IProcessingSubsystem#newProcessingResultCache
 */
public interface IProcessingResultCache
{
    /**
     * Looks up the given input request in the cache.  If it is found,
     * the cached response document along with the corresponding
     * information is copied into the respective output parameters.
     * 
     * @param i_internalRequest the current internal request
     *    information.
     * @param i_sPasskey input param, read only.
     * @param i_arrDocumentIdentifier the document identifier.
     * @param i_sMimeType input param, read only.
     * @param i_sKey input param, read only.
     * @param i_infraExtraInfoResult the internal infrastructure result.
     * @param o_sOutMimeType output param.
     * @param o_arrContents output param, the cached document.
     * @return <code>true</code> if the response is in the cache, else
     *    <code>false</code>.
     * @throws PSSException if the lookup fails.
     * @see IGenericCacheKeyProvider
     * @see #add
     */
    public boolean lookup(
        IInternalInfrastructureRequest i_internalRequest,
        String i_sPasskey,      
        byte[] i_arrDocumentIdentifier,
        String i_sMimeType,
        String i_sKey,
        IInternalInfrastructureResult i_infraExtraInfoResult,
        StringHolder o_sOutMimeType,
        ByteArrayHolder o_arrContents)
    throws PSSException;
    // -----------------------------------------------------------------

    /**
     * Adds a resultant document to the cache.
     * <p>
     * @param i_internalRequest the current internal request.
     * @param i_sPasskey input param, read only    
     * @param i_arrDocumentIdentifier the document identifier
     * @param i_sMimeType input param, read only.
     * @param i_sKey input param, read only, the stem of the cache key.
     * @param i_infraResult the end result information.
     * @param i_sOutMimeType the MIME type for the resulting document.
     * @param i_arrResultContents the resulting document contents.
     * @param i_sOutFileName the new file name suggestion for the
     *    browser.
     * @param i_arrExtraOutputDocument an extra output document.
     * @throws PSSException if the document cannot be added.
     * @see #lookup
     */
    public void add(
        IInternalInfrastructureRequest i_internalRequest,
        String i_sPasskey,      
        byte[] i_arrDocumentIdentifier,
        String i_sMimeType,
        String i_sKey,
     	  IInternalInfrastructureResult i_infraResult,
     	  String i_sOutMimeType,
     	  byte[] i_arrResultContents,
     	  String i_sOutFileName,
        byte[] i_arrExtraOutputDocument)
    throws PSSException;

    // --------------------------------------------------------------------------

    /**
     * Checks to see if the key is in the cache or not.
     * <p>
     * @param i_sKey the key to check.
     * @return true if the object already exists,
     *   or false if it does not exist.
     * @see #add
     */
    public boolean exists(String i_sKey);

    // --------------------------------------------------------------------------

    /**
     * Approximates the cache key for the given request.
     * 
     * @param i_internalRequest the current internal request.
     * @param i_Passkey the passkey
     * @param i_arrDocument the document
     * @param i_sMimeType the mime type of the document
     * @return the approximate key.
     * @throws PSSException if a key cannot be generated.
     */
    public String approximateKey(
        IInternalInfrastructureRequest i_internalRequest,
        String i_Passkey,
        byte[] i_arrDocument,
        String i_sMimeType)
    throws PSSException;

    /**
     * Returns the hit rate for the processing result cache.
     * @return the hit rate of the processing result cache.
     */
    public double getHitRate( );

    // --------------------------------------------------------------------------

    /**
     * Returns the usage rate for the processing result cache.
     * @return the usage rate of the processing result cache.
     */
    public double getUsageRate( );

    // --------------------------------------------------------------------------

    /**
    * Shuts down the processing result cache.
    */
    public void shutdown();

    // --------------------------------------------------------------------------
}
