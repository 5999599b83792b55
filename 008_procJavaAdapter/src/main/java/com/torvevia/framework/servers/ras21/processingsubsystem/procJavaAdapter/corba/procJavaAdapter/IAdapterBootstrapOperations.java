/*
 * Declares one operation, which hands a processing subsystem reference to the bootstrap object.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

public abstract interface IAdapterBootstrapOperations
{
  public abstract void setProcessingSubsystem(IProcessingSubsystem processingSubsystem);
}
