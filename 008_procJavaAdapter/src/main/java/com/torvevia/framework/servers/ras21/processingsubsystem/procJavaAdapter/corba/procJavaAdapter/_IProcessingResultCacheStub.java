/*
 * CORBA client stub for the processing result cache: each operation either calls a colocated
 * servant directly or marshals its arguments into a request, sends it and unmarshals the reply.
 * All seven operations share the same retry loop. The loop starts over when a local servant cannot
 * be obtained or the transport raises RemarshalException. Holder parameters carry values both
 * ways: inout holders have their current value written and then replaced from the reply, while out
 * holders are only filled. A PSSAdapterException reply is rethrown as that type where the
 * operation declares it, and any other user exception id becomes UNKNOWN.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

/**
 * Client-side proxy; the ObjectImpl base supplies the delegate used by _is_local, _request,
 * _invoke and the servant pre/post-invoke calls.
 */
public class _IProcessingResultCacheStub
		extends ObjectImpl
		implements IProcessingResultCache {
	/**
	 * Holds the loaded operations class; it is set while _ob_opsClass is initialized.
	 */
	static java.lang.Class opsClassCache;
	/**
	 * During class initialization opsClassCache is still null, so this loads the operations
	 * interface by name; the class is passed to _servant_preinvoke so a local servant is only used
	 * if it implements these operations.
	 */
	public static final java.lang.Class _ob_opsClass = opsClassCache == null ? (opsClassCache = classForName("com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingResultCacheOperations")) : opsClassCache;

	/**
	 * Repository id list with one entry; it identifies which remote interface this proxy stands
	 * for.
	 */
	private static final String[] _ob_ids_ = {
		"IDL:procJavaAdapter/IProcessingResultCache:1.0"
	};

	/**
	 * Returns the same static array on every call rather than a new one.
	 */
	public String[] _ids() {
		return _ob_ids_;
	}

	/**
	 * In the remote path, hasExactKey and serializedAdaptationRequest are inout, so both holders
	 * must be non-null because their values are read before sending. lookupResult,
	 * scalabilityResult and scalabilityResultBlob are out-only and are only assigned from the
	 * reply.
	 */
	public boolean lookup(final InternalInfrastructureRequest serialInfInfRequest, final String infInfRequest, final byte[] requestParams, final boolean databaseCommandsOnly, final String contextString, final String description, final BooleanHolder hasExactKey, final StringHolder serializedAdaptationRequest, final InternalInfrastructureResultHolder lookupResult, final StringHolder scalabilityResult, final BinaryBufferHolder scalabilityResultBlob) throws com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException {
		// Each pass either returns, throws, or restarts after a null servant or a
		// RemarshalException; there is no retry limit.
		while (true) {
			if (_is_local()) {
				// A null result means no usable local servant right now, so the loop runs again
				// and re-checks _is_local, which can then take the remote branch.
				final ServantObject _so = _servant_preinvoke("lookup", _ob_opsClass);
				if (_so == null) {
					continue;
				}
				final IProcessingResultCacheOperations _self = (IProcessingResultCacheOperations) _so.servant;
				try {
					// Colocated call: holders are handed straight to the servant, which updates
					// them in place without marshalling.
					return _self.lookup(serialInfInfRequest, infInfRequest, requestParams, databaseCommandsOnly, contextString, description, hasExactKey, serializedAdaptationRequest, lookupResult, scalabilityResult, scalabilityResultBlob);
				} finally {
					// Runs even when the servant throws, so every successful preinvoke is paired
					// with a postinvoke.
					_servant_postinvoke(_so);
				}
			} else {
				OutputStream out = null;
				InputStream in = null;
				try {
					// The true argument asks for a response, which is needed here because results
					// and holder values come back in the reply.
					out = _request("lookup", true);
					// Arguments must be written in exactly the order the server reads them;
					// reordering these writes would misalign every later field.
					InternalInfrastructureRequestHelper.write(out, serialInfInfRequest);
					out.write_wstring(infInfRequest);
					BinaryBufferHelper.write(out, requestParams);
					out.write_boolean(databaseCommandsOnly);
					out.write_wstring(contextString);
					out.write_wstring(description);
					out.write_boolean(hasExactKey.value);
					out.write_wstring(serializedAdaptationRequest.value);
					in = _invoke(out);
					// Reply layout is the return value first, then the inout and out values in
					// parameter order.
					final boolean returnResult = in.read_boolean();
					hasExactKey.value = in.read_boolean();
					serializedAdaptationRequest.value = in.read_wstring();
					lookupResult.value = InternalInfrastructureResultHelper.read(in);
					scalabilityResult.value = in.read_wstring();
					scalabilityResultBlob.value = BinaryBufferHelper.read(in);
					return returnResult;
				} catch (final RemarshalException _exception) {
					continue;
				} catch (final ApplicationException _exception) {
					final String _id = _exception.getId();
					in = _exception.getInputStream();
					// Only the declared exception id is decoded from the reply stream into a typed
					// exception.
					if (_id.equals(PSSAdapterExceptionHelper.id())) {
						throw PSSAdapterExceptionHelper.read(in);
					}
					// Any other user exception id is reported as a system exception, since this
					// operation cannot throw it as declared.
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					// in may still be null when _request or _invoke failed before a reply arrived.
					_releaseReply(in);
				}
			}
		}
	}

	/**
	 * Stores a result under the given request data; needsReleaseNotification and cookie are inout
	 * holders, and all other parameters are input only.
	 */
	public void add(final InternalInfrastructureRequest serialInfInfRequest, final String infInfRequest, final byte[] requestParams, final boolean databaseCommandsOnly, final String contextString, final String description, final InternalInfrastructureResult result, final String scalabilityResult, final byte[] scalabilityResultBlob, final String universeInfo, final byte[] encUniverseToken, final BooleanHolder needsReleaseNotification, final StringHolder cookie) throws com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException {
		while (true) {
			if (_is_local()) {
				final ServantObject _so = _servant_preinvoke("add", _ob_opsClass);
				if (_so == null) {
					continue;
				}
				final IProcessingResultCacheOperations _self = (IProcessingResultCacheOperations) _so.servant;
				try {
					_self.add(serialInfInfRequest, infInfRequest, requestParams, databaseCommandsOnly, contextString, description, result, scalabilityResult, scalabilityResultBlob, universeInfo, encUniverseToken, needsReleaseNotification, cookie);
					return;
				} finally {
					_servant_postinvoke(_so);
				}
			} else {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("add", true);
					InternalInfrastructureRequestHelper.write(out, serialInfInfRequest);
					out.write_wstring(infInfRequest);
					BinaryBufferHelper.write(out, requestParams);
					out.write_boolean(databaseCommandsOnly);
					out.write_wstring(contextString);
					out.write_wstring(description);
					InternalInfrastructureResultHelper.write(out, result);
					out.write_wstring(scalabilityResult);
					BinaryBufferHelper.write(out, scalabilityResultBlob);
					out.write_wstring(universeInfo);
					BinaryBufferHelper.write(out, encUniverseToken);
					// Inout holders are sent with their current values, so they must be non-null
					// on the remote path.
					out.write_boolean(needsReleaseNotification.value);
					out.write_wstring(cookie.value);
					in = _invoke(out);
					// Only the two inout values come back because the operation returns void.
					needsReleaseNotification.value = in.read_boolean();
					cookie.value = in.read_wstring();
					return;
				} catch (final RemarshalException _exception) {
					continue;
				} catch (final ApplicationException _exception) {
					final String _id = _exception.getId();
					in = _exception.getInputStream();
					if (_id.equals(PSSAdapterExceptionHelper.id())) {
						throw PSSAdapterExceptionHelper.read(in);
					}
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(in);
				}
			}
		}
	}

	/**
	 * Sends a single wide string and reads back one boolean; this operation declares no user
	 * exceptions, so every ApplicationException becomes UNKNOWN.
	 */
	public boolean exists(final String infInfRequest) {
		while (true) {
			if (_is_local()) {
				final ServantObject _so = _servant_preinvoke("exists", _ob_opsClass);
				if (_so == null) {
					continue;
				}
				final IProcessingResultCacheOperations _self = (IProcessingResultCacheOperations) _so.servant;
				try {
					return _self.exists(infInfRequest);
				} finally {
					_servant_postinvoke(_so);
				}
			} else {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("exists", true);
					out.write_wstring(infInfRequest);
					in = _invoke(out);
					final boolean returnResult = in.read_boolean();
					return returnResult;
				} catch (final RemarshalException _exception) {
					continue;
				} catch (final ApplicationException _exception) {
					final String _id = _exception.getId();
					in = _exception.getInputStream();
					// The reply stream is kept in in only so the finally block can release it.
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(in);
				}
			}
		}
	}

	/**
	 * Returns a string and also updates the inout hasExactKey and cacheKey holders from the reply.
	 */
	public String approximateKey(final InternalInfrastructureRequest infInfRequest, final String contextString, final byte[] fragmentParams, final boolean databaseCommandsOnly, final String description, final BooleanHolder hasExactKey, final StringHolder cacheKey) throws com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException {
		while (true) {
			if (_is_local()) {
				final ServantObject _so = _servant_preinvoke("approximateKey", _ob_opsClass);
				if (_so == null) {
					continue;
				}
				final IProcessingResultCacheOperations _self = (IProcessingResultCacheOperations) _so.servant;
				try {
					return _self.approximateKey(infInfRequest, contextString, fragmentParams, databaseCommandsOnly, description, hasExactKey, cacheKey);
				} finally {
					_servant_postinvoke(_so);
				}
			} else {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("approximateKey", true);
					// Same argument order as the server expects: request, context, fragment
					// parameters, flag, description, then the two inout values.
					InternalInfrastructureRequestHelper.write(out, infInfRequest);
					out.write_wstring(contextString);
					BinaryBufferHelper.write(out, fragmentParams);
					out.write_boolean(databaseCommandsOnly);
					out.write_wstring(description);
					out.write_boolean(hasExactKey.value);
					out.write_wstring(cacheKey.value);
					in = _invoke(out);
					// The returned key string is read before the inout values, which follow in
					// parameter order.
					final String returnResult = in.read_wstring();
					hasExactKey.value = in.read_boolean();
					cacheKey.value = in.read_wstring();
					return returnResult;
				} catch (final RemarshalException _exception) {
					continue;
				} catch (final ApplicationException _exception) {
					final String _id = _exception.getId();
					in = _exception.getInputStream();
					if (_id.equals(PSSAdapterExceptionHelper.id())) {
						throw PSSAdapterExceptionHelper.read(in);
					}
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(in);
				}
			}
		}
	}

	/**
	 * Takes no arguments, so the request body is empty and the reply holds a single double.
	 */
	public double getUsageRate() {
		while (true) {
			if (_is_local()) {
				final ServantObject _so = _servant_preinvoke("getUsageRate", _ob_opsClass);
				if (_so == null) {
					continue;
				}
				final IProcessingResultCacheOperations _self = (IProcessingResultCacheOperations) _so.servant;
				try {
					return _self.getUsageRate();
				} finally {
					_servant_postinvoke(_so);
				}
			} else {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("getUsageRate", true);
					in = _invoke(out);
					final double returnResult = in.read_double();
					return returnResult;
				} catch (final RemarshalException _exception) {
					continue;
				} catch (final ApplicationException _exception) {
					final String _id = _exception.getId();
					in = _exception.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(in);
				}
			}
		}
	}

	/**
	 * Same pattern as getUsageRate, but for the operation named getHitRate.
	 */
	public double getHitRate() {
		while (true) {
			if (_is_local()) {
				final ServantObject _so = _servant_preinvoke("getHitRate", _ob_opsClass);
				if (_so == null) {
					continue;
				}
				final IProcessingResultCacheOperations _self = (IProcessingResultCacheOperations) _so.servant;
				try {
					return _self.getHitRate();
				} finally {
					_servant_postinvoke(_so);
				}
			} else {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("getHitRate", true);
					in = _invoke(out);
					final double returnResult = in.read_double();
					return returnResult;
				} catch (final RemarshalException _exception) {
					continue;
				} catch (final ApplicationException _exception) {
					final String _id = _exception.getId();
					in = _exception.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(in);
				}
			}
		}
	}

	/**
	 * Although it returns nothing, the remote path still asks for a response and waits in _invoke,
	 * so errors reach the caller.
	 */
	public void shutdown() {
		while (true) {
			if (_is_local()) {
				final ServantObject _so = _servant_preinvoke("shutdown", _ob_opsClass);
				if (_so == null) {
					continue;
				}
				final IProcessingResultCacheOperations _self = (IProcessingResultCacheOperations) _so.servant;
				try {
					_self.shutdown();
					return;
				} finally {
					_servant_postinvoke(_so);
				}
			} else {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("shutdown", true);
					in = _invoke(out);
					// No reply fields are read; returning here still runs the finally block that
					// releases the reply.
					return;
				} catch (final RemarshalException _exception) {
					continue;
				} catch (final ApplicationException _exception) {
					final String _id = _exception.getId();
					in = _exception.getInputStream();
					throw new UNKNOWN("Unexpected User Exception: " + _id);
				} finally {
					_releaseReply(in);
				}
			}
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can run in
	 * a static field initializer, which cannot throw checked exceptions.
	 */
	static java.lang.Class classForName(final String name) {
		try {
			return java.lang.Class.forName(name);
		} catch (final ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
