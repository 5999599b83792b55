/*
 * Client-side CORBA proxy for IGenericCacheKeyProvider, whose single operation returns a key
 * string computed from a request type name, the raw request bytes and a base key. Two parameters
 * are in-out: doCache and context are sent with their current holder values and then overwritten
 * from the reply. Remote and same-ORB calls use the same retry loop and exception mapping as the
 * other stubs in this package.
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

public class _IGenericCacheKeyProviderStub extends ObjectImpl implements IGenericCacheKeyProvider {
    public String[] _ids() {
        return __ids;
    }

    public String getKey(String requestTypeName, byte[] request, String baseKey, BooleanHolder doCache, StringHolder context) throws PSSAdapterException {
        // Retry on remarshal, or while no local servant is available
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    receiver = _request("getKey", true);
                    receiver.write_wstring(requestTypeName);
                    BinaryBufferHelper.write(receiver, request);
                    receiver.write_wstring(baseKey);
                    // Holder values go out as inputs, so both holders must be non-null and set
                    // before the call; for example, doCache.value true is sent as-is and then
                    // replaced by the boolean in the reply.
                    receiver.write_boolean(doCache.value);
                    receiver.write_wstring(context.value);
                    stream = _invoke(receiver);
                    // The return value comes first in the reply, ahead of the out values, so it is
                    // read first but returned only after both holders are updated.
                    String result = stream.read_wstring();
                    doCache.value = stream.read_boolean();
                    context.value = stream.read_wstring();
                    return result;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
                    // The exception's stream is kept so finally releases it; only
                    // PSSAdapterException is rebuilt, and any other id becomes UNKNOWN.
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
                ServantObject object = _servant_preinvoke("getKey", _ob_opsClass);
                if (object != null) {
                    IGenericCacheKeyProviderOperations operations = (IGenericCacheKeyProviderOperations) object.servant;
                    try {
                        // Locally the servant receives the holders themselves and updates them in
                        // place; postinvoke still runs in finally after the return.
                        return operations.getKey(requestTypeName, request, baseKey, doCache, context);
                    } finally {
                        _servant_postinvoke(object);
                    }
                }
            }
        }
    }

    private static final String[] __ids = new String[] { "IDL:procJavaAdapter/IGenericCacheKeyProvider:1.0" };

    /**
     * Passed to _servant_preinvoke so the ORB can check that a local servant implements the
     * operations interface.
     */
    public static final Class _ob_opsClass = classForName("com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IGenericCacheKeyProviderOperations");

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
