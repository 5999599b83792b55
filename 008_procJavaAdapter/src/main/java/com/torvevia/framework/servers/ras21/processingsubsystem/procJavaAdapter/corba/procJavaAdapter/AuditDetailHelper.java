/*
 * Marshals AuditDetail between CORBA streams and Any values. write puts the int type code first
 * and then the string, and read takes them back in that order. type() lists the same two members,
 * long then wstring, in the same order. insert and extract wrap write and read for use with Any,
 * and AuditDetailHolder delegates to this helper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

final public class AuditDetailHelper
{
  private static String  _id = "IDL:procJavaAdapter/AuditDetail:1.0";

  /**
   * Round-trips the struct through a stream so the Any stores its encoded form along with the
   * TypeCode from type().
   */
  public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail that)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a)
  {
    // Guards decoding by TypeCode equivalence; an Any holding any other type raises BAD_OPERATION
    // instead of being misread.
    if (a.type ().equivalent (type ()))
    {
      return read (a.create_input_stream ());
    }
    throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION ();
  }

  private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode __typeCode = null;
  public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type ()
  {
    // The first call builds and caches the TypeCode, and later calls return the same object. The
    // int field maps to tk_long, the 32-bit IDL integer, which is why read and write use read_long
    // and write_long.
    if (__typeCode == null)
    {
      com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember[] _members0 = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember [2];
      com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _tcOf_members0 = null;
      _tcOf_members0 = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().get_primitive_tc (com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_long);
      _members0[0] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember (
        "eDetailType",
        _tcOf_members0,
        null);
      _tcOf_members0 = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().get_primitive_tc (com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
      _members0[1] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember (
        "sDetailValue",
        _tcOf_members0,
        null);
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().create_struct_tc (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailHelper.id (), "AuditDetail", _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream istream)
  {
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail value = new com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail ();
    // Order must match write: type code first, then the string value.
    value.eDetailType = istream.read_long ();
    value.sDetailValue = istream.read_wstring ();
    return value;
  }

  public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream ostream, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail value)
  {
    ostream.write_long (value.eDetailType);
    ostream.write_wstring (value.sDetailValue);
  }

}
