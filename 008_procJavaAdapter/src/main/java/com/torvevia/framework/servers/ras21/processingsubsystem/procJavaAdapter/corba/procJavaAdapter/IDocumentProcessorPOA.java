/*
 * Server-side CORBA skeleton for the document processor interface. The ORB calls `_invoke` with an
 * operation name. A binary search over a sorted name table picks a private handler for that
 * operation. The handler unmarshals the arguments in wire order and calls the abstract
 * `processRequest` or `shutdown` that a subclass implements. It then marshals the out parameters,
 * or a `PSSAdapterException`, into the reply. `_this` turns the servant's activated reference into
 * a typed interface reference.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

public abstract class IDocumentProcessorPOA extends Servant
  implements InvokeHandler, IDocumentProcessorOperations
{

  /**
   * Single repository id reported by `_all_interfaces` whatever POA or object id is passed.
   */
  static final String[] _ob_ids_ =
  { "IDL:procJavaAdapter/IDocumentProcessor:1.0",  };


  //method _this
  public IDocumentProcessor _this()
  {
    // `_this_object` yields an untyped reference, and narrow casts it or wraps its delegate in a
    // stub so callers get the typed interface.
    return IDocumentProcessorHelper.narrow(super._this_object());
  }

  //method _this
  public IDocumentProcessor _this(ORB orb)
  {
    return IDocumentProcessorHelper.narrow(super._this_object(orb));
  }

  //method _all_interfaces
  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  //method _invoke
  public OutputStream _invoke(
    String method,
    InputStream input,
    ResponseHandler handler)
  {
    // Names must stay in ascending `compareTo` order and each position must match its switch case,
    // because the search below relies on both; "processRequest" sorts before "shutdown" since 'p'
    // < 's'.
    String methodNames[] =
    { "processRequest", // 0
      "shutdown",       // 1
};

    int left = 0;
    int right = methodNames.length;
    int index = -1;

    //find method in sorted array
    while (left < right)
    {
      // Example: for "processRequest", left=0 and right=2 give cur=1, and "shutdown" compares
      // greater, so right=1. Then cur=0 matches and index=0. An unknown name ends the loop with
      // index still -1.
      int cur = (left + right) / 2;
      int diff = methodNames[cur].compareTo(method);

      if (diff == 0)
      {
        index = cur;
        break;
      }

      if (diff > 0)
        right = cur;
      else
        left = cur + 1;
    }

    switch (index)
    {

      case 0: // processRequest
        return opProcessRequest(input, handler);
      case 1: // shutdown
        return opShutdown(input, handler);
      default:
        // Reached only when the search found no match (index -1).
        throw new BAD_OPERATION();
    } // switch
  } // _invoke

  private OutputStream opProcessRequest(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    try
    {
      // Arguments are read strictly in declaration order. Reading them in any other order would
      // misinterpret the remaining bytes of the request.
      InternalInfrastructureRequest request = InternalInfrastructureRequestHelper.read(in);// inDoc
      java.lang.String content_type = in.read_wstring();// content_type
      byte[] data = BinaryBufferHelper.read(in);// data
      boolean isLastChunkBool = in.read_boolean();// isLastChunkBool
      java.lang.String systemUser = in.read_wstring();// systemUser
      // Fresh holders are created, so whatever `processRequest` leaves in each value is exactly
      // what gets marshalled back.
      InternalInfrastructureResultHolder result = new InternalInfrastructureResultHolder();
      StringHolder resultContentType = new StringHolder();
      BinaryBufferHolder resultContent = new BinaryBufferHolder();
      StringHolder resultExtension = new StringHolder();
      BinaryBufferHolder resultExtensionData = new BinaryBufferHolder();
      BooleanHolder resultTransformDocument = new BooleanHolder();
      StringHolder resultCacheKey = new StringHolder();
      processRequest(request, content_type, data, isLastChunkBool, systemUser, result,
                                resultContentType, resultContent, resultExtension,
                                resultExtensionData, resultTransformDocument, resultCacheKey);
      // The normal reply is created only after `processRequest` returns. If it throws, no partial
      // normal reply has been started.
      out = handler.createReply();

      // write out all the out parameters
      InternalInfrastructureResultHelper.write(out, result.value);
      // Out parameters are written in the same order they are declared, after the result
      // structure.
      out.write_wstring(resultContentType.value);
      BinaryBufferHelper.write(out, resultContent.value);
      out.write_wstring(resultExtension.value);
      BinaryBufferHelper.write(out, resultExtensionData.value);
      out.write_boolean(resultTransformDocument.value);
      out.write_wstring(resultCacheKey.value);
    }
    catch (PSSAdapterException ex)
    {
      // Only `PSSAdapterException` becomes a user exception reply; any other exception from the
      // implementation propagates to the ORB.
      out = handler.createExceptionReply();
      PSSAdapterExceptionHelper.write(out, ex);
    }
    return out;
  }// opProcessRequest

  private OutputStream opShutdown(InputStream in, ResponseHandler handler)
  {
    OutputStream out = null;
    // No arguments are unmarshalled for shutdown, and the reply is always an empty normal reply.
    shutdown();
    // shutdown doesn't throw exceptions
    out = handler.createReply();
    return out;
  }// opShutdown

}// class IDocumentProcessorPOA
