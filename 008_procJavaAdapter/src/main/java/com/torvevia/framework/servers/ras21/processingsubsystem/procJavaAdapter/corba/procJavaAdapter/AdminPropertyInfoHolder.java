/*
 * Wraps a single AdminPropertyInfo in a mutable slot so it can serve as an out or inout argument,
 * with _read, _write and _type each passing straight through to AdminPropertyInfoHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

final public class AdminPropertyInfoHolder  implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable
{

  // instance variables
  public com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo value = null;

  // constructors
  public AdminPropertyInfoHolder ()
  {
  }

  public AdminPropertyInfoHolder (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo initialValue)
  {
    value = initialValue;
  }

  // IDL methods
  public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the held reference with a newly decoded struct rather than filling the existing
    // one, so a reference a caller kept earlier is left unchanged.
    value = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfoHelper.read (i);
  }

  public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream o)
  {
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfoHelper.write (o, value);
  }

  public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type ()
  {
    return com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfoHelper.type ();
  }

}
