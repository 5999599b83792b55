// Stand-in for the platform SDK's role given explicitly on an object.
package com.crystaldecisions.sdk.occa.infostore;

public interface IExplicitRole
{
    int getID();
}
