/*
 * Client-side CORBA proxy for IDocumentFileCache, covering a file's latest timestamp, fetching a
 * file, touching it, releasing it, and reading its timestamp and path together. Every operation
 * has the same shape. When the target is remote, it writes the arguments in a fixed order onto a
 * request, invokes it, and reads the results back in reply order. When the target is local, it
 * calls the servant through the operations interface between _servant_preinvoke and
 * _servant_postinvoke. A remote user exception whose repository ID is PSSAdapterException's is
 * rebuilt and thrown as that type; any other id surfaces as UNKNOWN.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _IDocumentFileCacheStub extends ObjectImpl implements IDocumentFileCache {
    public String[] _ids() {
        return __ids;
    }

    /**
     * Strings travel as CDR wide strings, and the peer decodes positionally, so fileName must
     * precede context here and on the receiving side.
     */
    public long getLatestFileTimestamp(String fileName, String context) throws PSSAdapterException {
        // Retry on remarshal, or while no local servant is available
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    receiver = _request("getLatestFileTimestamp", true);
                    receiver.write_wstring(fileName);
                    receiver.write_wstring(context);
                    stream = _invoke(receiver);
                    // The reply carries only the return value, read as a CDR long long to match
                    // the Java long result.
                    long result = stream.read_longlong();
                    return result;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
                    // Storing the exception's stream in the local variable means the finally block
                    // releases it whether or not the id is recognised.
                    stream = exception.getInputStream();
                    // PSSAdapterException is the only declared user exception, so its repository
                    // ID is the only one decoded into a typed exception; any other id becomes
                    // UNKNOWN with the id in the message.
                    if (id.equals(PSSAdapterExceptionHelper.id())) {
                        throw PSSAdapterExceptionHelper.read(stream);
                    }
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } catch (RemarshalException exception) {
                } finally {
                    _releaseReply(stream);
                }
            } else {
                // Passing _ob_opsClass lets the ORB confirm the servant implements the operations
                // interface; a null result sends control back round the loop.
                ServantObject object = _servant_preinvoke("getLatestFileTimestamp", _ob_opsClass);
                if (object != null) {
                    IDocumentFileCacheOperations operations = (IDocumentFileCacheOperations) object.servant;
                    try {
                        // Returning inside try still runs the finally block, so
                        // _servant_postinvoke is called whether the servant returns or throws; a
                        // PSSAdapterException from the servant reaches the caller unchanged.
                        return operations.getLatestFileTimestamp(fileName, context);
                    } finally {
                        _servant_postinvoke(object);
                    }
                }
            }
        }
    }

    /**
     * The four arguments are marshaled as wstring, boolean, long long and wstring in that order,
     * and the single wstring reply becomes the return value.
     */
    public String getFile(String fileName, boolean forWrite, long timestamp, String context) throws PSSAdapterException {
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    receiver = _request("getFile", true);
                    receiver.write_wstring(fileName);
                    receiver.write_boolean(forWrite);
                    receiver.write_longlong(timestamp);
                    receiver.write_wstring(context);
                    stream = _invoke(receiver);
                    String result = stream.read_wstring();
                    return result;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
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
                ServantObject object = _servant_preinvoke("getFile", _ob_opsClass);
                if (object != null) {
                    IDocumentFileCacheOperations operations = (IDocumentFileCacheOperations) object.servant;
                    try {
                        return operations.getFile(fileName, forWrite, timestamp, context);
                    } finally {
                        _servant_postinvoke(object);
                    }
                }
            }
        }
    }

    /**
     * Sends the name, a 64-bit timestamp and the context; the reply carries no data, so _invoke
     * only waits for completion or an exception.
     */
    public void touchFile(String fileName, long timestamp, String context) throws PSSAdapterException {
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    receiver = _request("touchFile", true);
                    receiver.write_wstring(fileName);
                    receiver.write_longlong(timestamp);
                    receiver.write_wstring(context);
                    stream = _invoke(receiver);
                    return;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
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
                ServantObject object = _servant_preinvoke("touchFile", _ob_opsClass);
                if (object != null) {
                    IDocumentFileCacheOperations operations = (IDocumentFileCacheOperations) object.servant;
                    try {
                        operations.touchFile(fileName, timestamp, context);
                    } finally {
                        _servant_postinvoke(object);
                    }
                    // This return sits after the try so it runs once postinvoke has finished;
                    // without it the loop would call the servant again.
                    return;
                }
            }
        }
    }

    /**
     * Places the forWrite flag between name and context; with no results, a normal reply simply
     * returns.
     */
    public void releaseFile(String fileName, boolean forWrite, String context) throws PSSAdapterException {
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    receiver = _request("releaseFile", true);
                    receiver.write_wstring(fileName);
                    receiver.write_boolean(forWrite);
                    receiver.write_wstring(context);
                    stream = _invoke(receiver);
                    return;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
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
                ServantObject object = _servant_preinvoke("releaseFile", _ob_opsClass);
                if (object != null) {
                    IDocumentFileCacheOperations operations = (IDocumentFileCacheOperations) object.servant;
                    try {
                        operations.releaseFile(fileName, forWrite, context);
                    } finally {
                        _servant_postinvoke(object);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Results come back through holders rather than a return value; the remote path assigns both
     * holders' value fields, so neither holder may be null.
     */
    public void getFileProperties(String fileName, String context, LongHolder timestampHolder, StringHolder pathHolder) throws PSSAdapterException {
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    receiver = _request("getFileProperties", true);
                    receiver.write_wstring(fileName);
                    receiver.write_wstring(context);
                    stream = _invoke(receiver);
                    // Reads follow the reply order: the long long timestamp first, then the wide
                    // string path.
                    timestampHolder.value = stream.read_longlong();
                    pathHolder.value = stream.read_wstring();
                    return;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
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
                ServantObject object = _servant_preinvoke("getFileProperties", _ob_opsClass);
                if (object != null) {
                    IDocumentFileCacheOperations operations = (IDocumentFileCacheOperations) object.servant;
                    try {
                        // Locally the caller's holders go straight to the servant, which fills
                        // them itself.
                        operations.getFileProperties(fileName, context, timestampHolder, pathHolder);
                    } finally {
                        _servant_postinvoke(object);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Repository ID returned by _ids, identifying the IDL interface this stub represents to the
     * ORB.
     */
    private static final String[] __ids = new String[] { "IDL:procJavaAdapter/IDocumentFileCache:1.0" };

    /**
     * Resolved once during class initialisation; if the operations interface is missing,
     * classForName turns the ClassNotFoundException into NoClassDefFoundError, so the stub class
     * itself fails to initialise.
     */
    public static final Class _ob_opsClass = classForName("com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentFileCacheOperations");

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
