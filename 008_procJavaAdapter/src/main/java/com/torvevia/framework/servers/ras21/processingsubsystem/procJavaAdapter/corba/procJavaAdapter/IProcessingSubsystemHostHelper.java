/*
 * Marshals IProcessingSubsystemHost references through streams and Any values, and provides the
 * interface's repository id and a cached interface TypeCode. Incoming generic references become
 * usable in two ways. read wraps them directly in a _IProcessingSubsystemHostStub. narrow does the
 * same only after _is_a confirms the interface. Objects that already implement the interface pass
 * through both unchanged, and a nil reference yields null.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class IProcessingSubsystemHostHelper
{
  /**
   * type() creates this on its first call; every later call returns the same instance.
   */
  private static TypeCode typeCode_ = null;
  public static void insert (Any any, IProcessingSubsystemHost val)
  {
    OutputStream output = any.create_output_stream();
    write(output, val);
    // Reading the written stream back into the Any stores the reference together with this
    // interface's TypeCode.
    any.read_value(output.create_input_stream(), type());
  }
  
  public static IProcessingSubsystemHost extract(Any any)
  {
    // Only an Any whose TypeCode is equivalent is read; any other content gives BAD_OPERATION.
    if (any.type().equivalent(type())) return read(any.create_input_stream());
    throw new BAD_OPERATION();
  }
  
  public static TypeCode type()
  {
    if (typeCode_ == null) {
      // Uses the default ORB, so building the TypeCode needs no ORB from the caller.
      ORB orb = ORB.init();
      typeCode_ = orb.create_interface_tc(id(), "IProcessingSubsystemHost");
    }
    return typeCode_;
  }
  
  public static String id() { return "IDL:procJavaAdapter/IProcessingSubsystemHost:1.0"; }
  
  public static IProcessingSubsystemHost read(InputStream input) {
    com.crystaldecisions.thirdparty.org.omg.CORBA.Object result = input.read_Object();
    if (result == null) return null;
    try {
      return (IProcessingSubsystemHost) result;
    } catch (ClassCastException exception) {
      // The new stub shares the generic reference's delegate and sends its calls to the same
      // remote object.
      ObjectImpl corbaObj = (ObjectImpl) result;
      _IProcessingSubsystemHostStub stub = new _IProcessingSubsystemHostStub();
      stub._set_delegate(corbaObj._get_delegate());
      return stub;
    }
  }
  
  public static void write(OutputStream output, IProcessingSubsystemHost val) {
    output.write_Object(val);
  }
  
  public static IProcessingSubsystemHost narrow (com.crystaldecisions.thirdparty.org.omg.CORBA.Object object)
  {
    if (object == null) return null;
    try {
      return (IProcessingSubsystemHost) object;
    } catch (ClassCastException exception) {
      if (object._is_a(id())) {
        _IProcessingSubsystemHostStub stub = new _IProcessingSubsystemHostStub();
        ObjectImpl corbaObj = (ObjectImpl) object;
        stub._set_delegate(corbaObj._get_delegate());
        return stub;
      }
      else {
        // Reached when the object reports that it does not support this interface id.
        throw new BAD_PARAM();
      }
    }
  }
}
