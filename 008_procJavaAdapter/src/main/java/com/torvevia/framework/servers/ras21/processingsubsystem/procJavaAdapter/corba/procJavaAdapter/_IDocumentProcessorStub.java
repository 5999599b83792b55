/*
 * Client-side CORBA proxy for IDocumentProcessor. It forwards a processing request and a shutdown
 * call either to a remote target or to a servant in the same ORB. processRequest sends five inputs
 * and receives seven outputs through holders, while shutdown sends nothing and only waits for
 * completion. Both use the loop that marshals remotely or dispatches to the local servant,
 * retrying on remarshal and releasing the reply in finally.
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

public class _IDocumentProcessorStub extends ObjectImpl implements IDocumentProcessor {
    public String[] _ids() {
        return __ids;
    }

    /**
     * Arguments are written and holders filled in signature order; the peer decodes positionally,
     * so changing parameter order on only one side would desynchronise decoding.
     */
    public void processRequest(InternalInfrastructureRequest request, String requestName, byte[] requestData, boolean useCache, String context, InternalInfrastructureResultHolder resultHolder, StringHolder replyNameHolder, BinaryBufferHolder replyDataHolder, StringHolder extraNameHolder, BinaryBufferHolder extraDataHolder, BooleanHolder flagHolder, StringHolder statusHolder) throws PSSAdapterException {
        // Retry on remarshal, or while no local servant is available
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    receiver = _request("processRequest", true);
                    InternalInfrastructureRequestHelper.write(receiver, request);
                    receiver.write_wstring(requestName);
                    // BinaryBufferHelper marshals byte arrays as the BinaryBuffer type, used here
                    // for the request payload and later for both binary reply parts.
                    BinaryBufferHelper.write(receiver, requestData);
                    receiver.write_boolean(useCache);
                    receiver.write_wstring(context);
                    stream = _invoke(receiver);
                    // All seven holders are dereferenced from here on, so none may be null; if a
                    // read throws partway through, holders already assigned keep their new values.
                    resultHolder.value = InternalInfrastructureResultHelper.read(stream);
                    replyNameHolder.value = stream.read_wstring();
                    replyDataHolder.value = BinaryBufferHelper.read(stream);
                    extraNameHolder.value = stream.read_wstring();
                    extraDataHolder.value = BinaryBufferHelper.read(stream);
                    flagHolder.value = stream.read_boolean();
                    statusHolder.value = stream.read_wstring();
                    return;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
                    // The stream is kept so finally can release it; only PSSAdapterException is
                    // decoded, and any other id becomes UNKNOWN.
                    stream = exception.getInputStream();
                    if (id.equals(PSSAdapterExceptionHelper.id())) {
                        throw PSSAdapterExceptionHelper.read(stream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } catch (RemarshalException exception) {
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject object = _servant_preinvoke("processRequest", _ob_opsClass);
                if (object != null) {
                    IDocumentProcessorOperations operations = (IDocumentProcessorOperations) object.servant;
                    try {
                        // Local dispatch passes the same holders and the requestData array
                        // reference to the servant without marshaling.
                        operations.processRequest(request, requestName, requestData, useCache, context, resultHolder, replyNameHolder, replyDataHolder, extraNameHolder, extraDataHolder, flagHolder, statusHolder);
                    } finally {
                        _servant_postinvoke(object);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Declares no user exceptions, so any ApplicationException is reported as UNKNOWN; the true
     * flag on _request still makes the call wait for the remote side to finish.
     */
    public void shutdown() {
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    receiver = _request("shutdown", true);
                    stream = _invoke(receiver);
                    return;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
                    stream = exception.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } catch (RemarshalException exception) {
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject object = _servant_preinvoke("shutdown", _ob_opsClass);
                if (object != null) {
                    IDocumentProcessorOperations operations = (IDocumentProcessorOperations) object.servant;
                    try {
                        operations.shutdown();
                    } finally {
                        _servant_postinvoke(object);
                    }
                    // Returning after postinvoke ends the loop; without it the servant would be
                    // called again.
                    return;
                }
            }
        }
    }

    /**
     * Repository ID reported by _ids for this interface.
     */
    private static final String[] __ids = new String[] { "IDL:procJavaAdapter/IDocumentProcessor:1.0" };

    /**
     * Loaded at class initialisation and passed to _servant_preinvoke to check the local servant's
     * type; a missing class surfaces as NoClassDefFoundError.
     */
    public static final Class _ob_opsClass = classForName("com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentProcessorOperations");

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
