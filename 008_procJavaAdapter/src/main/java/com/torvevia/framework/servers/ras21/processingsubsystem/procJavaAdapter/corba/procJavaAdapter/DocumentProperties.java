/*
 * Plain data carrier for the IDL struct DocumentProperties: sharing settings, a refresh interval,
 * user flags and a property bag string. DocumentPropertiesHelper marshals its public fields in
 * declaration order, and it has no logic of its own.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class DocumentProperties
    implements IDLEntity
{

    // Constructors
    public DocumentProperties()
    {
    }

    /**
     * Copies every argument as given without checks. With the no-argument constructor,
     * sPropertyBag stays null and must be set before marshalling.
     */
    public DocumentProperties(boolean bAllowsSharing, boolean bRefreshAlwaysHitsDatabase, int nRefreshIntervalInSeconds, boolean bUseDocumentSharingSettings, boolean bProvidesSavedData, boolean bHasUserSpecificProperty, String sPropertyBag)
    {
        this.bAllowsSharing = bAllowsSharing;
        this.bRefreshAlwaysHitsDatabase = bRefreshAlwaysHitsDatabase;
        this.nRefreshIntervalInSeconds = nRefreshIntervalInSeconds;
        this.bUseDocumentSharingSettings = bUseDocumentSharingSettings;
        this.bProvidesSavedData = bProvidesSavedData;
        this.bHasUserSpecificProperty = bHasUserSpecificProperty;
        this.sPropertyBag = sPropertyBag;
    }

    // Members
    //////////////////////////////////////////////////////////////////////////
    // Sharing document properties
    //////////////////////////////////////////////////////////////////////////

    public boolean bAllowsSharing;

    public boolean bRefreshAlwaysHitsDatabase;

    /**
     * Sent as a 32-bit IDL long, so the full Java int range carries over; nothing here converts or
     * bounds the interval.
     */
    public int nRefreshIntervalInSeconds;

    //////////////////////////////////////////////////////////////////////////
    // User document properties
    //////////////////////////////////////////////////////////////////////////

    public boolean bUseDocumentSharingSettings;

    public boolean bProvidesSavedData;

    /**
     * Three user flags are written between the interval and the property bag in the order
     * declared.
     */
    public boolean bHasUserSpecificProperty;

    //////////////////////////////////////////////////////////////////////////
    // Document property bag
    //////////////////////////////////////////////////////////////////////////

    public String sPropertyBag;
}
