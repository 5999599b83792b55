/*
 * Write-only target for a request's interpreted parts. It takes property bags for the open
 * document, data and analysis stages and for user-specific saved and live data, plus modification
 * text and history for data and analysis. It also takes refresh, save and save-as flags with a
 * save-as identifier, caching support, a failure audit id and the checked user rights.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringPropertyBag;

public interface IInterpretedProcessingRequest
{
	void setOpenDocumentProperties(
		StringPropertyBag value);
	
	void setDataProperties(
		StringPropertyBag value);
	
	void setAnalysisProperties(
			StringPropertyBag value);

	void setDataModifications(
		String Value);
	
	void setDataModificationHistory(
		String value);
    
    void setAnalysisModifications(
        String value);
    
    void setAnalysisModificationHistory(
        String value);
	
	void setDataModificationsExist(
		boolean value);
		
	void setUserSpecificSavedDataProperties(
		StringPropertyBag value);
	
	void setUserSpecificLiveDataProperties(
		StringPropertyBag value);
	
	void setIsRefreshRequest(
		boolean value);
	
	void setIsSaveRequest(
		boolean value);
	
	void setIsSaveAsRequest(
		boolean value);

    void setSaveAsDocumentIdentifier(
            IDocumentIdentifier value);
    
    void setClientSupportsCaching(
        boolean value);
    
    void setFailureAuditIdentifier(
    		int value);
	
	void setCheckedUserRights(
			int[] value);
    	
}
