/*
 * Reads and writes the WireObjectStr alias, which is a plain wstring, on CORBA streams and Anys.
 * read and write are single wstring calls. insert and extract wrap them with the alias TypeCode
 * that type builds once and caches.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Helper for the typedef WireObjectStr: a wstring carrying a WireOb3 packed property bag.
 */
final public class WireObjectStrHelper
{
  private static String  _id = "IDL:procJavaAdapter/WireObjectStr:1.0";

  public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a, String that)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static String extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a)
  {
    // An Any holding a bare wstring also counts as equivalent, since aliases are unwound; any
    // other type gets BAD_OPERATION.
    if (a.type ().equivalent (type ()))
    {
      return read (a.create_input_stream ());
    }
    throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION ();
  }

  private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode __typeCode = null;
  public static synchronized com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Starts from the unbounded wstring primitive, then wraps it in the alias with this
      // repository id and name.
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().get_primitive_tc (com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().create_alias_tc (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.WireObjectStrHelper.id (), "WireObjectStr", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static String read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream istream)
  {
    return istream.read_wstring ();
  }

  public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream ostream, String value)
  {
    // The whole String goes out as one wstring; the unbounded TypeCode puts no limit on its
    // length.
    ostream.write_wstring (value);
  }

}
