// Stand-in for the platform SDK's archive import options.
package com.torvevia.sdk.biar;

public interface IImportOptions
{
    enum OrphanHandling
    {
        NONE
    }
}
