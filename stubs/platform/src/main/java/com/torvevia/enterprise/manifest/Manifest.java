// Stand-in for the platform's web-service data type of a manifest.
package com.torvevia.enterprise.manifest;

import com.torvevia.enterprise.infoobject.InfoObject;

public class Manifest extends InfoObject
{
    private ReplicableObjects m_replicables;
    private IncludedDependencies m_dependencies;

    public ReplicableObjects getReplicableObjects()
    {
        return m_replicables;
    }

    public void setReplicableObjects(ReplicableObjects replicables)
    {
        m_replicables = replicables;
    }

    public IncludedDependencies getIncludedDependencies()
    {
        return m_dependencies;
    }

    public void setIncludedDependencies(IncludedDependencies dependencies)
    {
        m_dependencies = dependencies;
    }
}
