/*
 * Streamable slot for an array of AuditDetail, the same array type AuditEvent carries in its
 * auditDetails field; all stream work is passed to AuditDetailsHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

final public class AuditDetailsHolder  implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable
{

  // instance variables
  public com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail value[] = null;

  // constructors
  public AuditDetailsHolder ()
  {
  }

  public AuditDetailsHolder (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail[] initialValue)
  {
    value = initialValue;
  }

  // IDL methods
  public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream i)
  {
    // The decoded array replaces the field outright; the old array, if any, is not reused.
    value = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailsHelper.read (i);
  }

  public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream o)
  {
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailsHelper.write (o, value);
  }

  public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type ()
  {
    // AuditEventHelper embeds this same TypeCode as its auditDetails member, so both describe the
    // array identically.
    return com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailsHelper.type ();
  }

}
