/*
 * Streamable slot for a raw byte array, letting a binary buffer travel as an out or inout
 * argument; reading, writing and its TypeCode are all delegated to BinaryBufferHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

final public class BinaryBufferHolder  implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable
{

  // instance variables
  public byte value[] = null;

  // constructors
  public BinaryBufferHolder ()
  {
  }

  public BinaryBufferHolder (byte[] initialValue)
  {
    value = initialValue;
  }

  // IDL methods
  public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream i)
  {
    // Assigns the byte array returned by BinaryBufferHelper.read, so the buffer object is replaced
    // on each read rather than refilled.
    value = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHelper.read (i);
  }

  public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream o)
  {
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHelper.write (o, value);
  }

  public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type ()
  {
    return com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHelper.type ();
  }

}
