// Stand-in for the platform SDK's principal holding rights on an object.
package com.crystaldecisions.sdk.occa.infostore;

public interface IObjectPrincipal
{
    int getID();
}
