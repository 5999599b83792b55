// Stand-in for the platform SDK's commit mode.
package com.crystaldecisions.sdk.occa.infostore;

public enum CommitMode
{
    LENIENT
}
