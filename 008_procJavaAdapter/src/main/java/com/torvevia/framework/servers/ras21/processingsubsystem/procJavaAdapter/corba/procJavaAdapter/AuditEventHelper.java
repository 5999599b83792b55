/*
 * Marshals AuditEvent, a struct that nests an array of AuditDetail. write sends the identifier as
 * a long and then hands the array to AuditDetailsHelper, and read mirrors that order. type()
 * builds a struct TypeCode whose second member is the array TypeCode from AuditDetailsHelper.
 * insert and extract reuse write, read and type() to move an event through an Any.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

final public class AuditEventHelper
{
  private static String  _id = "IDL:procJavaAdapter/AuditEvent:1.0";

  public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent that)
  {
    com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    // Loading the written bytes back with type() tags the Any as an AuditEvent, which is what
    // extract later checks.
    a.read_value (out.create_input_stream (), type ());
  }

  public static com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any a)
  {
    // Rejects with BAD_OPERATION any Any whose TypeCode is not equivalent to AuditEvent's, before
    // any bytes are read.
    if (a.type ().equivalent (type ()))
    {
      return read (a.create_input_stream ());
    }
    throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION ();
  }

  private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode __typeCode = null;
  public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type ()
  {
    // Built once and cached. Building it calls AuditDetailsHelper.type(), so the nested array's
    // TypeCode is obtained as part of the first call here.
    if (__typeCode == null)
    {
      com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember[] _members0 = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember [2];
      com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode _tcOf_members0 = null;
      _tcOf_members0 = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().get_primitive_tc (com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_long);
      _members0[0] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember (
        "eAuditIdentifier",
        _tcOf_members0,
        null);
      // Unlike the primitive member above, the array member's TypeCode comes from its own helper,
      // which keeps the nested description identical to the one AuditDetailsHolder reports.
      _tcOf_members0 = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailsHelper.type ();
      _members0[1] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember (
        "auditDetails",
        _tcOf_members0,
        null);
      __typeCode = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init ().create_struct_tc (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEventHelper.id (), "AuditEvent", _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream istream)
  {
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent value = new com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent ();
    value.eAuditIdentifier = istream.read_long ();
    // The detail array is decoded from the same stream right after the identifier, so its data
    // must immediately follow the long on the wire.
    value.auditDetails = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailsHelper.read (istream);
    return value;
  }

  public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream ostream, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent value)
  {
    ostream.write_long (value.eAuditIdentifier);
    com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetailsHelper.write (ostream, value.auditDetails);
  }

}
