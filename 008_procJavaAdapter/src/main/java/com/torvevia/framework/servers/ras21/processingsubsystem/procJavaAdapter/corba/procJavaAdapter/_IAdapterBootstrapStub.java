/*
 * Client-side CORBA proxy for the IAdapterBootstrap interface; ObjectImpl supplies the ORB
 * delegate behind _request, _invoke and the servant calls. Its single operation handles two cases:
 * when the target is remote, it marshals the subsystem reference into a request and waits for the
 * reply; when the target lives in the same ORB, it hands the call directly to the servant found
 * through _servant_preinvoke. The static fields supply the repository ID reported by _ids and the
 * operations interface used to check the local servant's type.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _IAdapterBootstrapStub extends ObjectImpl implements IAdapterBootstrap {
    public String[] _ids() {
        return __ids;
    }

    public void setProcessingSubsystem(IProcessingSubsystem subsystem) {
        // Retry on remarshal, or while no local servant is available
        while (true) {
            if (!_is_local()) {
                OutputStream receiver = null;
                InputStream stream = null;
                try {
                    // The true flag asks for a reply, so _invoke waits for the remote side to
                    // finish even though nothing is returned.
                    receiver = _request("setProcessingSubsystem", true);
                    IProcessingSubsystemHelper.write(receiver, subsystem);
                    stream = _invoke(receiver);
                    return;
                } catch (ApplicationException exception) {
                    String id = exception.getId();
                    // Storing the exception's stream in the local variable lets the finally block
                    // release it; this operation declares no user exception, so any id becomes
                    // UNKNOWN.
                    stream = exception.getInputStream();
                    throw new UNKNOWN("Unexpected User Exception: " + id);
                } catch (RemarshalException exception) {
                } finally {
                    _releaseReply(stream);
                }
            } else {
                // A null result means no usable local servant, so control goes round the loop
                // again and re-checks _is_local.
                ServantObject object = _servant_preinvoke("setProcessingSubsystem", _ob_opsClass);
                if (object != null) {
                    IAdapterBootstrapOperations operations = (IAdapterBootstrapOperations) object.servant;
                    try {
                        operations.setProcessingSubsystem(subsystem);
                    } finally {
                        _servant_postinvoke(object);
                    }
                    return;
                }
            }
        }
    }

    private static final String[] __ids = new String[] { "IDL:procJavaAdapter/IAdapterBootstrap:1.0" };

    public static final Class _ob_opsClass = classForName("com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IAdapterBootstrapOperations");

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
