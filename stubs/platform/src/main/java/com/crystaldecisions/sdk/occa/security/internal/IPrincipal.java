// Stand-in for the platform SDK's principal of older content versions.
package com.crystaldecisions.sdk.occa.security.internal;

public interface IPrincipal
{
    int getID();
}
