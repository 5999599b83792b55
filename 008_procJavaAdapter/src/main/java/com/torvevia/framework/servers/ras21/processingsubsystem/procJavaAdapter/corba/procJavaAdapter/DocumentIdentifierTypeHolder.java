/*
 * Wraps a single DocumentIdentifierType in a Streamable for use as a CORBA out or inout parameter,
 * delegating marshalling and the TypeCode to DocumentIdentifierTypeHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class DocumentIdentifierTypeHolder
    implements Streamable
{

    // Constructors
    public DocumentIdentifierTypeHolder()
    {
    }

    public DocumentIdentifierTypeHolder(DocumentIdentifierType initial)
    {
        value = initial;
    }

    // Methods
    public void _read(InputStream in)
    {
        // Overwrites value with the instance matching the ordinal read, which is one of the shared
        // enum constants.
        value = DocumentIdentifierTypeHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Throws if value is still null, as the helper calls value() on it.
        DocumentIdentifierTypeHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DocumentIdentifierTypeHelper.type();
    }

    // Members
    public com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifierType value;
}
