package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: IGenericCacheKeyProvider.
 */
public interface IGenericCacheKeyProvider
  extends IGenericCacheKeyProviderOperations,
          com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} // interface IGenericCacheKeyProvider
