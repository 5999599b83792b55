// Stand-in for the platform's web-service data type of a manifest's replicable objects, given by CUID.
package com.torvevia.enterprise.manifest;

public class ReplicableObjects
{
    private final String[] m_cuids;

    public ReplicableObjects(String[] cuids)
    {
        m_cuids = cuids;
    }

    public String[] getReplicableIDArray()
    {
        return m_cuids;
    }
}
