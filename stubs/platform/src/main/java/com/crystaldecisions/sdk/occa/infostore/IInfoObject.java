// Stand-in for the platform SDK's repository object: a property bag with typed accessors.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject
{
    int getID();

    String getCUID() throws SDKException;

    /** The SI_NAME property. */
    String getTitle();

    String getKind() throws SDKException;

    String getProgID() throws SDKException;

    IProperties properties();

    IProcessingInfo getProcessingInfo();

    ISchedulingInfo getSchedulingInfo();

    ISecurityInfo getSecurityInfo() throws SDKException;

    ISecurityInfo2 getSecurityInfo2() throws SDKException;

    /** The SI_GUID property. */
    String getGUID();

    void setTitle(String title);

    int getParentID();

    /** SI_SPECIFIC_KIND, else the kind. */
    String getSpecificKind() throws SDKException;

    /** The SI_INSTANCE property. */
    boolean isInstance();

    /** Writes this object's properties into the repository it was read from. */
    void save() throws SDKException;

    IFiles getFiles() throws SDKException;
}
