/*
 * Holds a federation GUID and a cluster name, both set only by the constructor, and returns each
 * through its own getter.
 */
package com.torvevia.framework.federation.common;

public class ClusterInfo
{
	private String m_federationGUID;
	private String m_clusterName;
	
	public ClusterInfo(String federationGUID, String clusterName)
	{
		m_federationGUID = federationGUID;
		m_clusterName = clusterName;
	}
	
	public String getGUID()
	{
		return m_federationGUID;
	}
	
	public String getName()
	{
		return m_clusterName;
	}
}
