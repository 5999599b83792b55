/*
 * Wraps one InfoObjectPropertyBag in a mutable Streamable box, the CORBA form for out and inout
 * parameters; each of its methods delegates to InfoObjectPropertyBagHelper.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class InfoObjectPropertyBagHolder
	implements Streamable
{
	/**
	 * Null after the no-argument constructor; _write on a null value fails inside the helper's
	 * write.
	 */
	public InfoObjectPropertyBag value;

	public InfoObjectPropertyBagHolder()
	{
	}

	public InfoObjectPropertyBagHolder(InfoObjectPropertyBag initial)
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value=InfoObjectPropertyBagHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		InfoObjectPropertyBagHelper.write(o,value);
	}

	public TypeCode _type()
	{
		return InfoObjectPropertyBagHelper.type();
	}

}
