/*
 * Converts AdminPropertyInfo to and from CORBA streams and Any values. write and read move the
 * three fields in a fixed order: name, read-only flag, value. type() describes the same three
 * members in the same order, so the wire layout, the TypeCode and both methods must change
 * together. insert and extract build on write, read and type(), and AdminPropertyInfoHolder
 * delegates to this helper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

final public class AdminPropertyInfoHelper
{
  /**
   * Repository id returned by id() and used as the id of the struct TypeCode built in type().
   */
  private static String  _id = "IDL:procJavaAdapter/AdminPropertyInfo:1.0";

  /**
   * Encodes the struct into a scratch stream obtained from the Any, then loads those bytes back
   * into the Any tagged with type(), so the Any ends up holding the encoded form together with its
   * TypeCode.
   */
  public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo that)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a)
  {
    // Only an Any whose TypeCode is equivalent to this struct's is decoded; anything else,
    // including an Any holding a different struct, falls through to BAD_OPERATION.
    if (a.type ().equivalent (type ()))
    {
      return read (a.create_input_stream ());
    }
    throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION ();
  }

  /**
   * Cached TypeCode, null until the first call to type() fills it.
   */
  private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode __typeCode = null;
  public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type ()
  {
    // Builds the struct TypeCode only on first use. Each member's TypeCode is a primitive taken
    // from the ORB: wstring for both strings and boolean for the flag, matching the read_wstring
    // and read_boolean calls below.
    if (__typeCode == null)
    {
      com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember[] _members0 = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember [3];
      com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _tcOf_members0 = null;
      _tcOf_members0 = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().get_primitive_tc (com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
      _members0[0] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember (
        "sPropertyName",
        _tcOf_members0,
        null);
      _tcOf_members0 = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().get_primitive_tc (com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_boolean);
      _members0[1] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember (
        "bPropertyIsReadOnly",
        _tcOf_members0,
        null);
      _tcOf_members0 = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().get_primitive_tc (com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
      _members0[2] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember (
        "sPropertyValue",
        _tcOf_members0,
        null);
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().create_struct_tc (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfoHelper.id (), "AdminPropertyInfo", _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream istream)
  {
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo value = new com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo ();
    // Fields are read in the same order write emits them; reordering either side would misalign
    // every value that follows.
    value.sPropertyName = istream.read_wstring ();
    value.bPropertyIsReadOnly = istream.read_boolean ();
    value.sPropertyValue = istream.read_wstring ();
    return value;
  }

  public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream ostream, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AdminPropertyInfo value)
  {
    ostream.write_wstring (value.sPropertyName);
    ostream.write_boolean (value.bPropertyIsReadOnly);
    ostream.write_wstring (value.sPropertyValue);
  }

}
