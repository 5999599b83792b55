package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: IProcessingResultCache.
 */
public interface IProcessingResultCache
 extends IProcessingResultCacheOperations,  
           com.crystaldecisions.thirdparty.org.omg.CORBA.Object, 
           IDLEntity
{
} // interface IProcessingResultCache
