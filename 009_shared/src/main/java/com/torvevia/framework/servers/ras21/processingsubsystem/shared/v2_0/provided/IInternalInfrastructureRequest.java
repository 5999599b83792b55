package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

import java.util.Locale;

/**
 * <p>The IInternalInfrastructureRequest interface represents a request.</p>
 *
 * <p> A Request is a set of details send from the CMS
 * and/or client to the processing subsystem describing the infoObject which is to be worked on
 * and the action to be performed.
 *
 * The following are some constants and descriptions of Internal these properties,
 * These are strictly used by the infrastructure.
 *</p>
 *
 * <p>Meta data :{"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"multiple",
 * "receiverThreadUsage":"single",
 * "locale":"n/a",
 * "criticality":"end-user",
 * "singularity":"method"
 * }</p>
 */
 
public interface IInternalInfrastructureRequest {

    /**
     * Gets the locale of the end-user.
     *
     * This is the locale of the user who is loading this document or running
     * this report.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public Locale getLocale();

    /**
     *  The request trace identifier is used to make it easier to look for document processors processing
     *   a request as well as error conditions encountered for a request.
     */
     
    public long getRequestTraceIdentifier();

    /**
     * Gets the identifier of the document whose information are to be fetched.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public IDocumentIdentifier getDocumentIdentifier();

    /**
     *  Gets the temporary document file name.
     */
     
    public String getTemporaryDocumentFileName();

    /**
     * Gets the serialized session in string to be used for duplicating a session.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public String getSerializedSession();

    /**
     * Gets the POD structure for the generic query results on the document.
     *
     *<p>The generic query requested is for:
     * BI_UTIL::UNIVERSE,
     * BI_UTIL::CAPABILITY,
     * BI_UTIL::DATABASEVERSION,
     * BI_UTIL::PREFERENCE,
     * BI_UTIL::SETTINGS,
     * BI_UTIL::OWNERUSERGROUP,
     * BI_UTIL::USERGROUP,
     * BI_UTIL::SERVERDATA,
     * BI_UTIL::FILESYSTEMDATA
     *
     * Portions of the following markup properties need to be set:
     *
     * BG=true, BD=true, BPB=true, BLL=true
     *
     * The following property names will contain data:
     *
     * ObjectProperties.SI_UNIVERSE,
     * ObjectProperties.SI_UNIVERSE_CAPABILITY,
     * ObjectProperties.SI_DATABASE_VERSION,
     * ObjectProperties.SI_QUERY_PREFERENCE,
     * SettingsPropertySets.SI_SETTINGS,
     * UserGroupProperties.SI_AVAILABLE_USER_GROUPS,
     * UserGroupProperties.SI_AVAILABLE_USER_GROUPS2,
     * ServerDataPropertySets.SI_SERVERDATA,
     * FileSystemPropertyBag.SI_FILESYSTEMDATA
     *</p>
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public IInfoObjectPropertyBag getGenericQueryResults();

    /**
     * Gets the POD structure for the user query results on the document
     * User Query info returned depends on which bits are set in property bag for the markup operation:
     * BG - getProperty is enabled
     * BD - only getChildPropertyBag is enabled
     * BPB - only getChildPropertyBag is enabled
     * BLL/BXL - only getDateProperty is enabled ( i.e. time-based information can be retrieved ).
     * For more details, refer to the UserProperties::markup() methods.
     *
     * The following information is to be returned:
     *
     * Property name: ObjectProperties.SI_USER,
     * Property bag name: ObjectProperties.SI_AVAILABLE_USER_GROUPS, ObjectProperties.SI_AVAILABLE_USER_GROUPS2
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public IInfoObjectPropertyBag getUserQueryResults();

    /**
     * Returns whether extracting properties of a document is the goal of making the request.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public boolean getIsExtractPropertiesRequest();

    /**
     * Indicates if the client just wants latest information about the document.
     * No new document processor should be activated.
     * The infrastructure, when it receives this request can force a get information request to the document processor if needed.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public boolean getExtractLatestInfo();

    /**
     * Returns whether we are trying to just get the pre-refresh version for various stages.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public boolean getExtractOpenDocumentStageInputVersion();
    
       /**
     * Returns whether we are trying to just get the pre-refresh version for various stages.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public boolean getExtractDataStageInputVersion();
    
       /**
     * Returns whether we are trying to just get the pre-refresh version for various stages.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public boolean getExtractAnalysisStageInputVersion();

    /**
     * Returns whether document properties should be send back, in createOrRetrieveDocumentProcessor.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public boolean getExtractDocumentProperties();
    
    /**
     * Returns whether the document has any user specific properties that need to be sent back
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"server"
     * }</p>
     */
     
    public boolean getExtractUserSpecificProperty();
    
    /**
     * Gets the cookie for request routing purposes.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"client-server"
     * }</p>
     */
     
    public String getMagicKey();

    /**
     * Gets the key of the request state associated with an earlier unfinished request.
     * This field is also used to indicate that such a request should be cancelled, and is part of the client-server
     * contract. The representation of cancelled request state key is ProcessingSubsystem::CancelledRequestStateBlob_var data value.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"client-server"
     * }</p>
     */
     
    public String getRequestStateCookie();

    /**
     * Gets the users rights array for a given user
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"client-server"
     * }</p>
     */
     
    public int[] getUserRightsArray();

    /**
     * Returns the flag indicating whether or not the client wants the last saved data.
     *
     * If this flag is true and a cached version is not found, the request must fail.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"client-server"
     * }</p>
     */

    public boolean getUseSavedData();

    /**
     * Returns the flag indicating whether or not the client wants a  refresh of the open document stage.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public boolean getRefreshStageOpenDocument();

    /**
     * Returns the flag indicating whether or not the client wants a refresh for the data stage.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public boolean getRefreshStageData();

    /**
     * Returns the flag indicating whether or not the client wants a refresh for the analysis stage.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public boolean getRefreshStageAnalysis();

};  // IInternalInfrastructureRequest
