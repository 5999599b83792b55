// Stand-in for the platform SDK's role returned by the rights admin.
package com.crystaldecisions.sdk.occa.infostore;

public interface ISecurityRoleAdmin
{
    int getID();
}
