// Stand-in for the platform SDK's paged repository query.
package com.crystaldecisions.sdk.occa.infostore;

public interface ICMSQuery
{
    void setPageSize(int size);

    /** Pages are numbered from 1. */
    void setCurrentPageNumber(int page);

    boolean hasNextPage();

    IQueryConfiguration getQueryConfig();
}
