// Stand-in for the platform SDK's relationship import mode.
package com.torvevia.sdk.biar.internal;

public enum RelationshipMode
{
    OVERWRITE, MERGE, IGNORE
}
