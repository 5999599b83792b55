package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : InternalInfrastructureResult
 */
public final class InternalInfrastructureResultHolder implements Streamable
{
	/**
	 * Carrier for out and inout parameters; null after the default constructor, and must be set
	 * before _write.
	 */
	public InternalInfrastructureResult value;

	/**
	 * Default constructor
	 */
	public InternalInfrastructureResultHolder()
	{ }

	/**
	 * Constructor with value initialisation
	 */
	public InternalInfrastructureResultHolder( InternalInfrastructureResult initial )
	{
		value = initial;
	}

	/**
	 * Read InternalInfrastructureResult from marshalled stream
	 */
	public void _read( InputStream i )
	{
		// Replaces value with a newly read object rather than filling the existing one.
		value = InternalInfrastructureResultHelper.read( i );
	}

	/**
	 * Write InternalInfrastructureResult into marshalled stream
	 */
	public void _write( OutputStream o )
	{
		InternalInfrastructureResultHelper.write( o, value );
	}

	/**
	 * Return the InternalInfrastructureResult TypeCode
	 */
	public TypeCode _type()
	{
		return InternalInfrastructureResultHelper.type();
	}

}
