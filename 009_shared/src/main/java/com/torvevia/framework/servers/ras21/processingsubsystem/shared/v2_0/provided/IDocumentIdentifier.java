package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

/**
 * <p>
 * The IDocumentIdentifier interface represents the location of a document.
 * </p>
 * <p>
 * It comprises of the following items of information:
 * <ol>
 * <li>The type of identifier. This indicates how the document identifier
 * (next part) should be interpreted.</li>
 * <li>The document identifier, whose format depends on the type of identifier.
 * Always transmitted as a UNICODE string.</li>
 * </ol>
 * <p>
 * This provides a simple way of determining where the processing subsystem is
 * supposed to fetch the document from. Requests sent by the client to the
 * subsystem will have this format. If the document supplied exists on the
 * client side it will have the value CLIENT_SIDE. Based on this value the
 * component will look for the document on the client using support from the
 * infrastructure. If the subsystem wants to return a copy of a document to the
 * infrastructure (for example in save as call) this format may also be used.
 *
 * <p>Meta data: {"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"multiple",
 * "receiverThreadUsage":"multiple",
 * "locale":"n/a",
 * "criticality":"n/a",
 * "singularity":"process"
 * }</p>
 */
public interface IDocumentIdentifier
{
    /**
     * Sets the type of identification used by the document identifier next: The
     * following identifiers describe what the document identification input is
     * for
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    public void setIdType( IdType i_idType );

    /**
     * Gets the type of identification used by the document identifier
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    public IdType getIdType();

    /**
     * Sets the document identification string
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    public void setId( String i_sId );

    /**
     * Gets the document identification string
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    public String getId();

    /**
     * Enumeration of the various types of document identification
     */

    public static class IdType
    {
        /**
         * Minimum value
         */

        public static final int MIN_VALUE = 0;

        /**
         * Represents a server side path.
         */

        public static final int SERVER_SIDE_VALUE = 0;

        /**
         * Represents a client side path
         */

        public static final int CLIENT_SIDE_VALUE = 1;

        /**
         * Represents an infoObject ID
         */

        public static final int OBJECT_ID_VALUE = 2;

        /**
         * Represents a CUID
         */

        public static final int CUID_VALUE = 3;

        /**
         * Indicates that the document ID generated is for a brand new document. The ID is interpreted as RID/Unique key
         */

        public static final int NEW_DOCUMENT_VALUE = 4;

        /**
         * Maximum value
         */

        public static final int MAX_VALUE = 4;

        /**
         * Represents a server side path.
         */

        public static final IdType SERVER_SIDE = new IdType( SERVER_SIDE_VALUE );

        /**
         * Represents a client side path
         */

        public static final IdType CLIENT_SIDE = new IdType( CLIENT_SIDE_VALUE );

        /**
         * Represents an infoObject ID
         */

        public static final IdType OBJECT_ID = new IdType( OBJECT_ID_VALUE );

        /**
         * Represents a CUID
         */

        public static final IdType CUID = new IdType( CUID_VALUE );

        /**
         * Indicates that the document ID generated is for a brand new document. The ID is interpreted as RID/Unique key
         */

        public static final IdType NEW_DOCUMENT = new IdType( NEW_DOCUMENT_VALUE );

        /**
         * Gets the IdType enumerator which corresponds to the specified
         * numerical value.
         *
         * @param i_nValue The numerical value.
         *
         * @return The corresponding IdType enumeration value.
         */

        public static IdType get( int i_nValue )
        {
            // Maps a numeric identifier type back to one of the five shared IdType instances, so
            // callers can compare the result with == against SERVER_SIDE and the others. Any value
            // outside MIN_VALUE..MAX_VALUE (0..4) gives null, for example get(5) or get(-1). Check
            // for null before reading nValue.
            switch ( i_nValue )
            {
                case SERVER_SIDE_VALUE : return SERVER_SIDE;
                case CLIENT_SIDE_VALUE : return CLIENT_SIDE;
                case OBJECT_ID_VALUE   : return OBJECT_ID;
                case CUID_VALUE        : return CUID;
                // A new identifier type needs a new _VALUE constant, a new instance, a matching
                // case here and a raised MAX_VALUE. Without the case, get returns null for it.
                case NEW_DOCUMENT_VALUE: return NEW_DOCUMENT;
                default                : return null;
            }
        }

        /**
         * Value constructor.
         *
         * @param i_nValue Numerical value.
         */

        private IdType( int i_nValue )
        {
            // The constructor is private, so the five constants above are the only IdType objects
            // that exist. get(t.nValue) == t holds for each of them, for example get(3) returns
            // CUID.
            nValue = i_nValue;
        }

        /**
         * This is the numeric form of the type, and get turns it back into the instance. It is
         * final, so an instance never changes after construction.
         */
        public final int nValue;

    };  // IdType

};  // IDocumentIdentifier
