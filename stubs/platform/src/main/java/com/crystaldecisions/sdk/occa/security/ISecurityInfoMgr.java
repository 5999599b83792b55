// Stand-in for the platform SDK's security manager of a session.
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecurityInfoMgr
{
    ISecRightsAdmin getRightsAdmin() throws SDKException;

    ISecCacheControllerAdmin getSecCacheAdmin() throws SDKException;
}
