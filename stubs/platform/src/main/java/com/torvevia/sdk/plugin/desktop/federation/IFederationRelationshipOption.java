// Stand-in for the platform SDK's import modes of one relationship during replication.
package com.torvevia.sdk.plugin.desktop.federation;

public interface IFederationRelationshipOption
{
    enum ModeEnum
    {
        Overwrite, Merge, Ignore
    }

    String getName();

    ModeEnum getParentImportMode();

    ModeEnum getChildImportMode();
}
