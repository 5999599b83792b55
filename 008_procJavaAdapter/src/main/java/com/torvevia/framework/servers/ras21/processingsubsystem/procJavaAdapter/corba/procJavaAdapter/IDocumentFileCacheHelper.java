/*
 * Converts IDocumentFileCache object references to and from CORBA streams and Any values, and
 * turns generic CORBA objects into typed references. insert and extract go through write and read,
 * and check or tag the Any against type(), whose TypeCode is built once from id() and then reused.
 * read and narrow share one pattern: a direct cast when the object already implements the
 * interface, otherwise a new _IDocumentFileCacheStub that shares the object's delegate.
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

public final class IDocumentFileCacheHelper {
  /**
   * Cached interface TypeCode; stays null until type() first runs, then every later call returns
   * the same instance.
   */
  private static TypeCode typeCode_;

  /**
   * Marshals the reference into a fresh stream, then loads that stream back into the Any tagged
   * with this interface's TypeCode.
   */
  public static void insert(Any any, IDocumentFileCache val) {
    OutputStream out = any.create_output_stream();
    write(out, val);
    any.read_value(out.create_input_stream(), type());
  }

  public static IDocumentFileCache extract(Any any) {
    if (any.type().equivalent(type())) {
      return read(any.create_input_stream());
    } else {
      // Reached when the Any holds some other type, so callers never get a reference decoded with
      // the wrong TypeCode.
      throw new BAD_OPERATION();
    }
  }

  public static TypeCode type() {
    if (typeCode_ == null) {
      ORB orb = ORB.init();
      typeCode_ = orb.create_interface_tc(id(), "IDocumentFileCache");
    }
    return typeCode_;
  }

  public static String id() {
    return "IDL:procJavaAdapter/IDocumentFileCache:1.0";
  }

  public static IDocumentFileCache read(InputStream in) {
    com.crystaldecisions.thirdparty.org.omg.CORBA.Object _ob_v;
    _ob_v = in.read_Object();
    // A nil reference on the stream comes back as null. Unlike narrow, no _is_a check is made
    // before wrapping in a stub.
    if (_ob_v == null) return null;
    try
    {
      return (IDocumentFileCache)_ob_v;
    }
    catch (ClassCastException _ob_ex1) { }
    ObjectImpl _ob_impl = (ObjectImpl)_ob_v;
    _IDocumentFileCacheStub _ob_stub;
    _ob_stub = new _IDocumentFileCacheStub();
    _ob_stub._set_delegate(_ob_impl._get_delegate());
    return _ob_stub;
  }

  public static void write(OutputStream out, IDocumentFileCache val) {
    out.write_Object(val);
  }

  /**
   * Returns null for null input, and throws BAD_PARAM when the object neither implements the
   * interface nor answers true to _is_a for id().
   */
  public static IDocumentFileCache narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object _ob_v) {
    if (_ob_v != null)
    {
      try
      {
        return (IDocumentFileCache)_ob_v;
      }
      catch (ClassCastException _ob_ex1) { }
      if (_ob_v._is_a(id()))
      {
        _IDocumentFileCacheStub _ob_stub;
        _ob_stub = new _IDocumentFileCacheStub();
        ObjectImpl _ob_impl = (ObjectImpl)_ob_v;
        _ob_stub._set_delegate(_ob_impl._get_delegate());
        return _ob_stub;
      }
      throw new BAD_PARAM();
    }
    return null;
  }
}
