/*
 * Acts as the server-side CORBA skeleton for the IProcessingSubsystem interface. It takes an
 * incoming request by operation name, reads that operation's arguments from the request stream,
 * and calls the matching abstract operation that a subclass implements. It then writes the return
 * value and any out or inout values to a normal reply, or encodes a PSSAdapterException into an
 * exception reply. _invoke finds the operation by binary search over a sorted name table and
 * switches on the found index to a private per-operation method. Each such method must read and
 * write values in exactly the order the caller puts them on the wire, so the order of reads and
 * writes is part of the protocol and must not be rearranged.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * Every IProcessingSubsystemOperations method is left abstract here, so a concrete subclass
 * provides the real behaviour and this class only handles marshalling and dispatch.
 */
public abstract class IProcessingSubsystemPOA
    extends Servant
    implements InvokeHandler, com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemOperations
{

    /**
     * Repository IDs this servant reports through _all_interfaces; the array holds only this one
     * interface's ID, and no base interface IDs are listed.
     */
    static final String []_ob_ids_ =
    {
        "IDL:procJavaAdapter/IProcessingSubsystem:1.0"
    };

    /**
     * Turns the untyped object reference from the superclass into an IProcessingSubsystem by
     * narrowing it through the helper.
     */
    public IProcessingSubsystem _this()
    {
        return IProcessingSubsystemHelper.narrow(super._this_object());
    }

    /**
     * Same as the no-argument form, but passes the given ORB to the superclass when obtaining the
     * reference.
     */
    public IProcessingSubsystem _this(ORB orb)
    {
        return IProcessingSubsystemHelper.narrow(super._this_object(orb));
    }

    /**
     * Ignores both poa and objectId and returns the same static array on every call.
     */
    public String[] _all_interfaces(POA poa, byte objectId[])
    {
        return _ob_ids_;
    }

    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler)
    {
        // The names must stay in ascending String.compareTo order for the binary search below, and
        // each name's index must equal its case label in the switch. A new operation has to be
        // inserted at its sorted position, and every later case number shifted to match.
        String aoptions[] = {
            "configurationHasChanged", "getAuditingInfo", "getConfigPropertyInfos", "getDocumentProcessorProperties", "getInfoStoreQueryStrings", 
            "getLibTypeDescription", "initialize", "interpretProcessing", "newDocumentProcessor", "newGenericCacheKeyProvider", 
            "newProcessingResultCache", "processRequestStatic", "requestIsFinished", "shutdown", "stop", 
            "usesGenericCache", "validateConfigProperty"
        };
        // Do a binary search for opName in the aoptions array
        int start = 0;
        // The search range is half-open [start, end), so end begins at the length of the array,
        // 17, rather than at 16.
        int end = aoptions.length;
        // Stays -1 when no name matches, which falls past every case of the switch.
        int opId = -1;
        while(start < end)
        {
            // With only 17 entries the sum start + end cannot overflow.
            int median = (start + end) / 2;
            // compareTo is case-sensitive. Tracing "stop": median 8 "newDocumentProcessor" is
            // smaller, so start = 9; median 13 "shutdown" is smaller, so start = 14; median 15
            // "usesGenericCache" is larger, so end = 15; median 14 matches, giving opId 14.
            int compareResult = aoptions[median].compareTo(opName);
            if(compareResult == 0)
            {
                opId = median;
                break;
            }
            // The table entry sorts after opName, so the match can only lie in the lower half.
            if(compareResult > 0)
            {
                end = median;
            } else
            {
                // median itself has already been ruled out, so the search skips past it.
                start = median + 1;
            }
        }
        switch(opId)
        {
        case 0: // procJavaAdapter/IProcessingSubsystem/configurationHasChanged
            return _OB_op_configurationHasChanged(in, handler);

        case 1: // procJavaAdapter/IProcessingSubsystem/getAuditingInfo
            return _OB_op_getAuditingInfo(in, handler);

        case 2: // procJavaAdapter/IProcessingSubsystem/getConfigPropertyInfos
            return _OB_op_getConfigPropertyInfos(in, handler);

        case 3: // procJavaAdapter/IProcessingSubsystem/getDocumentProcessorProperties
            return _OB_op_getDocumentProcessorProperties(in, handler);

        case 4: // procJavaAdapter/IProcessingSubsystem/getInfoStoreQueryStrings
            return _OB_op_getInfoStoreQueryStrings(in, handler);

        case 5: // procJavaAdapter/IProcessingSubsystem/getLibTypeDescription
            return _OB_op_getLibTypeDescription(in, handler);

        case 6: // procJavaAdapter/IProcessingSubsystem/initialize
            return _OB_op_initialize(in, handler);

        case 7: // procJavaAdapter/IProcessingSubsystem/interpretProcessing
            return _OB_op_interpretProcessing(in, handler);

        case 8: // procJavaAdapter/IProcessingSubsystem/newDocumentProcessor
            return _OB_op_newDocumentProcessor(in, handler);

        case 9: // procJavaAdapter/IProcessingSubsystem/newGenericCacheKeyProvider
            return _OB_op_newGenericCacheKeyProvider(in, handler);

        case 10: // procJavaAdapter/IProcessingSubsystem/newProcessingResultCache
            return _OB_op_newProcessingResultCache(in, handler);

        case 11: // procJavaAdapter/IProcessingSubsystem/processRequestStatic
            return _OB_op_processRequestStatic(in, handler);

        case 12: // procJavaAdapter/IProcessingSubsystem/requestIsFinished
            return _OB_op_requestIsFinished(in, handler);

        case 13: // procJavaAdapter/IProcessingSubsystem/shutdown
            return _OB_op_shutdown(in, handler);

        case 14: // procJavaAdapter/IProcessingSubsystem/stop
            return _OB_op_stop(in, handler);

        case 15: // procJavaAdapter/IProcessingSubsystem/usesGenericCache
            return _OB_op_usesGenericCache(in, handler);

        case 16: // procJavaAdapter/IProcessingSubsystem/validateConfigProperty
            return _OB_op_validateConfigProperty(in, handler);
        }
        // Reached when opId is -1. An unknown operation name raises the CORBA system exception
        // BAD_OPERATION to the ORB instead of returning a reply stream.
        throw new BAD_OPERATION();
    }

    /**
     * Reads no arguments. The reply is created only after the call returns, so a
     * PSSAdapterException leads to an exception reply and never to a half-written normal reply.
     */
    private OutputStream _OB_op_configurationHasChanged(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            configurationHasChanged();
            out = handler.createReply();
        }
        catch(PSSAdapterException _ob_exName)
        {
            // Any exception other than PSSAdapterException is not caught here and propagates out
            // of _invoke.
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * Reads one wide string. The three out values start as empty holders that the implementation
     * fills, and they are then written back in parameter order.
     */
    private OutputStream _OB_op_getAuditingInfo(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_id = in.read_wstring();
            BooleanHolder _ob_generateAudits = new BooleanHolder();
            IntHolder _ob_modeAuditFlag = new IntHolder();
            IntHolder _ob_edvAuditTypes = new IntHolder();
            getAuditingInfo(_ob_id, _ob_generateAudits, _ob_modeAuditFlag, _ob_edvAuditTypes);
            out = handler.createReply();
            out.write_boolean(_ob_generateAudits.value);
            // write_long writes a 32-bit CORBA long, which matches the Java int held in an
            // IntHolder.
            out.write_long(_ob_modeAuditFlag.value);
            out.write_long(_ob_edvAuditTypes.value);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * The two booleans must be read before the wide string because that is their order on the
     * wire.
     */
    private OutputStream _OB_op_getConfigPropertyInfos(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            boolean _ob_detailedFormatting = in.read_boolean();
            boolean _ob_addLibNameFlag = in.read_boolean();
            String _ob_val = in.read_wstring();
            StringHolder _ob_pRtnStr = new StringHolder();
            getConfigPropertyInfos(_ob_detailedFormatting, _ob_addLibNameFlag, _ob_val, _ob_pRtnStr);
            out = handler.createReply();
            // The returned string is written with WireObjectStrHelper rather than write_wstring,
            // so its encoding on the wire follows that helper's format.
            com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.WireObjectStrHelper.write(out, _ob_pRtnStr.value);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * Reads the processor name, lets the implementation fill the properties holder, and writes the
     * struct through its helper.
     */
    private OutputStream _OB_op_getDocumentProcessorProperties(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_documentProcessorName = in.read_wstring();
            DocumentProcessorPropertiesHolder _ob_pProcProps = new DocumentProcessorPropertiesHolder();
            getDocumentProcessorProperties(_ob_documentProcessorName, _ob_pProcProps);
            out = handler.createReply();
            DocumentProcessorPropertiesHelper.write(out, _ob_pProcProps.value);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * The two out strings are written in the same order as the parameters, query first and
     * property query second, so the caller can read them back in sequence.
     */
    private OutputStream _OB_op_getInfoStoreQueryStrings(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_infoObjectStrID = in.read_wstring();
            StringHolder _ob_infoObjectQuery = new StringHolder();
            StringHolder _ob_infoObjectPropertyQuery = new StringHolder();
            getInfoStoreQueryStrings(_ob_infoObjectStrID, _ob_infoObjectQuery, _ob_infoObjectPropertyQuery);
            out = handler.createReply();
            out.write_wstring(_ob_infoObjectQuery.value);
            out.write_wstring(_ob_infoObjectPropertyQuery.value);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * Uses the same input layout as getConfigPropertyInfos but gets its result as the method's
     * return value rather than through a holder.
     */
    private OutputStream _OB_op_getLibTypeDescription(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            boolean _ob_detailedFormatting = in.read_boolean();
            boolean _ob_addLibNameFlag = in.read_boolean();
            String _ob_val = in.read_wstring();
            String _ob_out = getLibTypeDescription(_ob_detailedFormatting, _ob_addLibNameFlag, _ob_val);
            out = handler.createReply();
            out.write_wstring(_ob_out);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * Reads an object reference to the host first and then the capabilities string. No values go
     * back, so on success the reply is empty.
     */
    private OutputStream _OB_op_initialize(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            IProcessingSubsystemHost _ob_pPSSHost = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemHostHelper.read(in);
            String _ob_processingCaps = in.read_wstring();
            initialize(_ob_pPSSHost, _ob_processingCaps);
            out = handler.createReply();
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * Reads eleven in arguments, then the starting values of two inout arguments, then prepares
     * four out holders. The reply carries the two inout values first and the four out values after
     * them, in parameter order.
     */
    private OutputStream _OB_op_interpretProcessing(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            DocumentIdentifier _ob_pDocID = DocumentIdentifierHelper.read(in);
            String _ob_expireDate = in.read_wstring();
            String _ob_cacheKey = in.read_wstring();
            byte _ob_pData[] = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHelper.read(in);
            // Each flag is followed by its property bag, and the bag is always read whatever the
            // flag's value, because the stream always contains it.
            boolean _ob_usePrivs = in.read_boolean();
            InfoObjectPropertyBag _ob_userPrivs = InfoObjectPropertyBagHelper.read(in);
            boolean _ob_useSettings = in.read_boolean();
            InfoObjectPropertyBag _ob_settings = InfoObjectPropertyBagHelper.read(in);
            boolean _ob_useIDPriv = in.read_boolean();
            String _ob_exportFormatType = in.read_wstring();
            String _ob_languageID = in.read_wstring();
            BooleanHolder _ob_allowDocOnDemand = new BooleanHolder();
            // allowDocOnDemand is inout, so its holder is filled from the request before the call,
            // and the implementation can then change it.
            _ob_allowDocOnDemand.value = in.read_boolean();
            StringHolder _ob_procReqs = new StringHolder();
            // procReqs is also inout and is filled from the stream in the same way.
            _ob_procReqs.value = in.read_wstring();
            // These four holders are out-only and start empty; the implementation is expected to
            // set them.
            BooleanHolder _ob_generateAudits = new BooleanHolder();
            InterpretedProcessingRequestHolder _ob_pInterpReq = new InterpretedProcessingRequestHolder();
            BooleanHolder _ob_allowDocumentSemanticCaching = new BooleanHolder();
            StringHolder _ob_terminationMsg = new StringHolder();
            interpretProcessing(_ob_pDocID, _ob_expireDate, _ob_cacheKey, _ob_pData, _ob_usePrivs, _ob_userPrivs, _ob_useSettings, _ob_settings, _ob_useIDPriv, _ob_exportFormatType, _ob_languageID, _ob_allowDocOnDemand, _ob_procReqs, _ob_generateAudits, _ob_pInterpReq, _ob_allowDocumentSemanticCaching, _ob_terminationMsg);
            out = handler.createReply();
            out.write_boolean(_ob_allowDocOnDemand.value);
            out.write_wstring(_ob_procReqs.value);
            out.write_boolean(_ob_generateAudits.value);
            InterpretedProcessingRequestHelper.write(out, _ob_pInterpReq.value);
            out.write_boolean(_ob_allowDocumentSemanticCaching.value);
            out.write_wstring(_ob_terminationMsg.value);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * Reads the request string and writes the returned document processor as an object reference
     * through its helper.
     */
    private OutputStream _OB_op_newDocumentProcessor(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_processingRequest = in.read_wstring();
            IDocumentProcessor _ob_retval = newDocumentProcessor(_ob_processingRequest);
            out = handler.createReply();
            com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentProcessorHelper.write(out, _ob_retval);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * Takes no arguments and writes back only the object reference of the returned key provider.
     */
    private OutputStream _OB_op_newGenericCacheKeyProvider(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            IGenericCacheKeyProvider _ob_retval = newGenericCacheKeyProvider();
            out = handler.createReply();
            com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IGenericCacheKeyProviderHelper.write(out, _ob_retval);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * read_longlong reads a 64-bit CORBA long long, which fills the Java long threshold. The two
     * booleans follow it in wire order.
     */
    private OutputStream _OB_op_newProcessingResultCache(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_cacheDirectory = in.read_wstring();
            long _ob_cacheThreshold = in.read_longlong();
            boolean _ob_compress = in.read_boolean();
            boolean _ob_useGenericKey = in.read_boolean();
            IProcessingResultCache _ob_retval = newProcessingResultCache(_ob_cacheDirectory, _ob_cacheThreshold, _ob_compress, _ob_useGenericKey);
            out = handler.createReply();
            com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingResultCacheHelper.write(out, _ob_retval);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * After the reply is created, the boolean return value is written first. The inout values
     * follow, then the status, the output buffer and the audit events.
     */
    private OutputStream _OB_op_processRequestStatic(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_data = in.read_wstring();
            byte _ob_binary[] = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHelper.read(in);
            String _ob_languageID = in.read_wstring();
            BooleanHolder _ob_allowDocOnDemand = new BooleanHolder();
            _ob_allowDocOnDemand.value = in.read_boolean();
            StringHolder _ob_procReqs = new StringHolder();
            // procReqs is inout, so the caller's value reaches the implementation and any change
            // comes back in the reply.
            _ob_procReqs.value = in.read_wstring();
            StringHolder _ob_status = new StringHolder();
            BinaryBufferHolder _ob_binaryOutBuf = new BinaryBufferHolder();
            AuditEventsHolder _ob_outAuditEvents = new AuditEventsHolder();
            boolean _ob__result = processRequestStatic(_ob_data, _ob_binary, _ob_languageID, _ob_allowDocOnDemand, _ob_procReqs, _ob_status, _ob_binaryOutBuf, _ob_outAuditEvents);
            out = handler.createReply();
            out.write_boolean(_ob__result);
            out.write_boolean(_ob_allowDocOnDemand.value);
            out.write_wstring(_ob_procReqs.value);
            out.write_wstring(_ob_status.value);
            com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHelper.write(out, _ob_binaryOutBuf.value);
            AuditEventsHelper.write(out, _ob_outAuditEvents.value);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * Reads the success flag, the reason and the cache key in wire order, and returns an empty
     * reply.
     */
    private OutputStream _OB_op_requestIsFinished(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            boolean _ob_isSuccessful = in.read_boolean();
            String _ob_terminationReason = in.read_wstring();
            String _ob_cacheKey = in.read_wstring();
            requestIsFinished(_ob_isSuccessful, _ob_terminationReason, _ob_cacheKey);
            out = handler.createReply();
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }

    /**
     * There is no try block here, so no PSSAdapterException reply can come from this path; any
     * exception the call throws propagates out of _invoke.
     */
    private OutputStream _OB_op_shutdown(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        shutdown();
        out = handler.createReply();
        return out;
    }

    /**
     * Like shutdown: no arguments, no exception reply, and an empty normal reply once stop()
     * returns.
     */
    private OutputStream _OB_op_stop(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        stop();
        out = handler.createReply();
        return out;
    }

    /**
     * Has no exception handling, and the reply carries only the boolean result.
     */
    private OutputStream _OB_op_usesGenericCache(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        boolean _ob_retval = usesGenericCache();
        out = handler.createReply();
        out.write_boolean(_ob_retval);
        return out;
    }

    /**
     * The three in arguments are read first. After them comes the caller's current value for the
     * inout pRtnValue, decoded with WireObjectStrHelper.
     */
    private OutputStream _OB_op_validateConfigProperty(InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try
        {
            String _ob_val = in.read_wstring();
            ValueSource _ob_valueSrc = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.ValueSourceHelper.read(in);
            String _ob_libName = in.read_wstring();
            StringHolder _ob_pRtnValue = new StringHolder();
            _ob_pRtnValue.value = com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.WireObjectStrHelper.read(in);
            // The implementation sees the caller's pRtnValue and may replace it, and whatever
            // value is left is what goes back in the reply.
            validateConfigProperty(_ob_val, _ob_valueSrc, _ob_libName, _ob_pRtnValue);
            out = handler.createReply();
            com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.WireObjectStrHelper.write(out, _ob_pRtnValue.value);
        }
        catch(PSSAdapterException _ob_exName)
        {
            out = handler.createExceptionReply();
            PSSAdapterExceptionHelper.write(out, _ob_exName);
        }
        return out;
    }
}
