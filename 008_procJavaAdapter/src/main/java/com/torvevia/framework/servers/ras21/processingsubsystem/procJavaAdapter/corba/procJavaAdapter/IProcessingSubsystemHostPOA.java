/*
 * Dispatches incoming CORBA requests for the processing-subsystem host interface to abstract
 * operations that a subclass implements. _invoke looks up the operation name, and a private
 * handler per operation reads the wide-string arguments, calls the matching operation and writes
 * its result into a reply. A PSSAdapterException thrown by an operation becomes an exception reply
 * instead. The _this methods return a typed reference to the servant's object.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * A subclass provides the seven host operations; this class only moves arguments and results
 * between the wire and those calls.
 */
public abstract class IProcessingSubsystemHostPOA extends Servant implements InvokeHandler, IProcessingSubsystemHostOperations {

    /**
     * The single repository ID this servant reports; _all_interfaces returns it whatever POA or
     * object ID it is given.
     */
    static final String[] _ob_ids_ = { "IDL:procJavaAdapter/IProcessingSubsystemHost:1.0" };

    public IProcessingSubsystemHost _this()
    {
        return IProcessingSubsystemHostHelper.narrow(super._this_object());
    }

    public IProcessingSubsystemHost _this(ORB orb)
    {
        return IProcessingSubsystemHostHelper.narrow(super._this_object(orb));
    }

    /**
     * Both parameters are ignored, and the shared static array itself is returned, not a copy.
     */
    public String[] _all_interfaces(com.crystaldecisions.thirdparty.org.omg.PortableServer.POA poa, byte[] objectId) {
        return _ob_ids_;
    }

    /**
     * Finds opName in the sorted names array by binary search, then uses the found index as the
     * switch case. The names must stay in compareTo order and match the case numbers. Example: for
     * "getTemporaryDirectory", middle 3 compares below it, so left becomes 4; middle 5 compares
     * above it, so right becomes 5; middle 4 matches, giving case 4.
     */
    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
        // operation names, kept sorted for the binary search below
        String[] names = { "getCommonTemporaryDirectory", "getDocumentFileCache", "getNameserverName",
                "getServerConfigProperty", "getTemporaryDirectory", "usesCaching", "usesProcessing" };
        int left = 0;
        // right is an exclusive bound, so the loop stops once the search range is empty.
        int right = names.length;
        int index = -1;
        while (left < right) {
            int middle = (left + right) / 2;
            int cmp = names[middle].compareTo(opName);
            if (cmp == 0) {
                index = middle;
                break;
            }
            if (cmp > 0) {
                right = middle;
                continue;
            }
            left = middle + 1;
        }
        // index stays -1 when no name matched, and that falls to default, which throws the CORBA
        // system exception BAD_OPERATION.
        switch (index) {
            case 0:
                return _OB_op_getCommonTemporaryDirectory(in, handler);
            case 1:
                return _OB_op_getDocumentFileCache(in, handler);
            case 2:
                return _OB_op_getNameserverName(in, handler);
            case 3:
                return _OB_op_getServerConfigProperty(in, handler);
            case 4:
                return _OB_op_getTemporaryDirectory(in, handler);
            case 5:
                return _OB_op_usesCaching(in, handler);
            case 6:
                return _OB_op_usesProcessing(in, handler);
            default:
                throw new BAD_OPERATION();
        }
    }

    /**
     * The reply is created only after the operation returns. If it throws PSSAdapterException, an
     * exception reply is built instead, so the caller gets one or the other. Any other exception
     * is not caught here.
     */
    private OutputStream _OB_op_getCommonTemporaryDirectory(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        try {
            String serverName = in.read_wstring();
            String $result = null;
            $result = getCommonTemporaryDirectory(serverName);
            out = handler.createReply();
            out.write_wstring($result);
        } catch (PSSAdapterException ex) {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, ex);
        }
        return out;
    }

    /**
     * The returned cache object is written through its helper rather than as a plain string.
     */
    private OutputStream _OB_op_getDocumentFileCache(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        try {
            String serverName = in.read_wstring();
            IDocumentFileCache $result = null;
            $result = getDocumentFileCache(serverName);
            out = handler.createReply();
            IDocumentFileCacheHelper.write(out, $result);
        } catch (PSSAdapterException ex) {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, ex);
        }
        return out;
    }

    /**
     * Same pattern as the other handlers, but the single wide-string argument is a name-service
     * name, not a server name.
     */
    private OutputStream _OB_op_getNameserverName(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        try {
            String nameService = in.read_wstring();
            String $result = null;
            $result = getNameserverName(nameService);
            out = handler.createReply();
            out.write_wstring($result);
        } catch (PSSAdapterException ex) {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, ex);
        }
        return out;
    }

    /**
     * The two wide strings are read in the order the caller wrote them: the server name, then the
     * property name.
     */
    private OutputStream _OB_op_getServerConfigProperty(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        try {
            String serverName = in.read_wstring();
            String property = in.read_wstring();
            // The holder carries the out parameter; the implementation sets its value during the
            // call.
            StringHolder propertyValue = new StringHolder();
            ValueSource $result = null;
            $result = getServerConfigProperty(serverName, property, propertyValue);
            out = handler.createReply();
            // The return value is written before the out parameter, and the reply must keep that
            // order for the reader on the other side.
            ValueSourceHelper.write(out, $result);
            WireObjectStrHelper.write(out, propertyValue.value);
        } catch (PSSAdapterException ex) {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, ex);
        }
        return out;
    }

    private OutputStream _OB_op_getTemporaryDirectory(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        try {
            String serverName = in.read_wstring();
            String $result = null;
            $result = getTemporaryDirectory(serverName);
            out = handler.createReply();
            out.write_wstring($result);
        } catch (PSSAdapterException ex) {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, ex);
        }
        return out;
    }

    /**
     * Same as usesProcessing: the boolean result is written as a single CORBA boolean.
     */
    private OutputStream _OB_op_usesCaching(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        try {
            String serverName = in.read_wstring();
            boolean $result = false;
            $result = usesCaching(serverName);
            out = handler.createReply();
            out.write_boolean($result);
        } catch (PSSAdapterException ex) {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, ex);
        }
        return out;
    }

    private OutputStream _OB_op_usesProcessing(InputStream in, ResponseHandler handler) {
        OutputStream out = null;
        try {
            String serverName = in.read_wstring();
            boolean $result = false;
            $result = usesProcessing(serverName);
            out = handler.createReply();
            out.write_boolean($result);
        } catch (PSSAdapterException ex) {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, ex);
        }
        return out;
    }

}
