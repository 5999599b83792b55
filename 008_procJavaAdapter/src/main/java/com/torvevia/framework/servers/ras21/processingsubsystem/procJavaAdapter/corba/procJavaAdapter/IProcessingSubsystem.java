package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * CORBA object reference type combining the subsystem operations with the base object interface.
 */
public interface IProcessingSubsystem
	extends IProcessingSubsystemOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
} // interface IProcessingSubsystem
