package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : InternalInfrastructureRequest
 */
public final class InternalInfrastructureRequestHolder implements Streamable
{
	/**
	 * Carrier for out and inout parameters; null after the default constructor, and must be set
	 * before _write.
	 */
	public InternalInfrastructureRequest value;

	/**
	 * Default constructor
	 */
	public InternalInfrastructureRequestHolder()
	{ }

	/**
	 * Constructor with value initialisation
	 */
	public InternalInfrastructureRequestHolder( InternalInfrastructureRequest initial )
	{
		value = initial;
	}

	/**
	 * Read InternalInfrastructureRequest from marshalled stream
	 */
	public void _read( InputStream i )
	{
		// Replaces value with a newly read object rather than filling the existing one.
		value = InternalInfrastructureRequestHelper.read( i );
	}

	/**
	 * Write InternalInfrastructureRequest into marshalled stream
	 */
	public void _write( OutputStream o )
	{
		InternalInfrastructureRequestHelper.write( o, value );
	}

	/**
	 * Return the InternalInfrastructureRequest TypeCode
	 */
	public TypeCode _type()
	{
		return InternalInfrastructureRequestHelper.type();
	}

}
