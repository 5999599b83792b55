// Stand-in for the platform SDK's export callback: told of each object exported or not.
package com.torvevia.sdk.biar;

public interface IExportCallback
{
    void onFailure(int id, BIARException cause);

    void onSuccess(int id);
}
