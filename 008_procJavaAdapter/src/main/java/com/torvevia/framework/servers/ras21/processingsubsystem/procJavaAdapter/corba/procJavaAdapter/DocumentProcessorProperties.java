/*
 * Plain data carrier for the IDL struct DocumentProcessorProperties: a document type name, two
 * per-process limits, three InputChangeFrequency settings and three flags. It has no behaviour of
 * its own; DocumentProcessorPropertiesHelper marshals the public fields in declaration order.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class DocumentProcessorProperties
    implements IDLEntity
{

    // Constructors
    public DocumentProcessorProperties()
    {
    }

    /**
     * Stores each argument as given with no validation. The no-argument constructor leaves
     * sDocumentType and the three frequency references null, and these must be set before the
     * helper writes the struct.
     */
    public DocumentProcessorProperties(String sDocumentType, short nMaxProcessorsPerProcess, short nMaxConcurrentRequestsPerDocumentProcessor, InputChangeFrequency eOpenDocumentInputChangeFrequency, InputChangeFrequency eDataInputChangeFrequency, InputChangeFrequency eAnalysisInputChangeFrequency, boolean bDocumentChangesOnlyWithInfoObject, boolean bDocumentProcessorsCanShareData, boolean bCanProcessRequestsStatically)
    {
        this.sDocumentType = sDocumentType;
        this.nMaxProcessorsPerProcess = nMaxProcessorsPerProcess;
        this.nMaxConcurrentRequestsPerDocumentProcessor = nMaxConcurrentRequestsPerDocumentProcessor;
        this.eOpenDocumentInputChangeFrequency = eOpenDocumentInputChangeFrequency;
        this.eDataInputChangeFrequency = eDataInputChangeFrequency;
        this.eAnalysisInputChangeFrequency = eAnalysisInputChangeFrequency;
        this.bDocumentChangesOnlyWithInfoObject = bDocumentChangesOnlyWithInfoObject;
        this.bDocumentProcessorsCanShareData = bDocumentProcessorsCanShareData;
        this.bCanProcessRequestsStatically = bCanProcessRequestsStatically;
    }

    // Members
    public String sDocumentType;

    /**
     * Sent as a 16-bit IDL short, so limits are confined to -32768..32767.
     */
    public short nMaxProcessorsPerProcess;

    public short nMaxConcurrentRequestsPerDocumentProcessor;

    /**
     * Each of the three frequency fields is marshalled through InputChangeFrequencyHelper.
     */
    public InputChangeFrequency eOpenDocumentInputChangeFrequency;

    public InputChangeFrequency eDataInputChangeFrequency;

    public InputChangeFrequency eAnalysisInputChangeFrequency;

    /**
     * The three booleans travel last, after the frequencies, in the order declared here.
     */
    public boolean bDocumentChangesOnlyWithInfoObject;

    public boolean bDocumentProcessorsCanShareData;

    public boolean bCanProcessRequestsStatically;
}
