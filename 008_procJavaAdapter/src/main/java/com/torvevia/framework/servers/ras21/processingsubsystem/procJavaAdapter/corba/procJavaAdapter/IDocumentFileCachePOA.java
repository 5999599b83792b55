/*
 * Server-side skeleton that takes incoming file cache requests, decodes their arguments and passes
 * them to the abstract IDocumentFileCacheOperations methods a subclass implements. _invoke finds
 * the operation by binary search over its name table and calls the matching private handler. Each
 * handler reads arguments from the request stream in declaration order, calls the operation, and
 * writes either a normal reply or a PSSAdapterException reply. Strings travel as wide strings, and
 * timestamps and other long values as 64-bit longlong values.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class IDocumentFileCachePOA extends Servant
  implements InvokeHandler, IDocumentFileCacheOperations
{
  /**
   * Repository ids reported by _all_interfaces; this entry is the same string as
   * IDocumentFileCacheHelper.id().
   */
  static final String[] _ob_ids_ = { "IDL:procJavaAdapter/IDocumentFileCache:1.0" };

  /**
   * Gets this servant's object reference and narrows it to the typed interface; the overload below
   * uses the given ORB.
   */
  public IDocumentFileCache _this()
  {
    return IDocumentFileCacheHelper.narrow(super._this_object());
  }

  public IDocumentFileCache _this(ORB orb)
  {
    return IDocumentFileCacheHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler)
  {
    // Names must stay in ascending compareTo order for the binary search, and each case number
    // below is that name's index here. Example: for releaseFile, mid 2 (getLatestFileTimestamp)
    // sorts lower so left becomes 3, mid 4 (touchFile) sorts higher so right becomes 4, and mid 3
    // matches, giving case 3.
    String[] _ob_names = { "getFile", "getFileProperties", "getLatestFileTimestamp", "releaseFile", "touchFile" };

    int _ob_left = 0;
    int _ob_right = _ob_names.length;
    int _ob_index = -1;
    while (_ob_left < _ob_right)
    {
      int _ob_m = (_ob_left + _ob_right) / 2;
      int _ob_res = _ob_names[_ob_m].compareTo(opName);
      if (_ob_res == 0)
      {
        _ob_index = _ob_m;
        break;
      }
      if (_ob_res > 0)
      {
        _ob_right = _ob_m;
        continue;
      }
      _ob_left = _ob_m + 1;
    }
    switch (_ob_index)
    {
    case 0:
      return _OB_op_getFile(in, handler);
    case 1:
      return _OB_op_getFileProperties(in, handler);
    case 2:
      return _OB_op_getLatestFileTimestamp(in, handler);
    case 3:
      return _OB_op_releaseFile(in, handler);
    case 4:
      return _OB_op_touchFile(in, handler);
    }
    // An unknown operation name leaves the index at -1, matches no case and ends here.
    throw new BAD_OPERATION();
  }

  private OutputStream _OB_op_getFile(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String _ob_a0 = in.read_wstring();
      boolean _ob_a1 = in.read_boolean();
      long _ob_a2 = in.read_longlong();
      String _ob_a3 = in.read_wstring();
      String _ob_r = getFile(_ob_a0, _ob_a1, _ob_a2, _ob_a3);
      // The reply is created only after getFile returns, so a PSSAdapterException produces an
      // exception reply instead; other exception types are not caught in this handler.
      out = handler.createReply();
      out.write_wstring(_ob_r);
    }
    catch (PSSAdapterException _ob_ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, _ob_ex);
    }
    return out;
  }

  private OutputStream _OB_op_getFileProperties(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String _ob_a0 = in.read_wstring();
      String _ob_a1 = in.read_wstring();
      // Fresh holders receive the operation's out values, which are then written to the reply
      // timestamp first, then path.
      LongHolder _ob_ah2 = new LongHolder();
      StringHolder _ob_ah3 = new StringHolder();
      getFileProperties(_ob_a0, _ob_a1, _ob_ah2, _ob_ah3);
      out = handler.createReply();
      out.write_longlong(_ob_ah2.value);
      out.write_wstring(_ob_ah3.value);
    }
    catch (PSSAdapterException _ob_ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, _ob_ex);
    }
    return out;
  }

  private OutputStream _OB_op_getLatestFileTimestamp(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String _ob_a0 = in.read_wstring();
      String _ob_a1 = in.read_wstring();
      long _ob_r = getLatestFileTimestamp(_ob_a0, _ob_a1);
      out = handler.createReply();
      out.write_longlong(_ob_r);
    }
    catch (PSSAdapterException _ob_ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, _ob_ex);
    }
    return out;
  }

  private OutputStream _OB_op_releaseFile(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String _ob_a0 = in.read_wstring();
      boolean _ob_a1 = in.read_boolean();
      String _ob_a2 = in.read_wstring();
      releaseFile(_ob_a0, _ob_a1, _ob_a2);
      // Void operation, so the reply has no body.
      out = handler.createReply();
    }
    catch (PSSAdapterException _ob_ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, _ob_ex);
    }
    return out;
  }

  private OutputStream _OB_op_touchFile(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      String _ob_a0 = in.read_wstring();
      long _ob_a1 = in.read_longlong();
      String _ob_a2 = in.read_wstring();
      touchFile(_ob_a0, _ob_a1, _ob_a2);
      // Void operation, so the reply has no body.
      out = handler.createReply();
    }
    catch (PSSAdapterException _ob_ex)
    {
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, _ob_ex);
    }
    return out;
  }
}
