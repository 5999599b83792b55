// Stand-in for the platform SDK's enterprise session: a user's logon to one repository.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr;

public interface IEnterpriseSession
{
    /** "InfoStore" gives the repository's IInfoStore. */
    Object getService(String name) throws SDKException;

    /** The repository's content version, e.g. 1200 or 1400. */
    int getEnterpriseVersion() throws SDKException;

    ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;
}
