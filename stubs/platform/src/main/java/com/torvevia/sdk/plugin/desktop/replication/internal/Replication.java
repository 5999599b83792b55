// Stand-in for the platform SDK's replication object, kept in these properties (text-file names):
// SI_REMOTE_MANIFEST (CUID), SI_APPLICATION_REFRESH_MODE, SI_PUSH_ENABLED,
// SI_CONFLICT_RESOLUTION_MODE, SI_REFRESH_APPLICATION_OBJECTS ([cuid, ...]),
// SI_REPLICATE_DOCUMENT_TEMPLATES, SI_REPLICATE_REMOTE_SCHEDULES, SI_REPLICATE_LOCAL_INSTANCES,
// SI_MAX_CUIDS_RETURNED (default -1), SI_NEXT_START_CUID; processing info SI_PROCESSINFO.
package com.torvevia.sdk.plugin.desktop.replication.internal;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import java.util.ArrayList;
import java.util.Collection;

public class Replication extends InfoObject implements IReplication
{
    public Replication(PropertyBag bag, String table)
    {
        super(bag, table);
    }

    /** The processing info, made empty when the object has none. */
    public IProcessingInfo getProcessingInfo()
    {
        final PropertyBag bag = m_bag.getProperties(PropertyIDs.SI_PROCESSINFO, true);
        return () -> bag;
    }

    public int getApplicationRefreshMode()
    {
        return m_bag.getInt("SI_APPLICATION_REFRESH_MODE");
    }

    public boolean isPushEnabled()
    {
        return m_bag.getBoolean("SI_PUSH_ENABLED");
    }

    public int getConflictResolutionMode()
    {
        return m_bag.getInt("SI_CONFLICT_RESOLUTION_MODE");
    }

    public Collection getRefreshApplicationObjects()
    {
        PropertyBag list = m_bag.getPropertyBag("SI_REFRESH_APPLICATION_OBJECTS");
        return list == null ? new ArrayList<Object>() : new ArrayList<Object>(new PropertyArrayHelper(list, PropertyIDs.SI_TOTAL));
    }

    public String getRemoteManifest()
    {
        return m_bag.getString("SI_REMOTE_MANIFEST");
    }

    public boolean getReplicateDocumentTemplates()
    {
        return m_bag.getBoolean("SI_REPLICATE_DOCUMENT_TEMPLATES");
    }

    public boolean getReplicateRemoteSchedules()
    {
        return m_bag.getBoolean("SI_REPLICATE_REMOTE_SCHEDULES");
    }

    public boolean getReplicateLocalInstances()
    {
        return m_bag.getBoolean("SI_REPLICATE_LOCAL_INSTANCES");
    }

    public int getMaxCUIDsReturned()
    {
        return m_bag.containsKey("SI_MAX_CUIDS_RETURNED") ? m_bag.getInt("SI_MAX_CUIDS_RETURNED") : -1;
    }

    public String getNextStartCUID()
    {
        return m_bag.getString("SI_NEXT_START_CUID");
    }

    public String getParentCUID()
    {
        return m_bag.getString("SI_PARENT_CUID");
    }
}
