/*
 * Converts byte arrays to and from CORBA streams and Anys under the BinaryBuffer alias of an
 * unbounded octet sequence. write emits the length as a ulong and then the raw bytes in one bulk
 * call. read allocates that many bytes and fills them the same way. insert and extract go through
 * these two methods and the TypeCode that type caches.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Helper for the typedef BinaryBuffer (sequence&lt;octet&gt;): a ulong length, then the octets.
 */
final public class BinaryBufferHelper
{
  private static String  _id = "IDL:procJavaAdapter/BinaryBuffer:1.0";

  public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a, byte[] that)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static byte[] extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a)
  {
    // An Any holding a bare sequence<octet> is accepted too, since equivalence unwinds aliases;
    // other types get BAD_OPERATION.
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
      // Built in three steps: the octet primitive, an unbounded sequence of it, and then the alias
      // carrying this repository id.
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().get_primitive_tc (com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_octet);
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().create_alias_tc (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHelper.id (), "BinaryBuffer", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static byte[] read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream istream)
  {
    int _len0 = istream.read_ulong ();
    byte value[] = new byte[_len0];
    // Fills exactly _len0 bytes; a count above Integer.MAX_VALUE is negative as an int, so the
    // allocation fails before anything is read.
    istream.read_octet_array (value, 0, _len0);
    return value;
  }

  public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream ostream, byte[] value)
  {
    ostream.write_ulong (value.length);
    // An empty array writes just a zero length and no octets.
    ostream.write_octet_array (value, 0, value.length);
  }

}
