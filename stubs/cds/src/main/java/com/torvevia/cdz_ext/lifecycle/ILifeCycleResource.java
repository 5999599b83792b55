// Stand-in for the extension container's lifecycle contract: which actions (1 = cleanup,
// 2 = swap) a resource supports and after how many idle milliseconds.
package com.torvevia.cdz_ext.lifecycle;

public interface ILifeCycleResource
{
    int ACTION_CLEANUP = 1;
    int ACTION_SWAP = 2;

    String getResourceName();

    int getTimeout(int actionType);

    boolean isActionSupported(int actionType);
}
