/*
 * Plain IDL data structure carrying one request's locale, trace number, document reference,
 * session strings, two query-result bags with their flags, extraction flags, user rights and
 * refresh-stage flags. It holds public fields only and has no behaviour beyond its two
 * constructors.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class InternalInfrastructureRequest
	implements IDLEntity
{        
	public String sLocale;
	public int nRequestTraceIdentifier;
	public DocumentIdentifier documentIdentifier;
	public String sTemporaryFileName;
	public String sSerializedUserSession;
	public String sSerializedServerSession;
	public boolean bHasGenericQueryResults;
	/**
	 * Nothing in this class ties bHasGenericQueryResults to this field; each is set independently.
	 */
	public InfoObjectPropertyBag genericQueryResults;
	public boolean bHasUserQueryResults;
	/**
	 * Like genericQueryResults, this field is set independently of its bHasUserQueryResults flag.
	 */
	public InfoObjectPropertyBag userQueryResults;
	public boolean bIsExtractPropertiesRequest;
	public boolean bExtractLatestInfo;
	public boolean bExtractOpenDocumentInputVersion;
	public boolean bExtractDataInputVersion;
	public boolean bExtractAnalysisInputVersion;
	public boolean bExtractDocumentProperties;
	public boolean bExtractUserSpecificProperty;
	public String sMagicKey;
	public String sRequestStateCookie;
	public int[] arrUserRights;
	public boolean bUseSavedData;
	public boolean bRefreshStageOpenDocument;
	public boolean bRefreshStageData;
	public boolean bRefreshStageAnalysis;

	/**
	 * Leaves every reference field null, the int at 0 and every boolean false.
	 */
	public InternalInfrastructureRequest()
	{
	} 

	/**
	 * Assigns each argument to the field of the same name, in declaration order; no argument is
	 * checked or copied.
	 */
	public InternalInfrastructureRequest(
		String sLocale,
		int nRequestTraceIdentifier,
		DocumentIdentifier documentIdentifier,
		String sTemporaryFileName,
		String sSerializedUserSession,
		String sSerializedServerSession,
		boolean bHasGenericQueryResults,
		InfoObjectPropertyBag genericQueryResults,
		boolean bHasUserQueryResults,
		InfoObjectPropertyBag userQueryResults,
		boolean bIsExtractPropertiesRequest,
		boolean bExtractLatestInfo,
		boolean bExtractOpenDocumentInputVersion,
		boolean bExtractDataInputVersion,
		boolean bExtractAnalysisInputVersion,
		boolean bExtractDocumentProperties,
		boolean bExtractUserSpecificProperty,
		String sMagicKey,
		String sRequestStateCookie,
		int[] arrUserRights,
		boolean bUseSavedData,
		boolean bRefreshStageOpenDocument,
		boolean bRefreshStageData,
		boolean bRefreshStageAnalysis
	)
	{
		this.sLocale = sLocale;
		this.nRequestTraceIdentifier = nRequestTraceIdentifier;
		this.documentIdentifier = documentIdentifier;
		this.sTemporaryFileName = sTemporaryFileName;
		this.sSerializedUserSession = sSerializedUserSession;
		this.sSerializedServerSession = sSerializedServerSession;
		this.bHasGenericQueryResults = bHasGenericQueryResults;
		// The bag is stored by reference, not copied, so the caller and this request share it.
		this.genericQueryResults = genericQueryResults;
		this.bHasUserQueryResults = bHasUserQueryResults;
		this.userQueryResults = userQueryResults;
		this.bIsExtractPropertiesRequest = bIsExtractPropertiesRequest;
		this.bExtractLatestInfo = bExtractLatestInfo;
		this.bExtractOpenDocumentInputVersion = bExtractOpenDocumentInputVersion;
		this.bExtractDataInputVersion = bExtractDataInputVersion;
		this.bExtractAnalysisInputVersion = bExtractAnalysisInputVersion;
		this.bExtractDocumentProperties = bExtractDocumentProperties;
		this.bExtractUserSpecificProperty = bExtractUserSpecificProperty;
		this.sMagicKey = sMagicKey;
		this.sRequestStateCookie = sRequestStateCookie;
		// The rights array is shared with the caller, so changing its elements later changes this
		// request too.
		this.arrUserRights = arrUserRights;
		this.bUseSavedData = bUseSavedData;
		this.bRefreshStageOpenDocument = bRefreshStageOpenDocument;
		this.bRefreshStageData = bRefreshStageData;
		this.bRefreshStageAnalysis = bRefreshStageAnalysis;
	}
}
