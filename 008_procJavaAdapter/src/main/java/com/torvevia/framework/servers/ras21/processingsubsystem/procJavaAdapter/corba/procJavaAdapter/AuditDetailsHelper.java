/*
 * Converts arrays of AuditDetail to and from CORBA streams and Anys under the AuditDetails alias.
 * On the wire the array is a ulong count followed by each element as AuditDetailHelper encodes it,
 * and read consumes exactly that. insert encodes through write and loads the result into the Any
 * with the alias TypeCode. extract decodes through read only when the Any's type matches that
 * TypeCode, which is built lazily and then cached.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Helper for the sequence typedef AuditDetails (sequence&lt;AuditDetail&gt;): a ulong length, then each element
 * through AuditDetailHelper.
 */
final public class AuditDetailsHelper
{
  private static String  _id = "IDL:procJavaAdapter/AuditDetails:1.0";

  public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail[] that)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    // The Any takes the encoded bytes along with type(), so a later extract on it passes the
    // equivalence check.
    a.read_value (out.create_input_stream (), type ());
  }

  public static com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail[] extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a)
  {
    if (a.type ().equivalent (type ()))
    {
      return read (a.create_input_stream ());
    }
    // Raised for any Any whose TypeCode is not equivalent to the AuditDetails alias.
    throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION ();
  }

  private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Synchronized so the null check and the build happen under one lock; every later call returns
   * the cached TypeCode.
   */
  public static synchronized com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The element TypeCode comes from AuditDetailHelper, and a bound of 0 means the sequence is
      // unbounded.
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().create_sequence_tc (0, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailHelper.type ());
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().create_alias_tc (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailsHelper.id (), "AuditDetails", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail[] read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream istream)
  {
    // The count is read as an int, so a value above Integer.MAX_VALUE becomes negative and the
    // allocation throws.
    int _len0 = istream.read_ulong ();
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail value[] = new com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailHelper.read (istream);
    return value;
  }

  public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream ostream, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail[] value)
  {
    // For example, a three-element array writes the count 3 followed by three AuditDetail
    // encodings.
    ostream.write_ulong (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailHelper.write (ostream, value[_i0]);
  }

}
