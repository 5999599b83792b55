// Stand-in for the platform SDK's plug-in object classes: the typed object of a kind that has one.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.internal.UserGroup;
import com.torvevia.sdk.plugin.desktop.federation.internal.Federation;
import com.torvevia.sdk.plugin.desktop.manifest.internal.Manifest;
import com.torvevia.sdk.plugin.desktop.remotecluster.internal.RemoteCluster;
import com.torvevia.sdk.plugin.desktop.replication.internal.Replication;

final class DesktopPlugins
{
    private DesktopPlugins()
    {
    }

    /** The typed object for the kind, or null. */
    static InfoObject create(String kind, PropertyBag bag, String table)
    {
        switch (kind == null ? "" : kind)
        {
            case "Replication": return new Replication(bag, table);
            case "Manifest": return new Manifest(bag, table);
            case "Federation": return new Federation(bag, table);
            case "RemoteCluster": return new RemoteCluster(bag, table);
            case "UserGroup": return new UserGroup(bag, table);
            default: return null;
        }
    }
}
