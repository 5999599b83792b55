package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.StringPropertyBag;

/**
 * <p>
 * The IInterpretedProcessingRequest interface represents a request like IInternalInfrastructureRequest, but with interpreted parameters and results expected where appropriate.
 * </p>
 *
 * <p>Meta data:{"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"multiple",
 * "receiverThreadUsage":"multiple",
 * "locale":"server",
 * "criticality":"n/a",
 * "singularity":"process"
 * }</p>
 */

public interface IInterpretedProcessingRequest
{
    
    /**
     * Big set properties for the open document stage.
     *
     * Details for each known local property will be listed in the implementation class's UID and or class header comments
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setOpenDocumentProperties( StringPropertyBag i_properties );
    
    /**
     * Big set properties for the data stage.
     *
     * Details for each known local property will be listed in the implementation class's UID and or class header comments
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setDataProperties( StringPropertyBag i_properties );
    
    /**
     * Analysis stage properties for the analysis stage.
     *
     * Details for each known local property will be listed in the implementation class's UID and or class header comments
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setAnalysisProperties( StringPropertyBag i_properties );

    /**
     * A set of data stage-related modifications to be made in UTF8 to the document.
     * This is passed along to the document on each open document, refresh and save call.
     * There exist the set of base modifications applied to this document so
     * far, and there exists the set of modifications accumulated for this stage.
     *
     * The document itself maintains the reference to a possible trim line that has permanently been performed on the document.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setDataModifications( String i_sDataModifications );

    /**
     * Store data modifications history.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setDataModificationHistory( String i_sDataModificationHistory );

    /**
     * A set of analysis stage-related modifications to be made in UTF8 to the document.
     * This is passed along to the document on each refresh call.
     *
     * There exist the set of base modifications applied to this document so far,
     * and there exists the set of modifications accumulated for this stage.
     *
     * The document itself maintains the reference to a possible trim line that has permanently been performed on the document.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setAnalysisModifications( String i_sAnalysisModifications );

    /**
     * A set of analysis stage-related modification history to be made in UTF8 to the document.
     * This is passed along to the document on each refresh call.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setAnalysisModificationHistory( String i_sAnalysisModificationHistory );

    /**
     * Tells whether there are any modifications associated with this document.
     * If false, all the modifications in the container will not be looked at by the code.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setDataModificationsExist( boolean i_bDataModificationsExist );

    /**
     * Update the property bag with a user specific saved data to be associated these document properties.
     * Only significant when the flag TRequestFlagConstants::RefreshStageOpenDocument is set and the
     * flag DocumentPropertiesConstants::ProvidesSavedData is set and the
     * DocumentPropertiesConstants::HasUserSpecificProperty is set.
     * Look at the class header documentation for the specific name values of
     * FileSystemPropertyBag::HasLiveDataProperty for information on how to analyze the
     * data properties.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setUserSpecificSavedDataProperties( StringPropertyBag i_userSpecificSavedDataProperties );

    /**
     * Update the property bag with a user specific saved data to be associated these document properties.
     * Only significant when the flag TRequestFlagConstants::RefreshStageOpenDocument is set and the
     * flag DocumentPropertiesConstants::ProvidesSavedData is set and
     * the flag DocumentPropertiesConstants::HasUserSpecificProperty is set.
     *
     * It recommended that the same FileSystemPropertyBag properties as
     * returned for all save requests be used by the document for the specific data fields.
     * As the primary key to this data will be the InfoObjectId upon the document open,
     * and user, the date and version date will change.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setUserSpecificLiveDataProperties( StringPropertyBag i_userSpecificLiveDataProperties );

    /**
     * Is the saved version contains a refresh.
     * Whether the data refresh is performed or not is up to the document.
     *
     * Normally if no data providers exist, no data is brought back with nor used by the document.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setIsRefreshRequest( boolean i_bIsRefreshRequest );


    /**
     * Is the save flag set to instruct the document to save its contents to disk.
     *
     * Target save file content path is determined by the client.
     * Target save engine is determined by this component.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setIsSaveRequest( boolean i_bIsSaveRequest );

    /**
     * Indicates whether the request involves saving the document into a new InfoStore identifier.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void setIsSaveAsRequest( boolean i_bIsSaveAsRequest );

    /**
     * Sets the identifier of the document to be used to save the contents of this request on a local zip file on disk and with updated object properties.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */
    
    void setSaveAsDocumentIdentifier( IDocumentIdentifier i_newDocumentIdentifier );

    /**
     * Sets the flag indicating whether or not the client
     * needs the last saved data associated with the document to be returned.
     *
     * If this is false, the saved data retrieved from a cache this should be ignored
     * and properties should be sent back to indicate that had that data been found that it was not used for the case of auditing.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */
    
    void setClientSupportsCaching( boolean i_bClientSupportsCaching );

    /**
     * Sets the audit identifier of a a failed open
     */

    void setFailureAuditIdentifier( int i_nAuditIdentifier );

};  // IInterpretedProcessingRequest
