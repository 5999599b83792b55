/*
 * Encodes InputChangeFrequency on the wire as an unsigned long holding its ordinal, and describes
 * it with an enum TypeCode that is built once and cached. insert and extract go through write and
 * read, and extract rejects any Any whose type is not equivalent by throwing BAD_OPERATION.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class InputChangeFrequencyHelper
{
	private static TypeCode typeCode_;

	public static void insert(Any any, InputChangeFrequency s)
	{
		OutputStream out = any.create_output_stream();
		InputChangeFrequencyHelper.write(out,s);
		any.read_value(out.create_input_stream(), InputChangeFrequencyHelper.type());
	}

	public static InputChangeFrequency extract(Any any)
	{
		if (any.type().equivalent(InputChangeFrequencyHelper.type()))
		{
			InputStream in = any.create_input_stream();
			return InputChangeFrequencyHelper.read(in);
		}
		else
		{
			throw new BAD_OPERATION();
		}
	}	

	public static TypeCode type()
	{
		if (typeCode_ == null)
		{
			ORB _orb = ORB.init();
			// Names are listed in ordinal order 0, 1, 2, because an enum TypeCode identifies its
			// members by position.
			String[] _members0 = new String[3];
			_members0[0] = "inputFreqNeverChanges";
			_members0[1] = "inputFreqSometimesChanges";
			_members0[2] = "inputFreqAlwaysChanges";

			typeCode_ = _orb.create_enum_tc(InputChangeFrequencyHelper.id(),"InputChangeFrequency",_members0);
		}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:procJavaAdapter/InputChangeFrequency:1.0";
	}

	public static InputChangeFrequency read(InputStream istream)
	{
		// A wire value of 3 or more has no instance and makes from_int throw
		// ArrayIndexOutOfBoundsException.
		InputChangeFrequency value = InputChangeFrequency.from_int(istream.read_ulong());
		return value;
	}

	public static void write(OutputStream ostream, InputChangeFrequency value)
	{
		// A null value fails here when value() is called.
		ostream.write_ulong(value.value());
	}

}
