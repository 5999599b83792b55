// Stand-in for the platform SDK's object-manager commit types.
package com.torvevia.sdk.biar.om.internal;

public enum CommitTypeEx
{
    MERGE_IMPORT
}
