/*
 * Declares a document file cache. getFile and getLatestFileTimestamp take a server-side path,
 * while touchFile, releaseFile and getFileProperties take a local path or file name. Every method
 * takes the requested locale and may throw PSSException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.TimeSpan;

import java.util.Date;
import java.util.Locale;

public interface IDocumentFileCache
{
	class FileProperties 
	{
		/**
		 * The fields start as an empty path and the time the instance is created, so a fresh
		 * instance holds no null field.
		 */
		public String sLocalFilePath = "";
		public Date realTimestamp = new Date();
	}		
	
	
    Date getLatestFileTimestamp(
        String serverSidePath,
        Locale requestedLocale) throws PSSException;


	String getFile(
		String serverSidePath, 
		boolean allowOutOfDateVersionToBeReturned,
		TimeSpan timeSpan,
		Locale requestedLocale)	throws PSSException;
	
	
	void touchFile(
		String localPath,
		TimeSpan timeSpan,
		Locale requestedLocale) throws PSSException;
	
	
	/**
	 * The flag lets the caller ask for removal together with the release, rather than making a
	 * separate call.
	 */
	void releaseFile(
		String localPath,
		boolean removeFileIfNoLongerInUse,
		Locale requestedLocale) throws PSSException;
	
	FileProperties getFileProperties(
			String localFileName, 
			Locale requestedLocale) throws PSSException;
}
