/*
 * Converts InterpretedProcessingRequest values to and from the CORBA wire form and builds the
 * matching struct TypeCode. read and write move the eighteen fields through a portable stream in
 * one fixed order. insert and extract wrap that same pair around an Any, using type() to label or
 * check its contents. The field order in read, write and the members array of type() must stay
 * identical, because the stream carries no field names and a peer decodes purely by position. The
 * nested saveAsDocumentIdentifier is delegated to DocumentIdentifierHelper at slot 15 in all three
 * places.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Class InterpretedProcessingRequestHelper
 */
public final class InterpretedProcessingRequestHelper {

    /**
     * Cached TypeCode that stays null until the first call to type() builds it; every later call
     * returns this same object.
     */
    private static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode typeCode_;

    /// 
    /// Inserts the instance of type InterpretedProcessingRequest "val" into the "Any" "any".
    /// 
    /// @param  any The "Any" where the instance is to be inserted.
    /// @param  val The instance of type InterpretedProcessingRequest to be inserted into the "Any".
    /// 
    public static void insert (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any, InterpretedProcessingRequest val) {
        // The value is first marshalled into a scratch stream created by the Any itself, using the
        // same write() a remote call would use.
        com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        // read_value loads the marshalled bytes back into the Any and tags them with the struct
        // TypeCode, so the Any holds both the contents and the type that extract later checks.
        any.read_value(out.create_input_stream(), type());
    } // insert()

    /// 
    /// Extracts a value of type InterpretedProcessingRequest from the "Any" "any".
    /// 
    /// @param  any The "Any" instance to be used for the extraction of the data.
    /// 
    public static InterpretedProcessingRequest extract (com.crystaldecisions.thirdparty.org.omg.CORBA.Any any) {
        // Rejects an Any holding any other type before a single byte is decoded; without this
        // check read would misread foreign bytes positionally as these eighteen fields.
        if (!any.type().equivalent(type())) {
            throw new com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION();
        }
        // read builds a new InterpretedProcessingRequest on each call, so repeated extracts from
        // the same Any return separate objects.
        return read(any.create_input_stream());
    } // extract()

    /// 
    /// Returns the TypeCode corresponding to the type InterpretedProcessingRequest.
    /// 
    public static com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode type () {
        // The TypeCode is assembled only on the first call; later calls skip this block and hand
        // back typeCode_.
        if (typeCode_ == null) {
            // The ORB obtained here is used only as a factory for primitive and struct TypeCodes,
            // not to make remote calls.
            com.crystaldecisions.thirdparty.org.omg.CORBA.ORB orb = com.crystaldecisions.thirdparty.org.omg.CORBA.ORB.init();
            // One StructMember per field, indexed in wire order: the text fields are tk_wstring,
            // the flags tk_boolean, and the last field tk_long, the CORBA 32-bit integer that maps
            // to Java int.
            com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember[] members = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember[18];
            members[0] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[0].name = "sPropertiesOpenDocument";
            members[0].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[1] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[1].name = "sPropertiesData";
            members[1].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[2] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[2].name = "sPropertiesAnalysis";
            members[2].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[3] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[3].name = "sModificationsData";
            members[3].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[4] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[4].name = "sModificationHistoryData";
            members[4].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[5] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[5].name = "sModificationsAnalysis";
            members[5].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[6] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[6].name = "sModificationHistoryAnalysis";
            members[6].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[7] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[7].name = "bModificationsDataExist";
            members[7].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_boolean);
            members[8] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[8].name = "bHasPropertiesUserSpecificSavedData";
            members[8].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_boolean);
            members[9] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[9].name = "sPropertiesUserSpecificSavedData";
            members[9].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[10] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[10].name = "bHasPropertiesUserSpecificLiveData";
            members[10].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_boolean);
            members[11] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[11].name = "sPropertiesUserSpecificLiveData";
            members[11].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_wstring);
            members[12] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[12].name = "bIsRefreshRequest";
            members[12].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_boolean);
            members[13] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[13].name = "bIsSaveRequest";
            members[13].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_boolean);
            members[14] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[14].name = "bIsSaveAsRequest";
            members[14].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_boolean);
            members[15] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[15].name = "saveAsDocumentIdentifier";
            // The nested struct reuses DocumentIdentifierHelper's TypeCode, so a change to that
            // type's layout also changes this struct's TypeCode.
            members[15].type = DocumentIdentifierHelper.type();
            members[16] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[16].name = "bClientSupportsCaching";
            members[16].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_boolean);
            members[17] = new com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember();
            members[17].name = "eFailureAuditIdentifier";
            members[17].type = orb.get_primitive_tc(com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind.tk_long);
            // Both the repository ID from id() and the struct name are stored in the TypeCode
            // along with the eighteen members.
            typeCode_ = orb.create_struct_tc(id(), "InterpretedProcessingRequest", members);
        }
        return typeCode_;
    } // type()

    /// 
    /// Returns the ID representing the type InterpretedProcessingRequest.
    /// 
    public static String id () {
        // Repository ID in the IDL:<scoped name>:<version> form, used when type() builds the
        // struct TypeCode.
        return "IDL:procJavaAdapter/InterpretedProcessingRequest:1.0";
    } // id()

    /// 
    /// Reads an instance of the type InterpretedProcessingRequest from the stream "in".
    /// 
    /// @param  in The stream from where the data is to be read.
    /// 
    public static InterpretedProcessingRequest read (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream in) {
        // Starts from the empty default constructor and fills each field in turn; if any read call
        // throws, the partly filled result is dropped and never returned.
        InterpretedProcessingRequest result = new InterpretedProcessingRequest();
        result.sPropertiesOpenDocument = in.read_wstring();
        result.sPropertiesData = in.read_wstring();
        result.sPropertiesAnalysis = in.read_wstring();
        result.sModificationsData = in.read_wstring();
        result.sModificationHistoryData = in.read_wstring();
        result.sModificationsAnalysis = in.read_wstring();
        result.sModificationHistoryAnalysis = in.read_wstring();
        result.bModificationsDataExist = in.read_boolean();
        result.bHasPropertiesUserSpecificSavedData = in.read_boolean();
        result.sPropertiesUserSpecificSavedData = in.read_wstring();
        result.bHasPropertiesUserSpecificLiveData = in.read_boolean();
        result.sPropertiesUserSpecificLiveData = in.read_wstring();
        result.bIsRefreshRequest = in.read_boolean();
        result.bIsSaveRequest = in.read_boolean();
        result.bIsSaveAsRequest = in.read_boolean();
        // The nested struct is decoded in place between bIsSaveAsRequest and
        // bClientSupportsCaching, matching its position in write() and type().
        result.saveAsDocumentIdentifier = DocumentIdentifierHelper.read(in);
        result.bClientSupportsCaching = in.read_boolean();
        // read_long yields a Java int, so eFailureAuditIdentifier round-trips unchanged across the
        // full int range.
        result.eFailureAuditIdentifier = in.read_long();
        return result;
    } // read()

    /// 
    /// Writes "val" into the stream "out".
    /// 
    /// @param  out The stream into which "val" is to be written.
    /// @param  val The instance of type InterpretedProcessingRequest to be written into the stream.
    /// 
    public static void write (com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream out, InterpretedProcessingRequest val) {
        // Writes the fields in exactly the order read() consumes them; swapping two lines here
        // without the same swap in read() and type() shifts every later field on the receiving
        // side. For example, moving bIsSaveRequest ahead of bIsRefreshRequest would make the peer
        // take the save flag as the refresh flag.
        out.write_wstring(val.sPropertiesOpenDocument);
        out.write_wstring(val.sPropertiesData);
        out.write_wstring(val.sPropertiesAnalysis);
        out.write_wstring(val.sModificationsData);
        out.write_wstring(val.sModificationHistoryData);
        out.write_wstring(val.sModificationsAnalysis);
        out.write_wstring(val.sModificationHistoryAnalysis);
        out.write_boolean(val.bModificationsDataExist);
        out.write_boolean(val.bHasPropertiesUserSpecificSavedData);
        out.write_wstring(val.sPropertiesUserSpecificSavedData);
        out.write_boolean(val.bHasPropertiesUserSpecificLiveData);
        out.write_wstring(val.sPropertiesUserSpecificLiveData);
        out.write_boolean(val.bIsRefreshRequest);
        out.write_boolean(val.bIsSaveRequest);
        out.write_boolean(val.bIsSaveAsRequest);
        // The identifier is written even when bIsSaveAsRequest is false, because the struct has no
        // optional slots and every field always occupies its position in the stream.
        DocumentIdentifierHelper.write(out, val.saveAsDocumentIdentifier);
        out.write_boolean(val.bClientSupportsCaching);
        out.write_long(val.eFailureAuditIdentifier);
    } // write()

} // class InterpretedProcessingRequestHelper
