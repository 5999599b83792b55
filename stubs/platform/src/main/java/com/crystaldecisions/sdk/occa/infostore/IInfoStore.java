// Stand-in for the platform SDK's repository query service.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IInfoStore
{
    IInfoObjects query(String statement) throws SDKException;

    ICMSQuery createCMSQuery(String statement) throws SDKException;

    /** The current page of a paged query. */
    IInfoObjects query(ICMSQuery query) throws SDKException;
}
