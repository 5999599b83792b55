// Stand-in for the platform SDK's query configuration of a paged query.
package com.crystaldecisions.sdk.occa.infostore;

public interface IQueryConfiguration
{
    void setTimerResetOnQuery(boolean reset);
}
