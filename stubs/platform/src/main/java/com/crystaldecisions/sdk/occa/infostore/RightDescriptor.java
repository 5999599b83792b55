// Stand-in for the platform SDK's description of a right to check: id, kind, owner flag, scope and applicable kind.
package com.crystaldecisions.sdk.occa.infostore;

public class RightDescriptor
{
    private final int m_id;

    public RightDescriptor(int id, String rightKind, boolean isOwner, String scope, String applicableKind)
    {
        m_id = id;
    }

    public int getID()
    {
        return m_id;
    }
}
