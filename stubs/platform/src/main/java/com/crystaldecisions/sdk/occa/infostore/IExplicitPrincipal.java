// Stand-in for the platform SDK's principal given explicit rights on an object, with its roles.
package com.crystaldecisions.sdk.occa.infostore;

public interface IExplicitPrincipal
{
    int getID();

    IExplicitRoles getRoles();
}
