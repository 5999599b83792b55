package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.util.Locale;

/**
 * Provides the keys used by the generic processing result cache.
 *
 * @see IProcessingResultCache
 */

public interface IGenericCacheKeyProvider 
{
	/**
	 * Gets the key for a document 
	 * based on the passkey, the document identifier
	 * and the locale.
	 *
	 * @param i_sPasskey the passkey
	 * @param i_arrDocumentIdentifier the document identifier
	 * @param i_locale the locale of the user.
	 * @return a key for the given arguments.
	 * @throws PSSException if the key cannot be generated.
	 */
	public String getKey( 
		String i_sPasskey,      
		byte[] i_arrDocumentIdentifier,
		Locale i_locale)
	throws PSSException;
	// -----------------------------------------------------------------
}
