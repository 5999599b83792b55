package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.StringPropertyBag;

/**
 * <p>The IDocumentProperties interface represents list of properties which affect
 * the behavior or information of the document.</p>
 *
 * <p>
 * A number of parameters specified by the document are contained in this object.
 * Among these are parameters to specify if the document should never cache responses, support user-specific properties
 * nor include self-dependent data.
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

public interface IDocumentProperties {

    /**
     * Indicates that the document allows sharing (i.e. does not use private data specific to a session.)
     *
     * The default value is false.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setAllowsSharing( boolean i_bAllowsSharing );

    /**
     * Gets the sharing flag value of the document
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public boolean getAllowsSharing();

    /**
     * Indicates that data provider cache is deemed not to be consulted by the document processor.
     *
     * Default value = FALSE, i.e. -- If a data provider tells the document processor information
     * to use from cache, the document processor will use this information.
     *
     * This allows the data provider service to access data that changes
     * rapidly and frequently if this flag is set to TRUE.
     *
     * If documents processor is comfortable with using some cached data it is retrieving,
     * it should set an appropriate value for the refresh interval and this flag to FALSE.
     *
     * If the document processor is using live connections over which no data
     * caching is performed, it should set this to false.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setRefreshAlwaysHitsDatabase( boolean i_bRefreshAlwaysHitsDatabase );

    /**
     * Gets the state indicating that the documents don't consult data provider cache.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public boolean getRefreshAlwaysHitsDatabase();

    /**
     * Sets the refresh interval value of the document.
     *
     * Refresh interval value of the document in seconds.
     * Specifies how frequently the document expects cached data to be refreshed.
     * Data providers in processing subsystem can use this value to set their own refresh interval,
     * but the data providers might implement their own pooling mechanisms for data caching which will
     * have precedence over the interval specified.
     * Note: specifying interval of 0 does not mean "don't refresh".
     *
     * Default value = 1 day,
     * specifying to the processing subsystem that it is ok to get the same data from the data provider
     * for the entire day.
     *
     * Of course, the document or the host can intelligently set this for each document
     * and data provider and even have different values for each session.
     *
     * If a data provider tells the document processor to use a value from cache, and the
     * data retrieved from cache is older than this refresh interval, it is not used
     * Special note: For better behavior of the processing subsystem in documents which use more
     * than one data provider, and which connect to these data providers
     * with different refresh intervals, this value is taken as the maximum of
     * the intervals returned from the different data providers.
     *
     * However, if the "Refresh Always Hits Database" flag is checked for a document,
     * the value returned here is not considered, as the document has informed the
     * processing subsystem to never use data from cache from the data provider.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setRefreshIntervalInSeconds( int i_nRefreshIntervalInSeconds );

    /**
     * Gets the value the document permits the service, data providers and itself to use
     * for refresh interval.
     */

    public int getRefreshIntervalInSeconds();

    /**
     * Indicates that the document is saying that the sharing settings of the document should come from the server.
     * In other words, the session should query the server to determine if a document can be shared across users.
     *
     * The document may not normally support sharing, but perhaps in a certain document state, it can.
     * This document state has to be changeable outside the document's script,
     * for example be changed by another component, for this document to set this bit.
     *
     * If this is set to true, then the processing subsystem will get the sharing settings for this
     *  document from the information exchange service.
     * 
     * The preceding statement is true only if the document doesn't set "Allow Sharing" to true.
     * One case for this is when the document state changes while the document is open in the document processor,
     * once the request has completed the processing subsystem will query the information exchange service.
     *
     * The default is false.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setUseDocumentSharingSettings( boolean i_bUseDocumentSharingSettings );

    /**
     * Gets the state indicating whether the infrequently changing document flags are
     * the one stored in the CMS or those in the document itself.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public boolean getUseDocumentSharingSettings();

    /**
     * Indicates that the document returns loaded data that are not refreshed automatically upon opening of the document.
     * Keep it to false if the data is simply statistical or the tool only works on live data.
     *
     * The default value is false.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setProvidesSavedData( boolean i_bProvidesSavedData );

    /**
     * Gets the state indicating whether the document provides saved data.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public boolean getProvidesSavedData();

    /**
     * Indicates that the document can return some non-report-object specific data to the session.
     *
     * The default value is false.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setHasUserSpecificProperty( boolean i_bHasUserSpecificProperty );

    /**
     * Gets the TRUE/FALSE value stating that the document can send information from a request
     * to a particular user in the system under a valid session.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public boolean getHasUserSpecificProperty();

    /**
     * Indicates that the document has these document properties stored as properties
     * that can be initiated later on.
     *
     * The default is empty properties.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setPropertyBag( StringPropertyBag i_properties );

    /**
     * Gets the modifiable map. Add an entry for each property.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public StringPropertyBag getPropertyBag();

    /**
     * When assignment on an interface is allowed this replaces the
     * generated assignment operation that can't be used on an interface.
     *
     * @param i_documentProperties  The object to copy. Should not be null.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    void copyFrom( IDocumentProperties i_documentProperties );

};  // IDocumentProperties
