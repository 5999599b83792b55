package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

/**
 * <p>
 * The IInternalInfrastructureResult interface represents the result of a complete infrastructure call, including all extract doc info operations and
 * saves.
 * </p>
 *
 * <p>Meta data: {"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"single",
 * "receiverThreadUsage":"single",
 * "locale":"n/a",
 * "criticality":"end-user",
 * "singularity":"process"
 * }</p>
 *   
 */
  
public interface IInternalInfrastructureResult
{

    /**
     * Sets if the document processor is working in background
     */
     
    void setIsWorkingInBackground( boolean i_boolValue );  

    /**
     * Returns if the document processor is working in background
     */
     
    boolean getIsWorkingInBackground();  

    /**
     * Sets the key of the request state associated with an earlier unfinished request
     */
     
    void setRequestStateCookie( String i_sKey );  

    /**
     * Returns the key of the request state associated with an earlier unfinished request
     */
     
    String getRequestStateCookie();  

    /**
     * A version of the open document stage version. The open document stage version is a version based on versions of open document dependents.
     */

    void setOpenDocumentStageInputVersion( String i_sOpenDocumentStageVersion );

    /**
     * Gets the open document stage version. 
     */
     
    String getOpenDocumentStageInputVersion();
    
    /**
     * A version of the data stage version. The data stage version is a version based on versions of data provider dependents.
     */

    void setDataStageInputVersion( String i_sDataStageVersion );

    /**
     * Gets the data stage version
     */
     
    String getDataStageInputVersion();
    
    /**
     * A version of the analysis stage version. The analysis stage version is a version based on versions of analysis object dependents.
     */

    void setAnalysisStageInputVersion( String i_sAnalysisStageVersion );

    /**
     * Gets the analysis stage version
     */
     
    String getAnalysisStageInputVersion();

    /**
     * Sets a user specific property.
     */
     
    void setUserSpecificProperty( String i_sUserSpecificProperty );

    /**
     * Returns the user specific property.
     */
     
    String getUserSpecificProperty();

    /**
     * Sets the document properties.
     */
     
    void setDocumentProperties( IDocumentProperties i_documentProperties );

    /**
     * Returns the document properties.
     */
     
    IDocumentProperties getDocumentProperties();

    /**
     * Sets the value for the flag that determines if the document processor is willing to be closed.
     */

    public void setDocumentProcessorIsWillingToBeClosed( boolean i_bDocumentProcessorIsWillingToBeClosed );

    /**
     * Gets the value for the flag that determines if the document processor is willing to be closed.
     */

    public boolean getDocumentProcessorIsWillingToBeClosed();
    
    /**
     * Sets the value for the flag that determines if a request has failed.
     *
     * Once it has, a document processor is usually discarded.
     *
     * The caller may have to discard the document processor from its queue of open document processors in progress,
     * or request advice on the procedure to follow from ANOTHER entity in the processing chain.
     */

    public void setRequestHasFailed( boolean i_bRequestHasFailed );

    /**
     * Gets the value for the flag that determines if a request has failed.
     * Once it has, a document processor is usually discarded.
     */

    public boolean getRequestHasFailed();

    /**
     * Sets the value for the flag that determines if the documents returned from a request is somehow corrupt.
     *
     * True - can never be used again.  False - can be used.
     *
     * This allows the infrastructure to determine if the document file cache file associated with the request is bad.
     */

    public void setDocumentProcessorHasFailed( boolean i_bDocumentProcessorHasFailed );

    /**
     * Gets the document file corruption flag
     */

    public boolean getDocumentProcessorHasFailed();

    /**
     * Sets audit events
     */

    void setAuditEvents( IAuditEvents i_auditEvents );

    /**
     * Returns audit events
     */
    
    IAuditEvents getAuditEvents();

};  // IInternalInfrastructureResult
