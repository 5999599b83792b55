// Stand-in for the platform's web-service enumeration of a manifest relationship's direction.
package com.torvevia.enterprise.manifest;

public final class RelationshipDirectionEnum
{
    public static final class Enum
    {
        private final String m_name;

        private Enum(String name)
        {
            m_name = name;
        }

        public String toString()
        {
            return m_name;
        }
    }

    /** Follow the relationship from an object to its parents. */
    public static final Enum CHILD_PARENTS = new Enum("ChildParents");
    /** Follow the relationship from an object to its children. */
    public static final Enum PARENT_CHILDREN = new Enum("ParentChildren");
    /** Both ways. */
    public static final Enum BOTH = new Enum("Both");

    private RelationshipDirectionEnum()
    {
    }

    /** The value of direction bits: 2 parents, 1 children. */
    public static Enum forBits(int bits)
    {
        return bits == 2 ? CHILD_PARENTS : bits == 1 ? PARENT_CHILDREN : BOTH;
    }
}
