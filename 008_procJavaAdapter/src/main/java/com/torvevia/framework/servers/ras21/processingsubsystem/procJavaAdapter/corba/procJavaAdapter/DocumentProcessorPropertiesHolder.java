package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * This is a Streamable wrapper for passing DocumentProcessorProperties by holder. All encoding
 * goes through DocumentProcessorPropertiesHelper.
 */
public final class DocumentProcessorPropertiesHolder
    implements Streamable
{

    // Constructors
    public DocumentProcessorPropertiesHolder()
    {
    }

    public DocumentProcessorPropertiesHolder(DocumentProcessorProperties initial)
    {
        // Stores the reference as given, and no copy is made.
        value = initial;
    }

    // Methods
    public void _read(InputStream in)
    {
        value = DocumentProcessorPropertiesHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DocumentProcessorPropertiesHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DocumentProcessorPropertiesHelper.type();
    }

    // Members
    public com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProcessorProperties value;
}
