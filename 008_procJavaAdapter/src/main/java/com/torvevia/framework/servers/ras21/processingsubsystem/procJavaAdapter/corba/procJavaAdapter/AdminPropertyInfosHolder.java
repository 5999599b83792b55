/*
 * Holds an array of AdminPropertyInfo in a Streamable slot and hands reading, writing and TypeCode
 * lookup to AdminPropertyInfosHelper rather than to the single-struct helper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

final public class AdminPropertyInfosHolder  implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable
{

  // instance variables
  public com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo value[] = null;

  // constructors
  public AdminPropertyInfosHolder ()
  {
  }

  public AdminPropertyInfosHolder (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo[] initialValue)
  {
    value = initialValue;
  }

  // IDL methods
  public void _read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream i)
  {
    // Assigns the array returned by AdminPropertyInfosHelper.read, replacing whatever array was
    // held before.
    value = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfosHelper.read (i);
  }

  public void _write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream o)
  {
    // The whole array is passed on as it currently stands; the holder does no length or null check
    // of its own.
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfosHelper.write (o, value);
  }

  public com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _type ()
  {
    return com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfosHelper.type ();
  }

}
