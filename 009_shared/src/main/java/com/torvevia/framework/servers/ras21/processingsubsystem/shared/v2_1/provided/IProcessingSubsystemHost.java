/*
 * Services the host gives the processing subsystem: configuration lookup by name, the audit
 * configuration, temporary directories, the nameserver name, caching and processing switches, the
 * document file cache, user-right descriptions and the factory for provided implementations. Each
 * method takes the requested locale and may throw PSSException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.util.Locale;

public interface IProcessingSubsystemHost
{
	/**
	 * Two public fields returned together, since a Java method has a single return value: where
	 * the value came from and the configuration node that holds it.
	 */
	public static class GetConfigPropertyResult
	{
		public ConfigValueSource eValueSource;
		public IServerConfigurationNode configurationNode;
	}
	
	GetConfigPropertyResult getServerConfigProperty(
			String configNiceName,
			Locale requestedLocale)
            throws PSSException;

	/**
	 * The audit identifiers come back through the holder argument, while the method returns a
	 * separate boolean.
	 */
	boolean getAuditConfiguration(
			Locale requestedLocale,
			IntArrayHolder auditIdentifiersOfEventsToAudit) throws PSSException;

	String getTemporaryDirectory(
			Locale requestedLocale) throws PSSException;
	
	String getCommonTemporaryDirectory(
			Locale requestedLocale) throws PSSException;
	
	String getNameserverName(
			Locale requestedLocale) throws PSSException;
	
	boolean usesCaching(
			Locale requestedLocale) throws PSSException;
	boolean usesProcessing(
			Locale requestedLocale) throws PSSException;
	
	IDocumentFileCache getDocumentFileCache(
			Locale requestedLocale) throws PSSException;
	
	String getUserRightDescription(
	        int userRightNumber,
	        Locale requestedLocale) throws PSSException;
	
	IProvidedImplFactory getProvidedImplFactory(
	        Locale requestedLocale) throws PSSException;
}
