// Stand-in for the platform SDK's security cache controller: warms the cache for objects.
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecCacheControllerAdmin
{
    void batch() throws SDKException;

    void cacheExplicitPrincipals(int objectID) throws SDKException;

    void cacheExplicitRoles(int objectID) throws SDKException;

    void commit() throws SDKException;
}
