package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder class for IProcessingResultCache
 */
final public class IProcessingResultCacheHolder
    implements Streamable
{
    
    /**
     * Holds an out or inout reference. It is null for a nil reference.
     */
    public IProcessingResultCache value;
 
    /**
     * Default constructor
     */
    public IProcessingResultCacheHolder()
    {   }

    /**
     * Constructor with value initialisation
     * @param value the initial value
     */
    public IProcessingResultCacheHolder(final IProcessingResultCache value)
    {
        this.value = value;
    }

    /**
     * Read IProcessingResultCache from a marshalled stream
     * @param input the input stream
     */
    public void _read(final InputStream input)
    {
        // Overwrites value; a nil reference on the wire gives null.
        this.value = IProcessingResultCacheHelper.read(input);
    }

    /**
     * Write IProcessingResultCache into a marshalled stream
     * @param output the output stream
     */
    public void _write(final OutputStream output)
    {
        // Writes value unchanged, so null is sent as a nil reference.
        IProcessingResultCacheHelper.write(output,value);
    }

    /**
     * Return the IProcessingResultCache TypeCode
     * @return a TypeCode
     */
    public TypeCode _type()
    {
        return IProcessingResultCacheHelper.type();
    }

}
