package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Class InterpretedProcessingRequest
 */
public final class InterpretedProcessingRequest implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity {

    /// 
    /// The properties from the open document action.
    /// 
    public String sPropertiesOpenDocument;
    /// 
    /// The properties for the "Data" actions.
    /// 
    public String sPropertiesData;
    /// 
    /// The properties for the "Analysis" actions.
    /// 
    public String sPropertiesAnalysis;
    /// 
    /// The modifications to be performed on the Data structures.
    /// 
    public String sModificationsData;
    /// 
    /// The modifications to be performed on the History of the Data structures.
    /// 
    public String sModificationHistoryData;
    /// 
    /// The modifications to be performed on the Analysis structures.
    /// 
    public String sModificationsAnalysis;
    /// 
    /// The modifications to be performed on the History of the Analysis structures.
    /// 
    public String sModificationHistoryAnalysis;
    /// 
    /// Specifies if there are any modifications data.
    /// 
    public boolean bModificationsDataExist;
    /// 
    /// Specifies if there are any user-specific saved properties being passed for the saved properties structure.
    /// 
    public boolean bHasPropertiesUserSpecificSavedData;
    /// 
    /// The user-specific properties for the saved properties structure.
    /// 
    public String sPropertiesUserSpecificSavedData;
    /// 
    /// Specifies if there are any user-specific live properties being passed for the live properties structure.
    /// 
    public boolean bHasPropertiesUserSpecificLiveData;
    /// 
    /// The user-specific properties for the live properties structure.
    /// 
    public String sPropertiesUserSpecificLiveData;
    /// 
    /// Specifies if the current processing request is a refresh request.
    /// 
    public boolean bIsRefreshRequest;
    /// 
    /// Specifies if the current request is a save request.
    /// 
    public boolean bIsSaveRequest;
    /// 
    /// Specifies if the current request is a save-as request.
    /// 
    public boolean bIsSaveAsRequest;
    /// 
    /// Identifies the document when performing a SaveAs operation.
    /// 
    public DocumentIdentifier saveAsDocumentIdentifier;
    /// 
    /// Specifies if the client supports caching.
    /// 
    public boolean bClientSupportsCaching;
    /// 
    /// The failure audit identifier.
    /// 
    public int eFailureAuditIdentifier;

    /// 
    /// A default constructor.
    /// 
    public InterpretedProcessingRequest () {
    } // ctor

    /// 
    /// A constructor with fields initialization.
    /// 
    /// @param  sPropertiesOpenDocument The properties from the open document action.
    /// @param  sPropertiesData The properties for the "Data" actions.
    /// @param  sPropertiesAnalysis The properties for the "Analysis" actions.
    /// @param  sModificationsData The modifications to be performed on the Data structures.
    /// @param  sModificationHistoryData The modifications to be performed on the History of the Data structures.
    /// @param  sModificationsAnalysis The modifications to be performed on the Analysis structures.
    /// @param  sModificationHistoryAnalysis The modifications to be performed on the History of the Analysis structures.
    /// @param  bModificationsDataExist Specifies if there are any modifications data.
    /// @param  bHasPropertiesUserSpecificSavedData Specifies if there are any user-specific saved properties being passed for the saved properties structure.
    /// @param  sPropertiesUserSpecificSavedData The user-specific properties for the saved properties structure.
    /// @param  bHasPropertiesUserSpecificLiveData Specifies if there are any user-specific live properties being passed for the live properties structure.
    /// @param  sPropertiesUserSpecificLiveData The user-specific properties for the live properties structure.
    /// @param  bIsRefreshRequest Specifies if the current processing request is a refresh request.
    /// @param  bIsSaveRequest Specifies if the current request is a save request.
    /// @param  bIsSaveAsRequest Specifies if the current request is a save-as request.
    /// @param  saveAsDocumentIdentifier Identifies the document when performing a SaveAs operation.
    /// @param  bClientSupportsCaching Specifies if the client supports caching.
    /// @param  eFailureAuditIdentifier The failure audit identifier.
    /// 
    public InterpretedProcessingRequest (String sPropertiesOpenDocument, String sPropertiesData, String sPropertiesAnalysis, String sModificationsData, String sModificationHistoryData, String sModificationsAnalysis, String sModificationHistoryAnalysis, boolean bModificationsDataExist, boolean bHasPropertiesUserSpecificSavedData, String sPropertiesUserSpecificSavedData, boolean bHasPropertiesUserSpecificLiveData, String sPropertiesUserSpecificLiveData, boolean bIsRefreshRequest, boolean bIsSaveRequest, boolean bIsSaveAsRequest, DocumentIdentifier saveAsDocumentIdentifier, boolean bClientSupportsCaching, int eFailureAuditIdentifier) {
        // The order of fields in this class has no effect on the wire;
        // InterpretedProcessingRequestHelper alone fixes it. Every argument is stored as given,
        // with no checks, so null strings and a null identifier are kept as they are.
        this.sPropertiesOpenDocument = sPropertiesOpenDocument;
        this.sPropertiesData = sPropertiesData;
        this.sPropertiesAnalysis = sPropertiesAnalysis;
        this.sModificationsData = sModificationsData;
        this.sModificationHistoryData = sModificationHistoryData;
        this.sModificationsAnalysis = sModificationsAnalysis;
        this.sModificationHistoryAnalysis = sModificationHistoryAnalysis;
        // This flag is not derived from or checked against the modification strings above; nothing
        // here keeps the two in agreement.
        this.bModificationsDataExist = bModificationsDataExist;
        // Each bHas flag travels separately from its string, so the string is still sent even when
        // the flag is false.
        this.bHasPropertiesUserSpecificSavedData = bHasPropertiesUserSpecificSavedData;
        this.sPropertiesUserSpecificSavedData = sPropertiesUserSpecificSavedData;
        this.bHasPropertiesUserSpecificLiveData = bHasPropertiesUserSpecificLiveData;
        this.sPropertiesUserSpecificLiveData = sPropertiesUserSpecificLiveData;
        // The three request-kind flags are independent booleans; nothing here stops more than one
        // of them from being true at once.
        this.bIsRefreshRequest = bIsRefreshRequest;
        this.bIsSaveRequest = bIsSaveRequest;
        this.bIsSaveAsRequest = bIsSaveAsRequest;
        // Stored even when bIsSaveAsRequest is false; the helper marshals this member on every
        // write, whatever the flags say.
        this.saveAsDocumentIdentifier = saveAsDocumentIdentifier;
        this.bClientSupportsCaching = bClientSupportsCaching;
        // Sent as a 32-bit CORBA long, so the full Java int range passes through unchanged.
        this.eFailureAuditIdentifier = eFailureAuditIdentifier;
    } // ctor

} // class InterpretedProcessingRequest
