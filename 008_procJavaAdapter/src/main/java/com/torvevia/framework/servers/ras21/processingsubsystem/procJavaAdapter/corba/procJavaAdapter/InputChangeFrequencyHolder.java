/*
 * Holds one InputChangeFrequency in a mutable Streamable box for out and inout parameters, and
 * delegates reading, writing and the TypeCode to InputChangeFrequencyHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class InputChangeFrequencyHolder
	implements Streamable
{
	/**
	 * Null until assigned or filled by _read; _write with a null value fails in the helper.
	 */
	public InputChangeFrequency value;

	public InputChangeFrequencyHolder()
	{
	}

	public InputChangeFrequencyHolder(InputChangeFrequency initial)
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value=InputChangeFrequencyHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		InputChangeFrequencyHelper.write(o,value);
	}

	public TypeCode _type()
	{
		return InputChangeFrequencyHelper.type();
	}

}
