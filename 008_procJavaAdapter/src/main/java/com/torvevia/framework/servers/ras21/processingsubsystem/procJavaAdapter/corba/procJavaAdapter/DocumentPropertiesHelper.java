/*
 * Marshals DocumentProperties to and from CORBA streams and Any values, and builds its struct
 * TypeCode. write sends five booleans and one long interleaved in declaration order, then the
 * property bag as a wide string, and read consumes them in that order into a new object. insert
 * and extract wrap read and write for Any values, and every path uses a TypeCode built once and
 * cached in a static field.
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

public final class DocumentPropertiesHelper
{

    // Constructors
    public DocumentPropertiesHelper()
    {
    }

    // Methods
    public static void insert(Any any, DocumentProperties val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // The Any is filled from a scratch stream it created, then tagged with this struct's
        // TypeCode so extract can verify it.
        any.read_value(out.create_input_stream(), type());
    }
   
    public static DocumentProperties extract(Any any)
    {
        // An Any of any other type throws BAD_OPERATION, for example one carrying
        // DocumentProcessorProperties.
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
        // Lazily built on first use and cached for all later calls.
        if(typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Seven members, matching the seven fields and the seven read and write calls one for
            // one.
            StructMember[] members = new StructMember[7];
            members[0] = new StructMember();
            members[0].name = "bAllowsSharing";
            members[0].type = orb.get_primitive_tc(TCKind.tk_boolean);
            members[1] = new StructMember();
            members[1].name = "bRefreshAlwaysHitsDatabase";
            members[1].type = orb.get_primitive_tc(TCKind.tk_boolean);
            members[2] = new StructMember();
            members[2].name = "nRefreshIntervalInSeconds";
            // tk_long is the 32-bit IDL integer, which matches the Java int field and the
            // read_long and write_long calls.
            members[2].type = orb.get_primitive_tc(TCKind.tk_long);
            members[3] = new StructMember();
            members[3].name = "bUseDocumentSharingSettings";
            members[3].type = orb.get_primitive_tc(TCKind.tk_boolean);
            members[4] = new StructMember();
            members[4].name = "bProvidesSavedData";
            members[4].type = orb.get_primitive_tc(TCKind.tk_boolean);
            members[5] = new StructMember();
            members[5].name = "bHasUserSpecificProperty";
            members[5].type = orb.get_primitive_tc(TCKind.tk_boolean);
            members[6] = new StructMember();
            members[6].name = "sPropertyBag";
            // The property bag is the only wide string and sits last, so the fixed-size fields
            // before it keep stable positions.
            members[6].type = orb.get_primitive_tc(TCKind.tk_wstring);
            typeCode_ = orb.create_struct_tc(id(), "DocumentProperties", members);
        }

        return typeCode_;
    }

    public static String id()
    {
        return "IDL:procJavaAdapter/DocumentProperties:1.0";
    }

    public static DocumentProperties read(InputStream in)
    {
        // Fields are consumed in exactly the order write emits them. Swapping two reads, such as
        // the interval and a flag, would shift every later value.
        DocumentProperties _ob_v = new DocumentProperties();
        _ob_v.bAllowsSharing = in.read_boolean();
        _ob_v.bRefreshAlwaysHitsDatabase = in.read_boolean();
        _ob_v.nRefreshIntervalInSeconds = in.read_long();
        _ob_v.bUseDocumentSharingSettings = in.read_boolean();
        _ob_v.bProvidesSavedData = in.read_boolean();
        _ob_v.bHasUserSpecificProperty = in.read_boolean();
        _ob_v.sPropertyBag = in.read_wstring();
        return _ob_v;
    }

    public static void write(OutputStream out, DocumentProperties val)
    {
        // val must be non-null, and sPropertyBag must be set before write_wstring is called.
        out.write_boolean(val.bAllowsSharing);
        out.write_boolean(val.bRefreshAlwaysHitsDatabase);
        out.write_long(val.nRefreshIntervalInSeconds);
        out.write_boolean(val.bUseDocumentSharingSettings);
        out.write_boolean(val.bProvidesSavedData);
        out.write_boolean(val.bHasUserSpecificProperty);
        out.write_wstring(val.sPropertyBag);
    }

    private static TypeCode typeCode_;
}
