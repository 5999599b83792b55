// Stand-in for the platform's server part of a service address: a server name, or a group mode and group.
package com.crystaldecisions.enterprise.ocaframework;

public class ServerSpec
{
    private String m_name;
    private int m_groupMode;
    private int m_group;

    public ServerSpec(String name, int groupMode, int group)
    {
        m_name = name;
        m_groupMode = groupMode;
        m_group = group;
    }

    /** The addressed server, or null or empty when any server of the group may answer. */
    public String getName()
    {
        return m_name;
    }

    /** 0: any server; otherwise only servers of {@link #getGroup()}. */
    public int getGroupMode()
    {
        return m_groupMode;
    }

    public void setGroupMode(int groupMode)
    {
        m_groupMode = groupMode;
    }

    public int getGroup()
    {
        return m_group;
    }

    public void setGroup(int group)
    {
        m_group = group;
    }
}
