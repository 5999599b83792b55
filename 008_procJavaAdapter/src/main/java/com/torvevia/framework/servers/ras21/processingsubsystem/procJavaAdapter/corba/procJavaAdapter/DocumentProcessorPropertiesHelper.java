/*
 * Marshals DocumentProcessorProperties to and from CORBA streams and Any values, and builds its
 * struct TypeCode. write sends the fields in a fixed order and read rebuilds a new object by
 * consuming them in that same order. The three frequency fields are delegated to
 * InputChangeFrequencyHelper. insert and extract wrap read and write for Any values, and all paths
 * share a TypeCode that is built once and cached in a static field.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class DocumentProcessorPropertiesHelper
{

    // Constructors
    public DocumentProcessorPropertiesHelper()
    {
    }

    // Methods
    public static void insert(Any any, DocumentProcessorProperties val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Writes into a scratch stream created by the Any itself, then reloads those bytes into
        // the Any together with this struct's TypeCode.
        any.read_value(out.create_input_stream(), type());
    }
   
    public static DocumentProcessorProperties extract(Any any)
    {
        // A mismatched Any, for example one filled by DocumentPropertiesHelper.insert, has a
        // different TypeCode and makes extract throw BAD_OPERATION.
        if(any.type().equivalent(type()))
        {
            return read(any.create_input_stream());
        }
        else
        {
            throw new BAD_OPERATION();
        }
    }

    public static TypeCode type()
    {
        // Built on first call and reused afterwards, so the nine-member description is assembled
        // once per class load.
        if(typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Nine members, one per field; this count and order must stay identical to read, write
            // and the field list of DocumentProcessorProperties.
            StructMember[] members = new StructMember[9];
            members[0] = new StructMember();
            members[0].name = "sDocumentType";
            members[0].type = orb.get_primitive_tc(TCKind.tk_wstring);
            members[1] = new StructMember();
            members[1].name = "nMaxProcessorsPerProcess";
            // Both limits are declared as IDL short, matching the write_short and read_short calls
            // below.
            members[1].type = orb.get_primitive_tc(TCKind.tk_short);
            members[2] = new StructMember();
            members[2].name = "nMaxConcurrentRequestsPerDocumentProcessor";
            members[2].type = orb.get_primitive_tc(TCKind.tk_short);
            members[3] = new StructMember();
            members[3].name = "eOpenDocumentInputChangeFrequency";
            // The nested enum TypeCode comes from its own helper, so any change there is reflected
            // here automatically.
            members[3].type = InputChangeFrequencyHelper.type();
            members[4] = new StructMember();
            members[4].name = "eDataInputChangeFrequency";
            members[4].type = InputChangeFrequencyHelper.type();
            members[5] = new StructMember();
            members[5].name = "eAnalysisInputChangeFrequency";
            members[5].type = InputChangeFrequencyHelper.type();
            members[6] = new StructMember();
            members[6].name = "bDocumentChangesOnlyWithInfoObject";
            members[6].type = orb.get_primitive_tc(TCKind.tk_boolean);
            members[7] = new StructMember();
            members[7].name = "bDocumentProcessorsCanShareData";
            members[7].type = orb.get_primitive_tc(TCKind.tk_boolean);
            members[8] = new StructMember();
            members[8].name = "bCanProcessRequestsStatically";
            members[8].type = orb.get_primitive_tc(TCKind.tk_boolean);
            // The repository id passed here is the same string that id returns, and it is what
            // ORBs on both sides compare.
            typeCode_ = orb.create_struct_tc(id(), "DocumentProcessorProperties", members);
        }

        return typeCode_;
    }

    public static String id()
    {
        return "IDL:procJavaAdapter/DocumentProcessorProperties:1.0";
    }

    public static DocumentProcessorProperties read(InputStream in)
    {
        // The fields are read strictly in the order write emits them. Reading a boolean before the
        // shorts, for instance, would shift every later value.
        DocumentProcessorProperties _ob_v = new DocumentProcessorProperties();
        // The wide string comes first, so its length prefix decides where the two shorts start.
        _ob_v.sDocumentType = in.read_wstring();
        _ob_v.nMaxProcessorsPerProcess = in.read_short();
        _ob_v.nMaxConcurrentRequestsPerDocumentProcessor = in.read_short();
        _ob_v.eOpenDocumentInputChangeFrequency = InputChangeFrequencyHelper.read(in);
        _ob_v.eDataInputChangeFrequency = InputChangeFrequencyHelper.read(in);
        _ob_v.eAnalysisInputChangeFrequency = InputChangeFrequencyHelper.read(in);
        _ob_v.bDocumentChangesOnlyWithInfoObject = in.read_boolean();
        _ob_v.bDocumentProcessorsCanShareData = in.read_boolean();
        _ob_v.bCanProcessRequestsStatically = in.read_boolean();
        return _ob_v;
    }

    public static void write(OutputStream out, DocumentProcessorProperties val)
    {
        // val and its string and enum references must be non-null, as each is dereferenced or
        // marshalled directly.
        out.write_wstring(val.sDocumentType);
        out.write_short(val.nMaxProcessorsPerProcess);
        out.write_short(val.nMaxConcurrentRequestsPerDocumentProcessor);
        // The three frequencies are written in the order open document, data, then analysis, and
        // read in the same order.
        InputChangeFrequencyHelper.write(out, val.eOpenDocumentInputChangeFrequency);
        InputChangeFrequencyHelper.write(out, val.eDataInputChangeFrequency);
        InputChangeFrequencyHelper.write(out, val.eAnalysisInputChangeFrequency);
        out.write_boolean(val.bDocumentChangesOnlyWithInfoObject);
        out.write_boolean(val.bDocumentProcessorsCanShareData);
        out.write_boolean(val.bCanProcessRequestsStatically);
    }

    private static TypeCode typeCode_;
}
