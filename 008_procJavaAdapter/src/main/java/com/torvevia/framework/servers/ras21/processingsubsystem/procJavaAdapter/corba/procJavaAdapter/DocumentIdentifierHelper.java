/*
 * Marshals DocumentIdentifier structs to and from CORBA streams and Any values, and describes them
 * to the ORB with a struct TypeCode. write emits eIdType through DocumentIdentifierTypeHelper and
 * then sId as a wide string, and read consumes them in the same order. insert and extract reuse
 * those two methods, and all three share one TypeCode that type builds lazily and caches in a
 * static field.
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

public final class DocumentIdentifierHelper
{

    // Constructors
    public DocumentIdentifierHelper()
    {
    }

    // Methods
    public static void insert(Any any, DocumentIdentifier val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Marshals val into a scratch stream, then loads those bytes into the Any tagged with this
        // struct's TypeCode, which is the tag extract later checks.
        any.read_value(out.create_input_stream(), type());
    }
   
    public static DocumentIdentifier extract(Any any)
    {
        // TypeCodes are compared structurally, so an Any holding another type, such as a bare
        // DocumentIdentifierType, throws BAD_OPERATION rather than being misread.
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
        if(typeCode_ == null)
        {
            ORB orb = ORB.init();
            StructMember[] members = new StructMember[2];
            members[0] = new StructMember();
            members[0].name = "eIdType";
            members[0].type = DocumentIdentifierTypeHelper.type();
            members[1] = new StructMember();
            members[1].name = "sId";
            members[1].type = orb.get_primitive_tc(TCKind.tk_wstring);
            // Member order and types here must match read and write, or the TypeCode would
            // describe a layout different from the bytes actually sent.
            typeCode_ = orb.create_struct_tc(id(), "DocumentIdentifier", members);
        }

        return typeCode_;
    }

    public static String id()
    {
        return "IDL:procJavaAdapter/DocumentIdentifier:1.0";
    }

    public static DocumentIdentifier read(InputStream in)
    {
        DocumentIdentifier _ob_v = new DocumentIdentifier();
        _ob_v.eIdType = DocumentIdentifierTypeHelper.read(in);
        _ob_v.sId = in.read_wstring();
        return _ob_v;
    }

    public static void write(OutputStream out, DocumentIdentifier val)
    {
        DocumentIdentifierTypeHelper.write(out, val.eIdType);
        out.write_wstring(val.sId);
    }

    private static TypeCode typeCode_;
}
