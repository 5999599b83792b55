// Stand-in for the platform SDK's repository object: a property bag with typed accessors.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject
{
    int getID();

    String getCUID();

    /** The SI_NAME property. */
    String getTitle();

    String getKind() throws SDKException;

    String getProgID() throws SDKException;

    IProperties properties();

    IProcessingInfo getProcessingInfo() throws SDKException;

    ISchedulingInfo getSchedulingInfo() throws SDKException;

    ISecurityInfo getSecurityInfo() throws SDKException;

    ISecurityInfo2 getSecurityInfo2() throws SDKException;
}
