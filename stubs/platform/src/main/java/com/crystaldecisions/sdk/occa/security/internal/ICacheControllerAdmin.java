// Stand-in for the platform SDK's security cache controller of older content versions.
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ICacheControllerAdmin
{
    void batch() throws SDKException;

    void cachePrincipals(String object, String progID) throws SDKException;

    void commit() throws SDKException;
}
