/*
 * Declares the file cache operations a servant implements. Each one takes a file id and a context
 * string, and each can fail with PSSAdapterException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

public abstract interface IDocumentFileCacheOperations
{
  public abstract long getLatestFileTimestamp(String fileId, String context)
    throws PSSAdapterException;

  public abstract String getFile(String fileId, boolean flag, long timestamp, String context)
    throws PSSAdapterException;

  public abstract void touchFile(String fileId, long timestamp, String context)
    throws PSSAdapterException;

  public abstract void releaseFile(String fileId, boolean flag, String context)
    throws PSSAdapterException;

  /**
   * Returns two results through holders: the caller passes a LongHolder and a StringHolder whose
   * value fields receive the timestamp and the path.
   */
  public abstract void getFileProperties(String fileId, String context, LongHolder timestamp, StringHolder path)
    throws PSSAdapterException;
}
