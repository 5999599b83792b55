package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Interface definition: IProcessingResultCache.
 */
public interface IProcessingResultCacheOperations
{

	/**
	 * Operation lookup
	 * @param inDoc
	 *        in parameter
	 * @param inKey
	 *        in parameter
	 * @param inData
	 *        in parameter
	 * @param popServer
	 *        in parameter
	 * @param popUser
	 *        in parameter
	 * @param popLang
	 *        in parameter
	 * @param found
	 *        inout parameter 
	 * @param procKey
	 *        inout parameter 
	 * @param procResult
	 *        inout parameter 
	 * @param procContentType
	 *        inout parameter 
	 * @param procContent
	 *        inout parameter 
	 * @return a boolean
	 */
	public boolean lookup(final InternalInfrastructureRequest inDoc, final java.lang.String inKey, final byte[] inData, final boolean popServer, final java.lang.String popUser, final java.lang.String popLang, final BooleanHolder found, final StringHolder procKey, final InternalInfrastructureResultHolder procResult, final StringHolder procContentType, final BinaryBufferHolder procContent)
		throws PSSAdapterException;

	/**
	 * Operation add
	 * @param inDoc
	 *        in parameter
	 * @param inKey
	 *        in parameter
	 * @param inData
	 *        in parameter
	 * @param popServer
	 *        in parameter
	 * @param popUser
	 *        in parameter
	 * @param popLang
	 *        in parameter
	 * @param procResult
	 *        in parameter
	 * @param procContentType
	 *        in parameter
	 * @param procContent
	 *        in parameter
	 * @param outKey
	 *        in parameter
	 * @param outKeyData
	 *        in parameter
	 * @param added
	 *        inout parameter 
	 * @param procKey
	 *        inout parameter 
	 */
	public void add(final InternalInfrastructureRequest inDoc, final java.lang.String inKey, final byte[] inData, final boolean popServer, final java.lang.String popUser, final java.lang.String popLang, final InternalInfrastructureResult procResult, final java.lang.String procContentType, final byte[] procContent, final java.lang.String outKey, final byte[] outKeyData, final BooleanHolder added, final StringHolder procKey)
		throws PSSAdapterException;

	/**
	 * Operation exists
	 * @param procKey
	 *        in parameter
	 * @return a boolean
	 */
	public boolean exists(final java.lang.String procKey);

	/**
	 * Operation approximateKey
	 * @param inDoc
	 *        in parameter
	 * @param inKey
	 *        in parameter
	 * @param inData
	 *        in parameter
	 * @param popServer
	 *        in parameter
	 * @param popUser
	 *        in parameter
	 * @param found
	 *        inout parameter 
	 * @param approxKey
	 *        inout parameter 
	 * @return a java.lang.String
	 */
	public java.lang.String approximateKey(final InternalInfrastructureRequest inDoc, final java.lang.String inKey, final byte[] inData, final boolean popServer, final java.lang.String popUser, final BooleanHolder found, final StringHolder approxKey)
		throws PSSAdapterException;

	/**
	 * Operation getUsageRate
	 * @return a double
	 */
	public double getUsageRate();

	/**
	 * Operation getHitRate
	 * @return a double
	 */
	public double getHitRate();

	/**
	 * Operation shutdown
	 */
	public void shutdown();

}
