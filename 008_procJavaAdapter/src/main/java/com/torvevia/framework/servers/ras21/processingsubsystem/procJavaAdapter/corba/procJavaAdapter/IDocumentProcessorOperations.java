/*
 * Declares the two operations a document processor servant implements: processing one request, and
 * shutting down.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public abstract interface IDocumentProcessorOperations
{
  /**
   * Returns nothing directly; its results come back through the holder arguments, whose value
   * fields the implementation sets. Of the two operations, only this one declares
   * PSSAdapterException.
   */
  public abstract void processRequest(InternalInfrastructureRequest request, String documentId, byte[] requestData, boolean flag, String context, InternalInfrastructureResultHolder result, StringHolder firstText, BinaryBufferHolder firstBuffer, StringHolder secondText, BinaryBufferHolder secondBuffer, BooleanHolder resultFlag, StringHolder message)
    throws PSSAdapterException;

  public abstract void shutdown();
}
