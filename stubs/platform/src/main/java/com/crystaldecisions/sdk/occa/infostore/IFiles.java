// Stand-in for the platform SDK's file list of an object (its SI_FILES bag).
package com.crystaldecisions.sdk.occa.infostore;

public interface IFiles
{
    int size();

    Object remove(int index);
}
