// Stand-in for the platform SDK's rights admin: explicit principals and roles of an object.
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecRightsAdmin
{
    /** Result: ISecurityPrincipal[]. */
    ISecurityResult getExplicitPrincipals(int objectID) throws SDKException;

    /** Result: ISecurityRoleAdmin[]. */
    ISecurityResult getExplicitRoles(int objectID) throws SDKException;
}
