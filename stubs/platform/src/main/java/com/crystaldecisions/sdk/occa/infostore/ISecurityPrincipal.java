// Stand-in for the platform SDK's principal returned by the rights admin.
package com.crystaldecisions.sdk.occa.infostore;

public interface ISecurityPrincipal
{
    int getID();
}
