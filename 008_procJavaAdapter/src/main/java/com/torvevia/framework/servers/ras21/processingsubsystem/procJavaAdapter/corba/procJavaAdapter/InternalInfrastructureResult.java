/*
 * Plain data carrier for the reply to an internal infrastructure request. It holds sixteen public
 * fields and no logic, is filled either field by field or through the all-fields constructor, and
 * InternalInfrastructureResultHelper moves it over CORBA in the declared field order.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * An IDL struct
 */
public final class InternalInfrastructureResult
	implements IDLEntity
{
	/**
	 * A default-constructed instance starts with every boolean false and every String,
	 * DocumentProperties and array reference null.
	 */
	public boolean bIsWorkingInBackground;
	public String sRequestStateCookie;
	/**
	 * Each bHas flag pairs with the field declared after it; the helper writes and reads both
	 * regardless of the flag, so the paired value travels even when the flag is false.
	 */
	public boolean bHasOpenDocumentStageInputVersion;
	public String sOpenDocumentStageInputVersion;
	public boolean bHasDataStageInputVersion;
	public String sDataStageInputVersion;
	public boolean bHasAnalysisStageInputVersion;
	public String sAnalysisStageInputVersion;
	public boolean bHasUserSpecificProperty;
	public String sUserSpecificProperty;
	public boolean bHasDocumentProperties;
	public DocumentProperties documentProperties;
	public boolean bDocumentProcessorIsWillingToBeClosed;
	public boolean bRequestHasFailed;
	public boolean bDocumentProcessorHasFailed;
	/**
	 * Stored by reference, so the array passed to the constructor is shared with the caller, and
	 * later changes to its elements show through here.
	 */
	public AuditEvent[] auditEvents;

	/**
	 * Default constructor
	 */
	public InternalInfrastructureResult()
	{ }

	/**
	 * Constructor with field initialisation
	 */
	public InternalInfrastructureResult(
		boolean _bIsWorkingInBackground,
		String _sRequestStateCookie,
		boolean _bHasOpenDocumentStageInputVersion,
		String _sOpenDocumentStageInputVersion,
		boolean _bHasDataStageInputVersion,
		String _sDataStageInputVersion,
		boolean _bHasAnalysisStageInputVersion,
		String _sAnalysisStageInputVersion,
		boolean _bHasUserSpecificProperty,
		String _sUserSpecificProperty,
		boolean _bHasDocumentProperties,
		DocumentProperties _documentProperties,
		boolean _bDocumentProcessorIsWillingToBeClosed,
		boolean _bRequestHasFailed,
		boolean _bDocumentProcessorHasFailed,
		AuditEvent[] _auditEvents )
	{
		// Each parameter is assigned to its field unchanged; the object arguments, including the
		// audit event array, are shared with the caller rather than copied.
		bIsWorkingInBackground = _bIsWorkingInBackground;
		sRequestStateCookie = _sRequestStateCookie;
		bHasOpenDocumentStageInputVersion = _bHasOpenDocumentStageInputVersion;
		sOpenDocumentStageInputVersion = _sOpenDocumentStageInputVersion;
		bHasDataStageInputVersion = _bHasDataStageInputVersion;
		sDataStageInputVersion = _sDataStageInputVersion;
		bHasAnalysisStageInputVersion = _bHasAnalysisStageInputVersion;
		sAnalysisStageInputVersion = _sAnalysisStageInputVersion;
		bHasUserSpecificProperty = _bHasUserSpecificProperty;
		sUserSpecificProperty = _sUserSpecificProperty;
		bHasDocumentProperties = _bHasDocumentProperties;
		documentProperties = _documentProperties;
		bDocumentProcessorIsWillingToBeClosed = _bDocumentProcessorIsWillingToBeClosed;
		bRequestHasFailed = _bRequestHasFailed;
		bDocumentProcessorHasFailed = _bDocumentProcessorHasFailed;
		auditEvents = _auditEvents;
	}

}
