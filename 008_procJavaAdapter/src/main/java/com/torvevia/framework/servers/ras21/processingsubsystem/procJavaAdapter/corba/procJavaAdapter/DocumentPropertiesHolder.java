/*
 * Wraps a single DocumentProperties in a Streamable for CORBA out and inout parameters, delegating
 * marshalling and the TypeCode to DocumentPropertiesHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class DocumentPropertiesHolder
    implements Streamable
{

    // Constructors
    public DocumentPropertiesHolder()
    {
    }

    public DocumentPropertiesHolder(DocumentProperties initial)
    {
        value = initial;
    }

    // Methods
    public void _read(InputStream in)
    {
        // Replaces value with a newly read instance, not the one already held.
        value = DocumentPropertiesHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be non-null, since the helper reads its fields directly.
        DocumentPropertiesHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DocumentPropertiesHelper.type();
    }

    // Members
    public com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProperties value;
}
