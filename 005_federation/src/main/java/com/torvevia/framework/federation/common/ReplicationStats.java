/*
 * Keeps replication statistics (each side's site name plus commit and error counts) in one named
 * property bag, read and written through paired getters and setters. The constructor picks the bag
 * once, and every accessor then works on it by key. Site names never come back null, while the
 * counts are returned exactly as the bag's getInt gives them.
 */
package com.torvevia.framework.federation.common;

import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

public class ReplicationStats
{
    /**
     * Name of the nested bag; the other ID_ constants are keys inside it.
     */
    private static String ID_BAG = "ReplicationStats";
    private static String ID_MASTER_SITE_NAME = "MasterSiteName";
    private static String ID_SLAVE_SITE_NAME ="SlaveSiteName";
    private static String ID_NUM_MASTER_COMMITS = "NumMasterCommits";
    private static String ID_NUM_SLAVE_COMMITS = "NumSlaveCommits";
    private static String ID_NUM_MASTER_ERRORS = "NumMasterErrors";
    private static String ID_NUM_SLAVE_ERRORS = "NumSlaveErrors";

	/**
	 * With a replication, this bag comes from that replication's own properties, so setters write
	 * into it.
	 */
	private final IProperties m_props;

    public ReplicationStats(IReplication replication)
    {
		// A null replication gets a standalone bag, so values set here reach no replication
		// object.
		if (replication != null)
			m_props = replication.properties().getProperties(ID_BAG, true);
		else
			m_props = new SDKPropertyBag();
    }

    public void setMasterSiteName(String value)
    {
        m_props.setProperty(ID_MASTER_SITE_NAME, value);
    }

    public String getMasterSiteName()
    {
        String s = m_props.getString(ID_MASTER_SITE_NAME);
        // An unset name reads as "", so callers need no null check.
        if (s == null)
        	s = "";
        return s;
    }

    public void setSlaveSiteName(String value)
    {
        m_props.setProperty(ID_SLAVE_SITE_NAME, value);
    }

    public String getSlaveSiteName()
    {
        String s = m_props.getString(ID_SLAVE_SITE_NAME);
        if (s == null)
        	s = "";
        return s;
    }

    public void setNumMasterCommits(int value)
    {
        m_props.setProperty(ID_NUM_MASTER_COMMITS, value);
    }

    public int getNumMasterCommits()
    {
        return m_props.getInt(ID_NUM_MASTER_COMMITS);
    }

    public void setNumSlaveCommits(int value)
    {
        m_props.setProperty(ID_NUM_SLAVE_COMMITS, value);
    }

    public int getNumSlaveCommits()
    {
        return m_props.getInt(ID_NUM_SLAVE_COMMITS);
    }

    public void setNumMasterErrors(int value)
    {
        m_props.setProperty(ID_NUM_MASTER_ERRORS, value);
    }

    public int getNumMasterErrors()
    {
        return m_props.getInt(ID_NUM_MASTER_ERRORS);
    }

    public void setNumSlaveErrors(int value)
    {
        m_props.setProperty(ID_NUM_SLAVE_ERRORS, value);
    }

    public int getNumSlaveErrors()
    {
        return m_props.getInt(ID_NUM_SLAVE_ERRORS);
    }
}
