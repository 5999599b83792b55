package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.servant;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ExceptionHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.IProcessingRequestMap;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingResultCachePOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureResult;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureResultHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.InternalInfrastructureRequestImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.InternalInfrastructureResultImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingResultCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Adapts a local IProcessingResultCache to the CORBA result cache interface. Each request first
 * passes through the request map, and failures are logged and reported as PSS exceptions.
 */
public class ProcessingResultCacheServant extends IProcessingResultCachePOA
{
	private static ILogger LOGGER = LoggerManager.getLogger(ProcessingResultCacheServant.class);
	ProcessingResultCacheServant(IProcessingResultCache i_real, IProcessingRequestMap i_requestMap)
	{
		m_real = i_real;
		m_requestMap = i_requestMap;
	}
	
	/**
	 * Attempt to satisfy the input processing request from the cache
	 * 
	 * @param   internalReq   The internal infrastructure request
	 * @param   stringReq  Text of the processing request
	 * @param   binReq     Binary data of the processing request
	 * @param   i_bHasMsgFromProcessRequest   Whether there is message from processRequest() call
	 * @param   i_sMsgFromProcessRequest      The message from processRequest() call
	 * @param   user       The user on whose behalf the request is being processed
     * @param   io_hasPssRequestId             Whether there is id pass from PSS
     * @param   io_pssRequestId                Id pass from PSS
	 * @param   internalRes   Infrastructure results to return to the caller
	 * @param   stringRes  Results from the processing request in String format
	 * @param   binRes     Results from the processing request in Binary format
	 * @return  Whether the result was satisfied from the cache
	 *
	 */
    public boolean lookup(
		InternalInfrastructureRequest  internalReq,
		String                         stringReq,
		byte[]                         binReq,
		boolean                        i_bHasMsgFromProcessRequest,
		String                         i_sMsgFromProcessRequest,
		String                         user,
		BooleanHolder               io_hasPssRequestId,
		StringHolder                   io_pssRequestId,		
		InternalInfrastructureResultHolder  internalRes,
		StringHolder                   stringRes,
		BinaryBufferHolder             binRes
	) throws PSSAdapterException
	{
		boolean res = false;
		
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Entered lookup() on Java side of Java Bridge");
		}
			   
		try
		{
			IInternalInfrastructureRequest iReq = new InternalInfrastructureRequestImpl(internalReq);
			// The result impl is built over the out holder, so results the cache writes through
			// iRes are returned in internalRes.
			IInternalInfrastructureResult iRes = 
				InternalInfrastructureResultImpl.createInfraResult(internalRes);
			com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder resHolder =
				new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();
			ByteArrayHolder binHolder = new ByteArrayHolder();
			StringHolder processingRequestString = new StringHolder(stringReq);
			BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(binReq);
			
			// The cache always receives the request text and data read back from these holders
			// after lookupOrAdd, not the raw stringReq and binReq. lookupOrAdd also fills or reads
			// the request id holders.
			m_requestMap.lookupOrAdd(
			   io_hasPssRequestId,
			   io_pssRequestId,
			   processingRequestString,
			   processingRequestBuffer);
			   
			// The flag stands in for a null message, because an IDL string cannot carry null.
			String sRealMsgFromProcessRequest = null;
			
			if (i_bHasMsgFromProcessRequest)
			{
				sRealMsgFromProcessRequest = i_sMsgFromProcessRequest;
			}
					
			try
			{
				res = m_real.lookup(
									 iReq,
									 processingRequestString.value,
									 processingRequestBuffer.value,
									 sRealMsgFromProcessRequest,
									 user,                         
									 iRes,
									 resHolder,
									 binHolder);
			}	
								
			catch (PSSException e)
			{
				final String sMessage = "Caught a PSSException"; 

				LOGGER.error(sMessage, e);
				ExceptionHelper.ThrowException(e);
			}	
			
			// Null outputs become "" and a zero-length array, because CORBA cannot marshal null
			// strings or sequences.
			stringRes.value = resHolder.get();
			if (stringRes.value == null)
			{
				stringRes.value = "";
			}
			binRes.value = binHolder.get();
			if (binRes.value == null)
			{
				binRes.value = new byte[0];
			}
		}
		catch (PSSAdapterException except)
		{
			throw except;
		}	
		catch (Throwable except)
		{
			final String sMessage = "Caught an exception"; 

			LOGGER.error(sMessage, except);
	
			PSSException pssExcept = new PSSException(PSSException.ErrorCode.INTERNAL, 
			sMessage,
			"R21ADAPTJ5006",
			sMessage, 
			except);
			
			ExceptionHelper.ThrowException(pssExcept);
		}	
		finally
		{   
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Leaving lookup() on Java side of Java Bridge");
			}
		}   
		
		// Stays false if the cache lookup was not reached or did not succeed.
		return res;		
	}

	/**
	 * Add a processing result to the cache
	 * 
	 * @param   internalReq        The internal infrastructure request
	 * @param   stringReq          Text of the processing request
	 * @param   binReq             Binary data of the processing request
	 * @param   i_bHasMsgFromProcessRequest   Whether there is message from the processRequest() call
	 * @param   i_sMsgFromProcessRequest      The message from the processRequest() call
	 * @param   user               The user on whose behalf the request is being processed
 	 * @param   internalRes        Infrastructure results of the processing request
	 * @param   stringRes          Text results from the processing request
	 * @param   binRes             Binary results from the processing request
	 * @param   stringResForFutureRequests   Text results that should be used to build processing
	 *                                       requests for future calls to 'processRequest()'
	 * @param   binResForFutureRequests      Binary results that should be used to build processing
	 *                                       requests for future calls to 'processRequest()'
     * @param   io_hasPssRequestId             Whether there is id pass to PSS
     * @param   io_pssRequestId                Id pass to PSS
	 * 
	 */
    public void add(
		InternalInfrastructureRequest internalReq,
		String						  stringReq,
		byte[]                        binReq,
		boolean                        i_bHasMsgFromProcessRequest,
		String                         i_sMsgFromProcessRequest,
		String                        user,
		InternalInfrastructureResult  internalRes,
		String                        stringRes,
		byte[]                        binRes,
		String                        stringResForFutureRequests,
		byte[]                        binResForFutureRequests,
		BooleanHolder                 io_hasPssRequestId,
		StringHolder                   io_pssRequestId
	) throws PSSAdapterException
	{
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Entered add() on Java side of Java Bridge");
		}
		
		try
		{
			IInternalInfrastructureRequest iReq = new InternalInfrastructureRequestImpl(internalReq);
			// InternalInfrastructureResultImpl is constructed from a holder, so the incoming
			// result is wrapped in a temporary one. Nothing is written back to the caller through
			// it.
			InternalInfrastructureResultHolder temp = new InternalInfrastructureResultHolder(internalRes);
			IInternalInfrastructureResult iRes = new InternalInfrastructureResultImpl(temp);
			StringHolder processingRequestString = new StringHolder(stringReq);
			BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(binReq);
	
			m_requestMap.lookupOrAdd(
			   io_hasPssRequestId,
			   io_pssRequestId,
			   processingRequestString,
			   processingRequestBuffer);
			   
			String sRealMsgFromProcessRequest = null;
			
			if (i_bHasMsgFromProcessRequest)
			{
				sRealMsgFromProcessRequest = i_sMsgFromProcessRequest;
			}
	
			try
			{
				m_real.add(
					iReq,
					processingRequestString.value,
					processingRequestBuffer.value,
					sRealMsgFromProcessRequest,
					user,
					iRes,
					stringRes,
					binRes,
					stringResForFutureRequests,
					binResForFutureRequests);
			}					
			catch (PSSException e)
			{
				final String sMessage = "Caught a PSSException"; 

				LOGGER.error(sMessage, e);
				ExceptionHelper.ThrowException(e);
			}	
		}
		catch (PSSAdapterException except)
		{
			throw except;
		}		
		catch (Throwable except)
		{
			final String sMessage = "Caught an exception"; 

			LOGGER.error(sMessage, except);
			
			PSSException pssExcept = new PSSException(PSSException.ErrorCode.INTERNAL, 
			sMessage,
			"R21ADAPTJ5007",
			sMessage, 
			except);
			
			ExceptionHelper.ThrowException(pssExcept);
		}	
		finally
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Leaving add() on Java side of Java Bridge");
			}
		}		
	}

	/**
	 * Check if the given key exists as an entry in the cache
	 * @param   key   The key to use to lookup the cache entry
	 *
	 */
    public boolean exists(String key)
	{
		return m_real.exists(key);
	}	 
     
	/**
	 * Return an approximate key that can be used for cache lookups
	 * 
	 * @param     internalReq	The internal infrastructure request
	 * @param     stringReq		The text request boundary object
	 * @param     binReq		The binary request boundary object
	 * @param     i_bHasMsgFromProcessRequest		Whether there is message passed from the processRequest() call
	 * @param     i_sMsgFromProcessRequest		The message passed from the processRequest() call
     * @param     io_hasPssRequestId             Whether there is id return from PSS
     * @param     io_pssRequestId                Id return from PSS
	 *
	 * @return	  The approximation key value
	 * 
	 */
    public String approximateKey(
		InternalInfrastructureRequest   internalReq,
		String                          stringReq,
		byte[]                          binReq,
		boolean                         i_bHasMsgFromProcessRequest,                     
		String                          i_sMsgFromProcessRequest,                        
		BooleanHolder                   io_hasPssRequestId,
		StringHolder                    io_pssRequestId
	) throws PSSAdapterException
	{
		// Starts as "" so that a null key from the cache is returned as an empty string.
		String sRet = "";
		
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("Entered approximateKey() on Java side of Java Bridge");
		}
		   
		try
		{
			IInternalInfrastructureRequest iReq = new InternalInfrastructureRequestImpl(internalReq);
			StringHolder processingRequestString = new StringHolder(stringReq);
			BinaryBufferHolder processingRequestBuffer = new BinaryBufferHolder(binReq);
			m_requestMap.lookupOrAdd(
				io_hasPssRequestId,
				io_pssRequestId,
				processingRequestString,
				processingRequestBuffer);
			String sRealMsgFromProcessRequest = null;
			if (i_bHasMsgFromProcessRequest)
			{
				sRealMsgFromProcessRequest = i_sMsgFromProcessRequest;
			}
				
			try
			{
				String key = m_real.approximateKey(
					iReq,
					processingRequestString.value,
					processingRequestBuffer.value,
					sRealMsgFromProcessRequest);
				if (null != key)
				{
					sRet = key;
				}
			}	
			catch (PSSException e)
			{
				final String sMessage = "Caught a PSSException"; 

				LOGGER.error(sMessage, e);
				ExceptionHelper.ThrowException(e);
			}	
		}
		catch (PSSAdapterException except)
		{
			throw except;
		}		
		catch (Throwable except)
		{
			final String sMessage = "Caught an exception"; 

			LOGGER.error(sMessage, except);
			
			PSSException pssExcept = new PSSException(PSSException.ErrorCode.INTERNAL,
				sMessage,
				"R21ADAPTJ5008",
				sMessage, 
				except);
				
			ExceptionHelper.ThrowException(pssExcept);
		}	
		finally
		{
			if (LOGGER.isInfoEnabled())
			{
				LOGGER.info("Leaving approximateKey() on Java side of Java Bridge");
			}
		}		
		
		return sRet;
	}
    
	/**
	 * Return the current usage rate of the cache (i.e. percentage of size currently in use)
	 *
	 */
	public double getUsageRate()
	{
		return m_real.getUsageRate();
	}
	
	/**
	 * Return the hit rate of the cache (i.e. percentage of hits vs. total queries)
	 *
	 */
	public double getHitRate()
	{
		return m_real.getHitRate();
	}

	/**
	 * Perform any internal cleanup actions and then shutdown processing
	 *
	 */
	public void shutdown()
	{
		try
		{
			m_real.shutdown();
		}
		catch (Throwable except)
		{
			LOGGER.error("Caught exception in shutdown()", except);
		}
	}
	
	private final IProcessingResultCache m_real;
	private final IProcessingRequestMap m_requestMap;
}
