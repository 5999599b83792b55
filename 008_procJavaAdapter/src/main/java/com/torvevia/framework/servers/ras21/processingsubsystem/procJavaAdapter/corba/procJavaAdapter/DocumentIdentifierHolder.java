/*
 * Wraps a single DocumentIdentifier in a Streamable so it can be passed where CORBA expects an out
 * or inout holder, delegating all marshalling and type lookup to DocumentIdentifierHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class DocumentIdentifierHolder
    implements Streamable
{

    // Constructors
    public DocumentIdentifierHolder()
    {
    }

    public DocumentIdentifierHolder(DocumentIdentifier initial)
    {
        value = initial;
    }

    // Methods
    public void _read(InputStream in)
    {
        // Replaces value with a freshly built instance rather than filling the existing one in
        // place.
        value = DocumentIdentifierHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be non-null, since the helper reads its fields directly.
        DocumentIdentifierHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DocumentIdentifierHelper.type();
    }

    // Members
    public com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifier value;
}
