// Stand-in for the platform's web-service data type of a manifest relationship.
package com.torvevia.enterprise.manifest;

public class IncludedDependency
{
    private final String m_name;
    private final RelationshipDirectionEnum.Enum m_direction;

    public IncludedDependency(String name, RelationshipDirectionEnum.Enum direction)
    {
        m_name = name;
        m_direction = direction;
    }

    public String getRelationshipName()
    {
        return m_name;
    }

    public RelationshipDirectionEnum.Enum getRelationshipDirection()
    {
        return m_direction;
    }
}
