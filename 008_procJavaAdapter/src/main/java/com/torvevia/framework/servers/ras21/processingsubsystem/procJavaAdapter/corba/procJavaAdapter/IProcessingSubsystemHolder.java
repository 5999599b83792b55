/*
 * Mutable box for an IProcessingSubsystem reference, used to pass it as an out or inout parameter.
 * Streaming and the TypeCode both go through IProcessingSubsystemHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class IProcessingSubsystemHolder
	implements Streamable
{
  /**
   * Stays null until it is set, and _read leaves it null when the stream carries a nil reference.
   */
  public IProcessingSubsystem value;
  public IProcessingSubsystemHolder () { }
  public IProcessingSubsystemHolder (IProcessingSubsystem initial) { value = initial; }
  public void _read (InputStream input) { value = IProcessingSubsystemHelper.read(input); }
  public void _write (OutputStream output) { IProcessingSubsystemHelper.write(output,value); }
  public TypeCode _type() { return IProcessingSubsystemHelper.type(); }
}
