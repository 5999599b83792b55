/*
 * Mutable result of a request, each value with a getter and setter. It holds flags for background
 * work and for failure of the request or of the document processor, along with the request-state
 * cookie and the input versions of the open document, data and analysis stages. It also holds the
 * user-specific and document properties, a freshness flag, the processor's willingness to be
 * closed, and the audit events to record.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

public interface IInternalInfrastructureResult
{
    void setIsWorkingInBackground(
        boolean value);
    boolean getIsWorkingInBackground();

    
    /**
     * Matches getRequestStateCookie on IInternalInfrastructureRequest, which carries a cookie
     * under the same name.
     */
    void setRequestStateCookie(
        String value);
    String getRequestStateCookie();
    
	void setOpenDocumentStageInputVersion(
		String value);
	String getOpenDocumentStageInputVersion();

	
	void setDataStageInputVersion(
		String value);
	String getDataStageInputVersion();
    
    
    void setAnalysisStageInputVersion(
        String value);
    String getAnalysisStageInputVersion();

    
    void setUserSpecificProperty(
        String value);
    String getUserSpecificProperty();

    
    void setDocumentProperties(
        IDocumentProperties value);
    IDocumentProperties getDocumentProperties();

    
    void setClientCouldGetDesiredDataFreshness(
        boolean value);
    boolean getClientCouldGetDesiredDataFreshness();

    
    void setDocumentProcessorIsWillingToBeClosed(
        boolean value);
    boolean getDocumentProcessorIsWillingToBeClosed();

    
    void setRequestHasFailed(
        boolean value);
    boolean getRequestHasFailed();
    
    
    void setDocumentProcessorHasFailed(
        boolean value);
    boolean getDocumentProcessorHasFailed();
    
    
    /**
     * The events are built from the IAuditEvents and IAuditEvent types, whose instances the
     * provided factory creates.
     */
    void setAuditEvents(
        IAuditEvents value);
    IAuditEvents getAuditEvents();
    
}
