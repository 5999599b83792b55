/*
 * Gives AuditDetail a Streamable slot for out and inout parameters. Reading, writing and the
 * TypeCode all go through AuditDetailHelper, so the holder and the helper agree on layout.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

final public class AuditDetailHolder  implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable
{

  // instance variables
  public com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail value = null;

  // constructors
  public AuditDetailHolder ()
  {
  }

  public AuditDetailHolder (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail initialValue)
  {
    value = initialValue;
  }

  // IDL methods
  public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream i)
  {
    // Decoding creates a fresh AuditDetail and swaps it in, so the previous object is never
    // modified.
    value = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailHelper.read (i);
  }

  public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream o)
  {
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailHelper.write (o, value);
  }

  public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type ()
  {
    return com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailHelper.type ();
  }

}
