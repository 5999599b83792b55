/*
 * Read-only view of an incoming request. It carries the locale, a trace id, the document
 * identifier, a temporary file name, serialized user and server sessions, and two query-result
 * property bags. It also carries flags that choose what to extract or refresh for each stage, a
 * magic key, a request-state cookie and the user-rights array.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import java.util.Locale;

public interface IInternalInfrastructureRequest
{
	Locale getLocale();
	long getRequestTraceIdentifier();
		
	IDocumentIdentifier getDocumentIdentifier();
	String getTemporaryDocumentFileName();
	
	/**
	 * The serialized user session.
	 */
    String getSerializedUserSession();
    String getSerializedServerSession();	
    
	IInfoObjectPropertyBag getGenericQueryResults();
	IInfoObjectPropertyBag getUserQueryResults();

	boolean getIsExtractPropertiesRequest();

	/**
	 * These extract flags line up by name with the input versions, document properties and
	 * user-specific property that IInternalInfrastructureResult can carry back.
	 */
	boolean getExtractLatestInfo();	
	boolean getExtractOpenDocumentStageInputVersion();
	boolean getExtractDataStageInputVersion();
    boolean getExtractAnalysisStageInputVersion();
    boolean getExtractDocumentProperties();
    boolean getExtractUserSpecificProperty();
   
	String getMagicKey();
	String getRequestStateCookie();

	int[] getUserRightsArray();
    
    boolean getUseSavedData();
    
    boolean getRefreshStageOpenDocument();
    boolean getRefreshStageData();
    boolean getRefreshStageAnalysis();	
}
