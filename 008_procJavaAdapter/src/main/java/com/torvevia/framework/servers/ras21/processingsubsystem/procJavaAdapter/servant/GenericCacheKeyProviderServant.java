/*
 * Adapts a remote cache-key call to a wrapped IGenericCacheKeyProvider. getKey resolves the
 * locale, passes the request text and data through the shared request map together with the in/out
 * PSS request id, and then asks the provider for a key using whatever values the map left in the
 * holders. A null key is returned as an empty string, and a PSSException is rethrown through
 * ExceptionHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.servant;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ExceptionHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.IProcessingRequestMap;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.LocaleHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IGenericCacheKeyProviderPOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IGenericCacheKeyProvider;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

/**
 * The servant object for an IDL GenericCacheKeyProvider object
 * 
 */
public class GenericCacheKeyProviderServant extends IGenericCacheKeyProviderPOA
{
	public GenericCacheKeyProviderServant(IGenericCacheKeyProvider i_realCache, IProcessingRequestMap i_requestMap)
	{
		m_genericCache = i_realCache;
		m_requestMap = i_requestMap;
	}

	public String getKey(
		String					i_sProcessingRequestText,
		byte[]					i_processingRequestData,
		String					i_sLocale,
		BooleanHolder     		io_hasPssRequestId,
		StringHolder            io_pssRequestId)
    throws PSSAdapterException 
	{
		Locale locale = LocaleHelper.getLocale(i_sLocale);
		
		try
		{
			// The inputs are wrapped in holders so that lookupOrAdd can replace them. The provider
			// reads the holders' values, not the original parameters.
			StringHolder processingRequestString = new StringHolder(i_sProcessingRequestText);
			BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(i_processingRequestData);
			
			m_requestMap.lookupOrAdd(io_hasPssRequestId, io_pssRequestId, processingRequestString, processingRequestBuffer);
			
			String key = m_genericCache.getKey(
				processingRequestString.value,
				processingRequestBuffer.value,
				locale);

			// A null cannot be returned as an IDL string, so a missing key becomes "".
			if (key != null)
			{
				return key;
			}
			else
			{
				return "";
			}
		}
		catch (PSSException e)
		{
			ExceptionHelper.ThrowException(e);
		}
		
		// This line is reached only if ExceptionHelper.ThrowException returns instead of throwing.
		return null;
	}
	
	private final IGenericCacheKeyProvider m_genericCache;
	private final IProcessingRequestMap m_requestMap;
}
