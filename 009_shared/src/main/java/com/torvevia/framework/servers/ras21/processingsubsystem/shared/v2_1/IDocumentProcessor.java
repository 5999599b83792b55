package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ByteArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IInternalInfrastructureResult;

/**
 * Instances of this interface perform the processing of 
 * documents.
 * <p>
 * Processing subsystem implementers must provide their own implementation
 * of this interface.
 *
 * @see IProcessingSubsystem#newDocumentProcessor(String)
 */

public interface IDocumentProcessor
{

	/**
	 * Processes a document.  The results are handed back through the
	 * output holders.
	 *
	 * @param i_infraRequest the internal infrastructure request 
	 * object
	 * @param i_sPasskey the passkey
	 * @param i_arrRequestBytes the incoming (raw) document
	 * requested to be processed
	 * @param i_sMimeType the mime type of the document
	 * @param i_infraResult the internal infrastructure result
	 * object.
	 * @param o_sOutMimeType the mime type of the resulting document.
	 * @param o_arrOutResult The resulting document.
	 * @param o_sOutFileName The file name for the resulting document.
	 * @param o_arrExtraOutputDocument an extra output document.
	 * @param o_sError the error message if the processing fails.
	 */

	public void processRequest( 
		IInternalInfrastructureRequest i_infraRequest,
		String i_sPasskey,
		byte[] i_arrRequestBytes,
		String i_sMimeType,
		IInternalInfrastructureResult i_infraResult,
		StringHolder o_sOutMimeType,
		ByteArrayHolder o_arrOutResult,
		StringHolder o_sOutFileName,
	  ByteArrayHolder o_arrExtraOutputDocument,	
		StringHolder o_sError);
		
	// -----------------------------------------------------------------
		
	/**
	 * Shuts down an IDocumentProcessor.
	 */

	public void shutdown();

	// -----------------------------------------------------------------
}
