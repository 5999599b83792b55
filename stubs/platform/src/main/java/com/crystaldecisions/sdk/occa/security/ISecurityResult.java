// Stand-in for the platform SDK's result of a rights-admin call.
package com.crystaldecisions.sdk.occa.security;

public interface ISecurityResult
{
    /** An array of the principals or roles asked for. */
    Object getResult();
}
