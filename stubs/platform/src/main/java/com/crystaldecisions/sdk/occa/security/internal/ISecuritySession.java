// Stand-in for the platform SDK's security session: the logged-on user's session.
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecuritySession
{
    IRightsAdmin getRightsAdmin() throws SDKException;

    ICacheControllerAdmin getSecCacheAdmin() throws SDKException;
}
