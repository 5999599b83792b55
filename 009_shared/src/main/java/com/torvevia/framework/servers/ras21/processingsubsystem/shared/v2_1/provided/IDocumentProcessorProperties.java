/*
 * Write-only settings that describe a document processor. They cover its document type, a limit on
 * processors per OS process and on concurrent requests per processor, and how often the input
 * changes for each of the open document, data and analysis stages. Three flags cover changes tied
 * to the info object, sharing data between processors, and static request processing.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

public interface IDocumentProcessorProperties 
{
    /**
     * Hand-built enum of three change levels. Its private constructor means only the constants
     * below exist, so values can be compared with ==.
     */
    final static class InputChangeFrequency
    {
        private InputChangeFrequency(int i_nValue)
        {
            nValue = i_nValue;
        }
        /**
         * MIN_VALUE and MAX_VALUE equal the lowest and highest codes, 0 and 2, so a range check
         * against them accepts exactly the codes get recognises.
         */
        public final static int MIN_VALUE = 0;
        public final static int INPUT_NEVER_CHANGES_VALUE = 0;
        public final static int INPUT_SOMETIMES_CHANGES_VALUE = 1;
        public final static int INPUT_ALWAYS_CHANGES_VALUE = 2;
        public final static int MAX_VALUE = 2;
        public final static InputChangeFrequency INPUT_NEVER_CHANGES = new InputChangeFrequency(INPUT_NEVER_CHANGES_VALUE);
        public final static InputChangeFrequency INPUT_SOMETIMES_CHANGES = new InputChangeFrequency(INPUT_SOMETIMES_CHANGES_VALUE);
        public final static InputChangeFrequency INPUT_ALWAYS_CHANGES = new InputChangeFrequency(INPUT_ALWAYS_CHANGES_VALUE);
        
        public final int nValue;
        
        /**
         * Returns the shared constant for a code, for example get(2) gives INPUT_ALWAYS_CHANGES.
         * Any other code, such as 3 or -1, gives null.
         */
        public static InputChangeFrequency get(int i_nValue)
        {
            switch(i_nValue)
            {
            case INPUT_NEVER_CHANGES_VALUE :
                return INPUT_NEVER_CHANGES;
                
            case INPUT_SOMETIMES_CHANGES_VALUE :
                return INPUT_SOMETIMES_CHANGES;
                
            case INPUT_ALWAYS_CHANGES_VALUE :
                return INPUT_ALWAYS_CHANGES;
                
            default :
                return null;
            }           
        }
    }
	
	void setDocumentType(
			String documentType);

	/**
	 * Both limits are passed as short, so no value above 32767 can be set through these setters.
	 */
	void setMaxDocumentProcessorsPerOSProcess(
            short value);	
	
    void setMaxConcurrentRequestsPerDocumentProcessor(
            short value);
    
    void setOpenDocumentStageInputChangeFrequency(
            InputChangeFrequency value);

    void setDataStageInputChangeFrequency(
            InputChangeFrequency value);

    void setAnalysisStageInputChangeFrequency(
            InputChangeFrequency value);
    
    void setDocumentChangesOnlyWithInfoObject(
            boolean value);
    
    void setDocumentProcessorsCanShareData(
            boolean value);
    
    void setCanProcessRequestsStatically(
            boolean value);
}
