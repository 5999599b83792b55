// Stand-in for the platform SDK's session's security side.
package com.crystaldecisions.sdk.framework.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

public interface IEnterpriseSessionSecurity
{
    ISecuritySession getSecuritySession() throws SDKException;
}
