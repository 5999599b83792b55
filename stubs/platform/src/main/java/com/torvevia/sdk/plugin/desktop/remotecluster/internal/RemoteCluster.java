// Stand-in for the platform SDK's remote cluster object; cleanup options live in the
// SI_CLEANUP_OPTIONS bag (SI_LAST_CLEANUP_TIME, SI_NEXT_START_CUID).
package com.torvevia.sdk.plugin.desktop.remotecluster.internal;

import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.torvevia.sdk.plugin.desktop.remotecluster.ICleanupOptions;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import java.util.Date;

public class RemoteCluster extends InfoObject implements IRemoteCluster
{
    public RemoteCluster(PropertyBag bag, String table)
    {
        super(bag, table);
    }

    public ICleanupOptions getCleanupOptions()
    {
        final PropertyBag bag = m_bag.getProperties("SI_CLEANUP_OPTIONS", true);
        return new ICleanupOptions()
        {
            public Date getLastCleanupTime()
            {
                return bag.getDate("SI_LAST_CLEANUP_TIME");
            }

            public void setLastCleanupTime(Date time)
            {
                bag.setProperty("SI_LAST_CLEANUP_TIME", time);
            }

            public String getNextStartCUID()
            {
                return bag.getString("SI_NEXT_START_CUID");
            }

            public void setNextStartCUID(String cuid)
            {
                bag.setProperty("SI_NEXT_START_CUID", cuid);
            }
        };
    }
}
