// Stand-in for the platform SDK's manifest relationship: its name and direction (bit 2 parents, bit 1 children).
package com.torvevia.sdk.plugin.desktop.manifest;

public interface IIncludedDependency
{
    int getRelationshipDirection();

    String getRelationshipName();
}
