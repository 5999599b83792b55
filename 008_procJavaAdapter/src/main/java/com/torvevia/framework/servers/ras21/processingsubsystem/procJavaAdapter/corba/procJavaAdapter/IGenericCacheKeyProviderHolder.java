package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder class for IGenericCacheKeyProvider
 */
final public class IGenericCacheKeyProviderHolder
    implements Streamable
{
    
    /**
     * Slot for an out or inout reference. It is null for a nil reference.
     */
    public IGenericCacheKeyProvider value;
 
    /**
     * Default constructor
     */
    public IGenericCacheKeyProviderHolder()
    {   }

    /**
     * Constructor with value initialisation
     * @param value the initial value
     */
    public IGenericCacheKeyProviderHolder(final IGenericCacheKeyProvider value)
    {
        this.value = value;
    }

    /**
     * Read IGenericCacheKeyProvider from a marshalled stream
     * @param input the input stream
     */
    public void _read(final InputStream input)
    {
        // Replaces value; a nil reference on the wire leaves it null.
        this.value = IGenericCacheKeyProviderHelper.read(input);
    }

    /**
     * Write IGenericCacheKeyProvider into a marshalled stream
     * @param output the output stream
     */
    public void _write(final OutputStream output)
    {
        // Writes the current value as is, so a null value goes out as a nil reference.
        IGenericCacheKeyProviderHelper.write(output,value);
    }

    /**
     * Return the IGenericCacheKeyProvider TypeCode
     * @return a TypeCode
     */
    public TypeCode _type()
    {
        return IGenericCacheKeyProviderHelper.type();
    }

}
