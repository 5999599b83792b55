/*
 * Read-only server configuration tree. Each node lists its child names, returns a child by name
 * and exposes its own property value, all for the requested locale and able to throw PSSException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.util.Locale;

public interface IServerConfigurationNode
{	
	String[] getChildNodeNames(
			Locale requestedLocale) throws PSSException;

	IServerConfigurationNode getChildNode(
			String childNodeName,
			Locale requestedLocale)	throws PSSException;
	
	IConfigPropertyValue getConfigPropertyValue(
			Locale requestedLocale) throws PSSException;
}
