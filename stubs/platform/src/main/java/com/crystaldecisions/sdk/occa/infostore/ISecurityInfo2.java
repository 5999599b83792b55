// Stand-in for the platform SDK's object security view: explicit principals and their roles.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecurityInfo2
{
    IExplicitPrincipals getExplicitPrincipals() throws SDKException;
}
