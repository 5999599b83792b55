/*
 * Adapts the IDocumentProcessorProperties setters onto a CORBA holder supplied by the caller, so
 * each setter writes straight into a field of the holder's value and this object keeps nothing but
 * the holder reference. The caller creates the holder and its value beforehand and reads the
 * filled-in value afterwards, so the value must be non-null by the time any setter runs. Numbers,
 * strings and flags are copied as given. The three change-frequency setters instead translate the
 * interface's frequency code into the matching CORBA enumeration constant and reject unknown
 * codes. Every setter except the analysis-stage one also writes a debug log line.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProcessorPropertiesHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProcessorProperties;

/**
 * Implementation of <code>IDocumentProcessorProperties</code>.
 */
public class DocumentProcessorPropertiesImpl implements IDocumentProcessorProperties {
	/**
	 * Constructs the implementation using the provided
	 * CORBA object.
	 * 
	 * @param corbaObj The <code>DocumentProcessorProperties</code>
	 *  to populate. This must not be <code>null</code>, and will
	 *  have its contents changed as necessary but we must make it
	 *  in advance.
	 */
	public DocumentProcessorPropertiesImpl(DocumentProcessorPropertiesHolder corbaObj) {
		// Keeps the caller's holder itself rather than a copy, which is how the values set below
		// reach the caller; it is not checked for null here, so a null holder fails only at the
		// first setter call.
		this.m_realProps = corbaObj;
	}

	/**
	 * @see IDocumentProcessorProperties#setDocumentType
	 */
	public void setDocumentType(String iDocType) {
        // The isDebugEnabled check skips building the message string when debug logging is off;
        // the document type is stored either way, null included.
        if ( LOGGER.isDebugEnabled() )
            LOGGER.debug( "Document type is " + iDocType );
		m_realProps.value.sDocumentType = iDocType;
	}

	/**
	 * @see IDocumentProcessorProperties#setMaxDocumentProcessorsPerOSProcess
	 */
	public void setMaxDocumentProcessorsPerOSProcess(short nMax) {
        // The short is stored unchanged with no range check, so zero or negative limits pass
        // straight through to the holder.
        if ( LOGGER.isDebugEnabled() )
            LOGGER.debug( "Max processors per child is " + nMax );
		m_realProps.value.nMaxProcessorsPerProcess = nMax;
	}

	/**
	 * @see IDocumentProcessorProperties#setMaxConcurrentRequestsPerDocumentProcessor
	 */
	public void setMaxConcurrentRequestsPerDocumentProcessor(short nMax) {
        if ( LOGGER.isDebugEnabled() )
            LOGGER.debug( "Max concurrent requests per document processor is " + nMax );
		m_realProps.value.nMaxConcurrentRequestsPerDocumentProcessor = nMax;
	}

	/**
	 * @see IDocumentProcessorProperties#setOpenDocumentStageInputChangeFrequency
	 */
	public void setOpenDocumentStageInputChangeFrequency(InputChangeFrequency eFreq) {
		// Switches on the interface's numeric code; for example INPUT_SOMETIMES_CHANGES_VALUE
		// selects inputFreqSometimesChanges. The CORBA enumeration shares the simple name
		// InputChangeFrequency with the parameter type, hence the fully qualified name on each
		// assignment. A null eFreq throws NullPointerException when nValue is read.
		switch (eFreq.nValue) {
			case InputChangeFrequency.INPUT_NEVER_CHANGES_VALUE:
                LOGGER.debug( "Open document stage never changes." );

				m_realProps.value.eOpenDocumentInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
						corba.procJavaAdapter.InputChangeFrequency.inputFreqNeverChanges;
				break;
			case InputChangeFrequency.INPUT_SOMETIMES_CHANGES_VALUE:
                LOGGER.debug( "Open document stage sometimes changes." );

				m_realProps.value.eOpenDocumentInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
						corba.procJavaAdapter.InputChangeFrequency.inputFreqSometimesChanges;
				break;
			case InputChangeFrequency.INPUT_ALWAYS_CHANGES_VALUE:
                LOGGER.debug( "Open document stage always changes." );

				m_realProps.value.eOpenDocumentInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
							corba.procJavaAdapter.InputChangeFrequency.inputFreqAlwaysChanges;
				break;
			default:
                LOGGER.debug( "Error: invalid change type." );
				// An unrecognised code throws before any assignment, so the open-document
				// frequency already in the holder is left as it was.
				throw new IndexOutOfBoundsException("Change frequency is not valid.");
		}
	}

	/**
	 * @see IDocumentProcessorProperties#setDataStageInputChangeFrequency
	 */
	public void setDataStageInputChangeFrequency(InputChangeFrequency eFreq) {
		// Same code-to-constant mapping as the open-document setter, written to the data-stage
		// field instead.
		switch (eFreq.nValue) {
			case InputChangeFrequency.INPUT_NEVER_CHANGES_VALUE:
                LOGGER.debug( "Data stage never changes." );

				m_realProps.value.eDataInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
							corba.procJavaAdapter.InputChangeFrequency.inputFreqNeverChanges;
				break;
			case InputChangeFrequency.INPUT_SOMETIMES_CHANGES_VALUE:
                LOGGER.debug( "Data stage sometimes changes." );

				m_realProps.value.eDataInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
							corba.procJavaAdapter.InputChangeFrequency.inputFreqSometimesChanges;
				break;
			case InputChangeFrequency.INPUT_ALWAYS_CHANGES_VALUE:
                LOGGER.debug( "Data stage always changes." );

				m_realProps.value.eDataInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
							corba.procJavaAdapter.InputChangeFrequency.inputFreqAlwaysChanges;
				break;
			default:
                LOGGER.debug( "Data stage is invalid." );
				// As above, an invalid code leaves the data-stage field untouched.
				throw new IndexOutOfBoundsException("Change frequency is not valid.");
		}
	}

	/**
	 * @see IDocumentProcessorProperties#setAnalysisStageInputChangeFrequency
	 */
	public void setAnalysisStageInputChangeFrequency(InputChangeFrequency eFreq) {
		// Same mapping again for the analysis stage, with no debug logging on any branch.
		switch (eFreq.nValue) {
			case InputChangeFrequency.INPUT_NEVER_CHANGES_VALUE:
				m_realProps.value.eAnalysisInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
							corba.procJavaAdapter.InputChangeFrequency.inputFreqNeverChanges;
				break;
			case InputChangeFrequency.INPUT_SOMETIMES_CHANGES_VALUE:
				m_realProps.value.eAnalysisInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
							corba.procJavaAdapter.InputChangeFrequency.inputFreqSometimesChanges;
				break;
			case InputChangeFrequency.INPUT_ALWAYS_CHANGES_VALUE:
				m_realProps.value.eAnalysisInputChangeFrequency =
						com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.
							corba.procJavaAdapter.InputChangeFrequency.inputFreqAlwaysChanges;
				break;
			default:
				throw new IndexOutOfBoundsException("Change frequency is not valid.");
		}
	}

	/**
	 * @see IDocumentProcessorProperties#setDocumentChangesOnlyWithInfoObject
	 */
	public void setDocumentChangesOnlyWithInfoObject(boolean changesOnlyWithInfoObject) {
		// Only the log text depends on the flag; the value itself is stored for both true and
		// false.
		if ( changesOnlyWithInfoObject )
            LOGGER.debug( "Document only changes when its info object changes" );
        else
            LOGGER.debug( "Document can change independant of its info object" );
        
        m_realProps.value.bDocumentChangesOnlyWithInfoObject = changesOnlyWithInfoObject;
	}

	/**
	 * @see IDocumentProcessorProperties#setDocumentProcessorsCanShareData
	 */
	public void setDocumentProcessorsCanShareData(boolean canShareData) {
		if ( canShareData )
            LOGGER.debug( "Document processors can share data" );
        else
            LOGGER.debug( "Document processors cannot share data" );
        
        m_realProps.value.bDocumentProcessorsCanShareData = canShareData;
	}

	/**
	 * @see IDocumentProcessorProperties#setCanProcessRequestsStatically
	 */
	public void setCanProcessRequestsStatically(boolean canProcessStatically) {
		if ( canProcessStatically )
            LOGGER.debug( "Requests can be processed statically" );
        else
            LOGGER.debug( "Requests cannot be processed statically" );
        
        m_realProps.value.bCanProcessRequestsStatically = canProcessStatically;
	}

	/**
	 * Caller-owned holder; setters change fields of its value in place and never replace the value
	 * object.
	 */
	private DocumentProcessorPropertiesHolder m_realProps;
    /**
     * Static, so one logger serves every instance for the debug messages above.
     */
    private static ILogger LOGGER = LoggerManager.getLogger(DocumentProcessorPropertiesImpl.class);
}
