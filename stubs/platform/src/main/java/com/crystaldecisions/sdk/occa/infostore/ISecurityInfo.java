// Stand-in for the platform SDK's object security view of older content versions: its principals.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecurityInfo
{
    /** The object's principals; 1 selects the explicit ones. */
    IObjectPrincipals getObjectPrincipals(int which) throws SDKException;
}
