/*
 * Operations a host exposes to the processing subsystem. Each takes a server name and can fail
 * with PSSAdapterException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public interface IProcessingSubsystemHostOperations {
  /**
   * section is an out parameter that is filled in along with the returned value.
   */
  ValueSource getServerConfigProperty(String serverName, String property, StringHolder section) throws PSSAdapterException;
  
  String getTemporaryDirectory(String serverName) throws PSSAdapterException;
  
  String getCommonTemporaryDirectory(String serverName) throws PSSAdapterException;
  
  String getNameserverName(String serverName) throws PSSAdapterException;
  
  boolean usesCaching(String serverName) throws PSSAdapterException;
  
  boolean usesProcessing(String serverName) throws PSSAdapterException;
  
  IDocumentFileCache getDocumentFileCache(String serverName) throws PSSAdapterException;
  
}
