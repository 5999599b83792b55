// Stand-in for the platform's web-service data type of a manifest's relationships.
package com.torvevia.enterprise.manifest;

public class IncludedDependencies
{
    private final IncludedDependency[] m_items;

    public IncludedDependencies(IncludedDependency[] items)
    {
        m_items = items;
    }

    public IncludedDependency[] getIncludedDependencyArray()
    {
        return m_items;
    }
}
