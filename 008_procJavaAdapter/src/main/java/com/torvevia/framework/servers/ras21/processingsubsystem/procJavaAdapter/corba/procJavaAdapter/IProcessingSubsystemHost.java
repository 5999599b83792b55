/*
 * Typed CORBA object reference for the host interface, combining its operations with the base
 * object and IDL entity types.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface IProcessingSubsystemHost
	extends IProcessingSubsystemHostOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} // interface IProcessingSubsystemHost
