// Stand-in for the platform SDK's session manager: logs users on to a repository.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISessionMgr
{
    /** Opens a session on the repository (cluster) named cms. */
    IEnterpriseSession logon(String user, String password, String cms, String authentication) throws SDKException;
}
