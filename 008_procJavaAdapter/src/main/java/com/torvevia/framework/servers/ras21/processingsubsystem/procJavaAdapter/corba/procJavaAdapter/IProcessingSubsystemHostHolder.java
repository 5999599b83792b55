/*
 * Mutable box for an IProcessingSubsystemHost reference, used to pass it as an out or inout
 * parameter. Streaming and the TypeCode both go through IProcessingSubsystemHostHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class IProcessingSubsystemHostHolder
	implements Streamable
{
  /**
   * Null until assigned; it also stays null after _read of a nil reference.
   */
  public IProcessingSubsystemHost value;
  public IProcessingSubsystemHostHolder ( ) { }
  public IProcessingSubsystemHostHolder (IProcessingSubsystemHost initial) { value = initial; }
  public void _read (InputStream input) { value = IProcessingSubsystemHostHelper.read(input); }
  public void _write (OutputStream output) { IProcessingSubsystemHostHelper.write(output,value); }
  public TypeCode _type() { return IProcessingSubsystemHostHelper.type(); }
}
