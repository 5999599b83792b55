// Stand-in for the platform SDK's security session: the logged-on user's session.
package com.crystaldecisions.sdk.occa.security.internal;

public interface ISecuritySession
{
}
