package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.servant;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentProcessorPOA;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureResultHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.InternalInfrastructureRequestImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.InternalInfrastructureResultImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IDocumentProcessor;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Adapts a local IDocumentProcessor to the CORBA document processor interface. m_id is the number
 * under which m_pss tracks this servant, and it is handed back to m_pss on shutdown.
 */
public class DocumentProcessorServant extends IDocumentProcessorPOA
{
	DocumentProcessorServant(IDocumentProcessor i_real, ProcessingSubsystemServant i_pss, int i_id)
	{
		m_docProc = i_real;
		m_pss = i_pss;
		m_id = i_id;
	}
	
	/**
     * Forward a processing request to the wrapped IDocumentProcessor object
     * 
     * @param   internalReq   The internal infrastructure request
	 * @param   stringReq     Serialized processing request text 
	 * @param   binreq        Serialized processing request data
	 * @param   i_hasMsgForProcessRequest   Whether there is message passed to processRequest()
	 * @param   i_msgForProcessRequest      The message passed to processRequest()
     * @param   infraRes      The infrastructure results object to place the results into
	 * @param   stringRes     Text results from the processing request
	 * @param   binres        Binary results from the processing request
     * @param   stringResForFutureRequests   Text results that should be used to build processing
	 *                                       requests for future calls to 'processRequest()'
	 * @param   binresForFutureRequests      Binary results that should be used to build processing
	 *                                       requests for future calls to 'processRequest()'
	 * @param   o_hasMsgFromProcessRequest   Whether there is message from the processRequest() call
	 * @param   o_msgFromProcessRequest      The message from the processRequest() call
	 *
	 */
    public void processRequest(
		InternalInfrastructureRequest	internalReq,
		String						    stringReq,
		byte[]						    binreq,
		boolean                         i_hasMsgForProcessRequest,
		String                          i_msgForProcessRequest,
		InternalInfrastructureResultHolder  infraRes,
		StringHolder					stringRes,
		BinaryBufferHolder			    binres,
		StringHolder					stringResForFutureRequests,
		BinaryBufferHolder			    binresForFutureRequests,
		BooleanHolder                   o_hasMsgFromProcessRequest,
		StringHolder                    o_msgFromProcessRequest
		) throws PSSAdapterException
	{
		// Converts the CORBA request and result holder into the shared interfaces the wrapped
		// processor expects, so that results it writes through iRes reach infraRes.
		IInternalInfrastructureRequest iReq = new InternalInfrastructureRequestImpl(internalReq);
		IInternalInfrastructureResult iRes = 
			InternalInfrastructureResultImpl.createInfraResult(infraRes);
		com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder sRes =
			new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();
		com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder sResForFutureRequests =
			new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();
		ByteArrayHolder binHolder = new ByteArrayHolder();
		ByteArrayHolder binHolderForFutureRequests = new ByteArrayHolder();
		com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder msgFromProcessRequestHolder =
			new com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder();
		// IDL strings cannot be null, so the caller sends a flag beside the message. When the flag
		// is false, the message text is ignored and null is passed on.
		String realMsgForProcessRequest = null;
		if (i_hasMsgForProcessRequest)
		{
			realMsgForProcessRequest = i_msgForProcessRequest;
		}
		
		m_docProc.processRequest(
			iReq,
			stringReq,
			binreq,
			realMsgForProcessRequest,
			iRes,
			sRes,
			binHolder,
			sResForFutureRequests,
			binHolderForFutureRequests,
			msgFromProcessRequestHolder);
		
		// CORBA cannot marshal a null string or byte sequence. Each null output is replaced with
		// an empty value, e.g. a null binary result goes back as a zero-length array.
		stringRes.value = sRes.get();
		if (stringRes.value == null)
		{
			stringRes.value = "";
		}
		binres.value = binHolder.get();
		if (binres.value == null)
		{
			binres.value = new byte[0];
		}
		stringResForFutureRequests.value = sResForFutureRequests.get();
		if (stringResForFutureRequests.value == null)
		{
			stringResForFutureRequests.value = "";
		}
		binresForFutureRequests.value = binHolderForFutureRequests.get();
		if (binresForFutureRequests.value == null)
		{
			binresForFutureRequests.value = new byte[0];
		}
		
		// When there is no message, the flag is false and "" is sent. A message that is itself ""
		// goes back with the flag true, so the receiver must test the flag, not the text.
		o_msgFromProcessRequest.value = msgFromProcessRequestHolder.get();
		if (o_msgFromProcessRequest.value == null)		
		{
			o_hasMsgFromProcessRequest.value = false;
			o_msgFromProcessRequest.value = "";
		}
		else
		{
			o_hasMsgFromProcessRequest.value = true;
		}
	}

	/**
	 * Perform any internal cleanup actions and then shutdown processing
	 *
	 */
    public void shutdown()
    {
		// The wrapped processor is shut down before its id is released, so m_pss releases the
		// entry only after the processor has stopped. m_pss is cleared afterwards and this servant
		// drops its reference to it.
		m_docProc.shutdown();
		m_pss.releaseDocumentProcessor(m_id);
		m_pss = null;
    }
    
	private IDocumentProcessor m_docProc;
	private ProcessingSubsystemServant m_pss;
	private int m_id;
}
