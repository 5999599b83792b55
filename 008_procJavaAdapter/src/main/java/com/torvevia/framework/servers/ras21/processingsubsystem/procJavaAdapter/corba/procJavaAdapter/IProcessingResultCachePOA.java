/*
 * Server-side skeleton that takes incoming CORBA requests for the result cache interface and hands
 * each one to the abstract operation a subclass implements. _invoke finds the operation name in a
 * sorted table. A per-operation dispatch method then unmarshals the arguments in declaration
 * order, calls the operation, and marshals the return value followed by any inout or out holders
 * into a normal reply. Operations that declare PSSAdapterException turn it into an exception
 * reply. exists, the two rate getters and shutdown read at most one argument and declare no user
 * exception.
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

public abstract class IProcessingResultCachePOA extends Servant implements InvokeHandler, IProcessingResultCacheOperations {
  /**
   * The base class supplies the object reference for this servant, and the helper narrows it to
   * the typed interface.
   */
  public IProcessingResultCache _this() {
    return IProcessingResultCacheHelper.narrow(super._this_object());
  }
  
  /**
   * Behaves like the no-argument form but binds through the given ORB.
   */
  public IProcessingResultCache _this(ORB orb) {
    return IProcessingResultCacheHelper.narrow(super._this_object(orb));
  }
  
  /**
   * Repository id list that _all_interfaces returns for every object id; callers get this shared
   * array itself.
   */
  static final String[] _ob_ids_ = new String[] { "IDL:procJavaAdapter/IProcessingResultCache:1.0" };
  
  public String[] _all_interfaces(POA poa, byte[] objectId) { return _ob_ids_; }
  
  public OutputStream _invoke(String operation, InputStream input, ResponseHandler response) {
    // operation names must stay sorted for the binary search below
    String[] opNames = { "add", "approximateKey", "exists", "getHitRate", "getUsageRate", "lookup", "shutdown" };
    // lower and upper bound the half-open range still to search; index stays -1 unless a name
    // matches exactly.
    int lower = 0, upper = opNames.length, index = -1, current = 0; 
    while (lower < upper)
    {
      current = (lower + upper) / 2;
      // For "lookup": 0 and 7 give current 3, and "getHitRate" sorts before it, so lower becomes
      // 4; 4 and 7 give current 5, which is an exact match, so index 5 selects dispatchLookup.
      int diff = opNames[current].compareTo(operation);
      if (diff == 0) { index = current; break; }
      else if (diff > 0) { upper = current; }
      else { lower = current + 1; }
    }
    // Case numbers are positions in opNames, so inserting a name shifts and requires renumbering
    // every later case.
    switch (index)
    {
    case 0: return dispatchAdd(input, response);    case 1: return dispatchApproximateKey(input, response);    case 2: return dispatchExists(input, response);    case 3: return dispatchGetHitRate(input, response);    case 4: return dispatchGetUsageRate(input, response);    case 5: return dispatchLookup(input, response);    case 6: return dispatchShutdown(input, response);    }
    // An unknown or misspelled operation name leaves index at -1 and reaches this system
    // exception.
    throw new BAD_OPERATION();
  }
  
  /**
   * Reads must follow the parameter order exactly because the stream carries no field names.
   * stored and hash are inout, so their incoming values are read into holders that add may
   * overwrite before they are written back.
   */
  private OutputStream dispatchAdd(InputStream input, ResponseHandler response) {
    OutputStream result = null;
    try
    {
      InternalInfrastructureRequest requestInfo = InternalInfrastructureRequestHelper.read(input);
      String key = input.read_wstring();
      byte[] documentFormat = BinaryBufferHelper.read(input);
      boolean fileNameIsTemporary = input.read_boolean();
      String temporaryFileName = input.read_wstring();
      String serverType = input.read_wstring();
      InternalInfrastructureResult results = InternalInfrastructureResultHelper.read(input);
      String templateFunction = input.read_wstring();
      byte[] templateData = BinaryBufferHelper.read(input);
      String kind = input.read_wstring();
      byte[] docsize = BinaryBufferHelper.read(input);
      BooleanHolder stored = new BooleanHolder();
      stored.value = input.read_boolean();
      StringHolder hash = new StringHolder();
      hash.value = input.read_wstring();
      add(requestInfo, key, documentFormat, fileNameIsTemporary, temporaryFileName, serverType, results, templateFunction, templateData, kind, docsize, stored, hash);
      // The reply holds only the inout values in parameter order, because add returns nothing
      // itself.
      result = response.createReply();
      result.write_boolean(stored.value);
      result.write_wstring(hash.value);
    }
    catch (PSSAdapterException exception)
    {
      // Only PSSAdapterException becomes a user exception reply; any other exception leaves this
      // method to the ORB.
      result = response.createExceptionReply();
      PSSAdapterExceptionHelper.write(result, exception);
    }
    return result;
  }
  
  private OutputStream dispatchApproximateKey(InputStream input, ResponseHandler response) {
    OutputStream result = null;
    try
    {
      InternalInfrastructureRequest requestInfo = InternalInfrastructureRequestHelper.read(input);
      String key = input.read_wstring();
      byte[] documentFormat = BinaryBufferHelper.read(input);
      boolean fileNameIsTemporary = input.read_boolean();
      String temporaryFileName = input.read_wstring();
      BooleanHolder found = new BooleanHolder();
      found.value = input.read_boolean();
      StringHolder hash = new StringHolder();
      hash.value = input.read_wstring();
      // The return value is written first, then found and hash, the order the client side reads
      // them in.
      String _return = approximateKey(requestInfo, key, documentFormat, fileNameIsTemporary, temporaryFileName, found, hash);
      result = response.createReply();
      result.write_wstring(_return);
      result.write_boolean(found.value);
      result.write_wstring(hash.value);
    }
    catch (PSSAdapterException exception)
    {
      result = response.createExceptionReply();
      PSSAdapterExceptionHelper.write(result, exception);
    }
    return result;
  }
  
  /**
   * There is no try block because exists declares no user exception, and key is its only argument.
   */
  private OutputStream dispatchExists(InputStream input, ResponseHandler response) {
    OutputStream result = null;
    String key = input.read_wstring();
    boolean _return = exists(key);
    result = response.createReply();
    result.write_boolean(_return);
    return result;
  }
  
  private OutputStream dispatchGetHitRate(InputStream input, ResponseHandler response) {
    OutputStream result = null;
    // Nothing is read from input because getHitRate takes no arguments.
    double _return = getHitRate();
    result = response.createReply();
    result.write_double(_return);
    return result;
  }
  
  private OutputStream dispatchGetUsageRate(InputStream input, ResponseHandler response) {
    OutputStream result = null;
    double _return = getUsageRate();
    result = response.createReply();
    result.write_double(_return);
    return result;
  }
  
  private OutputStream dispatchLookup(InputStream input, ResponseHandler response) {
    OutputStream result = null;
    try
    {
      InternalInfrastructureRequest requestInfo = InternalInfrastructureRequestHelper.read(input);
      String key = input.read_wstring();
      byte[] documentFormat = BinaryBufferHelper.read(input);
      boolean fileNameIsTemporary = input.read_boolean();
      String temporaryFileName = input.read_wstring();
      // hash is an in argument and found and respHash are inout. results, templateFunction and
      // templateData are out holders that start empty, so their reply content comes only from what
      // lookup stores.
      String hash = input.read_wstring();
      BooleanHolder found = new BooleanHolder();
      found.value = input.read_boolean();
      StringHolder respHash = new StringHolder();
      respHash.value = input.read_wstring();
      InternalInfrastructureResultHolder results = new InternalInfrastructureResultHolder();
      StringHolder templateFunction = new StringHolder();
      BinaryBufferHolder templateData = new BinaryBufferHolder();
      boolean _return = lookup(requestInfo, key, documentFormat, fileNameIsTemporary, temporaryFileName, hash, found, respHash, results, templateFunction, templateData);
      result = response.createReply();
      // Reply order is the boolean result, found, respHash, results, templateFunction, then
      // templateData.
      result.write_boolean(_return);
      result.write_boolean(found.value);
      result.write_wstring(respHash.value);
      InternalInfrastructureResultHelper.write(result, results.value);
      result.write_wstring(templateFunction.value);
      BinaryBufferHelper.write(result, templateData.value);
    }
    catch (PSSAdapterException exception)
    {
      result = response.createExceptionReply();
      PSSAdapterExceptionHelper.write(result, exception);
    }
    return result;
  }
  
  private OutputStream dispatchShutdown(InputStream input, ResponseHandler response) {
    OutputStream result = null;
    // shutdown takes no arguments, and its reply has an empty body that only acknowledges the
    // call.
    shutdown();
    result = response.createReply();
    return result;
  }
  
}
