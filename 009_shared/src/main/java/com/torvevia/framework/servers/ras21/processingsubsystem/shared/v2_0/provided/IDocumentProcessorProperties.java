package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

/**
 * <p>
 * The IDocumentProcessorProperties interface is provided by the infrastructure
 * to the document processor factories of the subsystem. It is used to specify
 * various information about the java document processor capabilities to the
 * infrastructure.
 * </p>
 * <p>
 * A number of parameters common to all document processors are specified using
 * this object.
 * </p>
 *
 * <p>Meta data: {"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"multiple",
 * "receiverThreadUsage":"single",
 * "locale":"n/a",
 * "criticality":"end-user",
 * "singularity":"singleton"
 * }</p>
 */

public interface IDocumentProcessorProperties {

    /**
     * Sets the document type
     * @param i_sDocumentType
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

     public void setDocumentType( String i_sDocumentType );

    /**
     * Sets the maximum number of document processors that are allowed to be loaded
     * concurrently in one OS process by the infrastructure.
     * Default value = 1.
     * If the Java JVM instance exceeds the number allowed, this configuration value
     * will be updated.
     * The infrastructure is responsible for enforcing the maximum number of document
     * processors for each Java JVM instance.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

     public void setMaxDocumentProcessorsPerOSProcess( short i_nMax );


    /**
     * Sets the maximum number of concurrent requests that can be accepted by an instance of
     * a document processor.
     * Default value = 1.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    public void setMaxConcurrentRequestsPerDocumentProcessor( short i_nMax );

    /**
     * Specifies the general case of how frequently the input of an open document request
     * changes.
     *
     * If a document processor does not specify exactly the exact version of the document
     * that it had opened in previous calls, then ALWAYS_CHANGES should be used.
     *
     * If the document processor always returns an exact version, then this parameter
     * should be set to either SOMETIMES_CHANGES or NEVER_CHANGES depending on what the
     * document processor truly knows.
     *
     * The default setting is ALWAYS_CHANGES.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setOpenDocumentStageInputChangeFrequency( InputChangeFrequency i_openDocumentStageInputChangeFrequency );

    /**
     * Specifies the general case of how frequently the input of a data provider request
     * changes. ( i.e. How frequently is the input of a refresh request different from the
     * input of a previous refresh request ).
     *
     * If a document processor does not specify exactly the exact versions of data provider
     * data present in the document, then ALWAYS_CHANGES should be used.
     *
     * If the document processor always returns an exact version of the data dependencies,
     * then this parameter should be set to either SOMETIMES_CHANGES or NEVER_CHANGES
     * depending on what the document processor truly knows.
     *
     * The default setting is ALWAYS_CHANGES.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setDataStageInputChangeFrequency( InputChangeFrequency i_dataInputChangeFrequency );

    /**
     * Specifies the general case of how frequently the input of an analysis request
     * changes. ( i.e. how frequently is the input of a refresh request different from
     * the input of a previous refresh request ).
     *
     * If the document processor does not know exactly the exact versions of the analysis
     * object dependencies, then ALWAYS_CHANGES should be used.
     *
     * If the document processor always returns an exact analysis stage input version,
     * then this parameter should be set to either SOMETIMES_CHANGES or NEVER_CHANGES
     * depending on what the document processor truly knows.
     *
     * The default setting is ALWAYS_CHANGES.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setAnalysisStageInputChangeFrequency( InputChangeFrequency i_analysisStageInputChangeFrequency );

    /**
     * Indicates if document version changes are driven by the info object.
     * This property is ignored when using caching.
     * This parameter should only be used when all of the data for the document is self-contained
     * within the document inside the document management system.
     * No other servers, document processors or documents need to be involved.
     *
     * The default setting is true.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setDocumentChangesOnlyWithInfoObject( boolean i_bDocumentChangesOnlyWithInfoObject );


    /**
     * Indicates if several document processors can share data in the
     * same Java Virtual Machine.
     *
     * Default is false.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setDocumentProcessorsCanShareData( boolean i_bDocumentProcessorsCanShareData );

    /**
     * Indicates if several document processors can process several requests statically.
     * To specify if that the infrastructure should keep only one instances of a document
     * processor in its pool for that purpose.
     *
     * When the infrastructure uses only one instance of a document processor for a set
     * of requests, different log-in and other specification information from different
     * requests may be ignored.
     *
     * Default is false.
     *
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    public void setCanProcessRequestsStatically( boolean i_bCanProcessRequestsStatically );

    /**
     * Enumeration of the various ways that input to the processing subsystem could
     * change. These are used by setOpenDocumentStageInputChangeFrequency(),
     * setDataStageInputChangeFrequency() and setAnalysisStageInputChangeFrequency().
     */

    public static class InputChangeFrequency
    {
        /**
         * InputChangeFrequency enumeration minimum value
         */

        public static final int MIN_VALUE = 0;

        /**
         * The input of the request never changes. Thus the old saved document if it exists can always be used.
         */

        public static final int INPUT_NEVER_CHANGES_VALUE = 0;

        /**
         * The input of the request sometimes changes. The infrastructure can try to use the saved document anyway. but the
         * processor may need to save the modified document again to have a new saved document version.
         */

        public static final int INPUT_SOMETIMES_CHANGES_VALUE = 1;

        /**
         * The input of the request always changes. Thus no attempt must be made to use saved document.
         */

        public static final int INPUT_ALWAYS_CHANGES_VALUE = 2;

        /**
         * InputChangeFrequency enumeration value used for the maximum possible value.
         */

        public static final int MAX_VALUE = 2;

        /**
         * The input of the request never changes. Thus the old saved document if it exists can always be used.
         */

        public static final InputChangeFrequency INPUT_NEVER_CHANGES = new InputChangeFrequency( INPUT_NEVER_CHANGES_VALUE );

        /**
         * The input of the request sometimes changes. The infrastructure can try to use the saved document anyway, but
         * the processor may need to save the modified document again to have a new saved document version.
         */

        public static final InputChangeFrequency INPUT_SOMETIMES_CHANGES = new InputChangeFrequency( INPUT_SOMETIMES_CHANGES_VALUE );

        /**
         * The input of the request always changes. Thus no attempt must be made to use saved document.
         */

        public static final InputChangeFrequency INPUT_ALWAYS_CHANGES = new InputChangeFrequency( INPUT_ALWAYS_CHANGES_VALUE );

        /**
         * Gets the InputChangeFrequency enumerator which corresponds to the specified numerical
         * value.
         *
         * @param i_nValue The numerical value for the desired InputChangeFrequency value.
         *
         * @return The corresponding InputChangeFrequency value.
         */

        public static InputChangeFrequency get( int i_nValue )
        {
            // Converts a numeric frequency back to the shared instance. For example, get(0)
            // returns INPUT_NEVER_CHANGES, get(1) returns INPUT_SOMETIMES_CHANGES and get(2)
            // returns INPUT_ALWAYS_CHANGES. Any other value, such as get(3) or get(-1), returns
            // null. The setters describe ALWAYS_CHANGES as the default setting, but get does not
            // apply it. A caller that wants that default for an unrecognised value has to
            // substitute it itself.
            switch ( i_nValue )
            {
                // Values run from 0 to 2 in order of how likely the input is to differ from a
                // previous request. At 0 the old saved document can always be used. At 1 it may be
                // tried. At 2 no attempt may be made to use it.
                case INPUT_NEVER_CHANGES_VALUE     : return INPUT_NEVER_CHANGES;
                case INPUT_SOMETIMES_CHANGES_VALUE : return INPUT_SOMETIMES_CHANGES;
                case INPUT_ALWAYS_CHANGES_VALUE    : return INPUT_ALWAYS_CHANGES;

                // Null is the only signal for an unknown value; no exception is thrown. Passing
                // the result straight to setOpenDocumentStageInputChangeFrequency,
                // setDataStageInputChangeFrequency or setAnalysisStageInputChangeFrequency would
                // pass that null on. Adding a new frequency needs a new constant, a new instance,
                // a case here and a raised MAX_VALUE, or get will keep returning null for it.
                default : return null;
            }
        }

        /**
         * Value constructor.
         *
         * @param i_nValue Numerical value.
         */

        private InputChangeFrequency( int i_nValue )
        {
            // The constructor is private, so INPUT_NEVER_CHANGES, INPUT_SOMETIMES_CHANGES and
            // INPUT_ALWAYS_CHANGES are the only instances. Comparing them with == is therefore
            // valid, and get(f.nValue) == f holds for each.
            nValue = i_nValue;
        }

        /**
         * This is the numeric form that get accepts. It is final and it is the only instance
         * field, so an instance never changes after construction.
         */
        public final int nValue;
    };
};
