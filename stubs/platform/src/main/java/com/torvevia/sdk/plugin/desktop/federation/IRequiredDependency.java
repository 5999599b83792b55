// Stand-in for the platform SDK's relationship every replication follows: name and direction (bit 2 parents, bit 1 children).
package com.torvevia.sdk.plugin.desktop.federation;

public interface IRequiredDependency
{
    int getRelationshipDirection();

    String getName();
}
