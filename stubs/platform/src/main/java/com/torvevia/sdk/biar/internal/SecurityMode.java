// Stand-in for the platform SDK's security import mode.
package com.torvevia.sdk.biar.internal;

public enum SecurityMode
{
    PER_PRINCIPAL_OVERWRITE
}
