/*
 * Marshals DocumentIdentifierType values as a CORBA enum, which on the wire is just its ordinal as
 * an unsigned long. read and write convert through DocumentIdentifierType.from_int and value,
 * while insert and extract wrap those for Any values. The enum TypeCode is built once on first
 * call to type and cached in a static field.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class DocumentIdentifierTypeHelper
{

    // Constructors
    public DocumentIdentifierTypeHelper()
    {
    }

    // Methods
    public static void insert(Any any, DocumentIdentifierType val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }
   
    public static DocumentIdentifierType extract(Any any)
    {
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
            // Names must appear in ordinal order, since the ORB identifies enum members by
            // position; entry 2 must name the constant whose value is 2.
            String[] members = new String[5];
            members[0] = "idTypeServerSide";
            members[1] = "idTypeClientSide";
            members[2] = "idTypeObjectId";
            members[3] = "idTypeCUID";
            members[4] = "idTypeNewDocument";
            typeCode_ = orb.create_enum_tc(id(), "DocumentIdentifierType", members);
        }

        return typeCode_;
    }

    public static String id()
    {
        return "IDL:procJavaAdapter/DocumentIdentifierType:1.0";
    }

    public static DocumentIdentifierType read(InputStream in)
    {
        // read_ulong returns a Java int, so a wire value of 2^31 or more arrives negative; that
        // and anything above 4 both fail inside from_int.
        DocumentIdentifierType _ob_v = DocumentIdentifierType.from_int(in.read_ulong());
        return _ob_v;
    }

    public static void write(OutputStream out, DocumentIdentifierType val)
    {
        // Sends only the ordinal, so val must be non-null.
        out.write_ulong(val.value());
    }

    private static TypeCode typeCode_;
}
