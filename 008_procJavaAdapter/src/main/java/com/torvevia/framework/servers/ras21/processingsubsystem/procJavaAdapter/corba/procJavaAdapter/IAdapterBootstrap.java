/*
 * Combines IAdapterBootstrapOperations with the CORBA Object and IDLEntity types, so that one
 * reference type carries both the bootstrap operations and ORB object behaviour.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface IAdapterBootstrap
    extends IAdapterBootstrapOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
