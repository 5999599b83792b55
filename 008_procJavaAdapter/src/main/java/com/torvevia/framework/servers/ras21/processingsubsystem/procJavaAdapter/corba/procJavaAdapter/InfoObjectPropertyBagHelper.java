/*
 * Converts InfoObjectPropertyBag values to and from CORBA streams and Any containers, and builds
 * the CORBA TypeCode that describes them. The bag is ten sequences of paired names and values:
 * booleans, strings, longs, date-times carried as wide strings, and nested bags. read and write
 * walk these sequences in one fixed order, each as an unsigned-long length followed by its
 * elements, and recurse for nested bags. insert and extract go through these stream methods, and
 * both depend on type(), which builds the TypeCode once and caches it in a static field.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class InfoObjectPropertyBagHelper
{
	/**
	 * Null until the first type() call; afterwards every caller gets the same cached TypeCode.
	 */
	private static TypeCode typeCode_;

	public static void insert(Any any, InfoObjectPropertyBag s)
	{
		OutputStream out = any.create_output_stream();
		InfoObjectPropertyBagHelper.write(out,s);
		// Loading the encoded bytes back into the Any together with type() is what actually stores
		// the value; writing to the output stream alone leaves the Any unchanged.
		any.read_value(out.create_input_stream(), InfoObjectPropertyBagHelper.type());
	}

	public static InfoObjectPropertyBag extract(Any any)
	{
		// Equivalence is checked before decoding, so an Any holding another type fails with
		// BAD_OPERATION instead of being misread as bag data.
		if (any.type().equivalent(InfoObjectPropertyBagHelper.type()))
		{
			InputStream in = any.create_input_stream();
			return InfoObjectPropertyBagHelper.read(in);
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
			// The no-argument ORB serves only as a TypeCode factory here; nothing is sent through
			// it.
			ORB _orb = ORB.init();
			// Member order must match the order that read and write use on the wire, because the
			// struct TypeCode and the stream encoding are interpreted together.
			StructMember[] _members9 = new StructMember[10];

			_members9[0] = new StructMember();
			_members9[0].name = "seqBooleanBagNames";
			// A bound of 0 makes each sequence unbounded.
			_members9[0].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_wstring));

			_members9[1] = new StructMember();
			_members9[1].name = "seqBooleanBagValues";
			_members9[1].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_boolean));

			_members9[2] = new StructMember();
			_members9[2].name = "seqStringBagNames";
			_members9[2].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_wstring));

			_members9[3] = new StructMember();
			_members9[3].name = "seqStringBagValues";
			_members9[3].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_wstring));

			_members9[4] = new StructMember();
			_members9[4].name = "seqLongBagNames";
			_members9[4].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_wstring));

			_members9[5] = new StructMember();
			_members9[5].name = "seqLongBagValues";
			_members9[5].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_long));

			_members9[6] = new StructMember();
			_members9[6].name = "seqDateTimeBagNames";
			_members9[6].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_wstring));

			_members9[7] = new StructMember();
			_members9[7].name = "seqDateTimeBagValues";
			_members9[7].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_wstring));

			_members9[8] = new StructMember();
			_members9[8].name = "seqPropertyBagBagNames";
			_members9[8].type = _orb.create_sequence_tc(0,_orb.get_primitive_tc(TCKind.tk_wstring));

			_members9[9] = new StructMember();
			_members9[9].name = "seqPropertyBagBagValues";
			// nested bags refer back to this struct's own type
			TypeCode _recordCode = _orb.create_recursive_tc(id());
			// The recursive TypeCode resolves to the struct created below because both use id().
			_members9[9].type = _orb.create_sequence_tc(0,_recordCode);
	
			typeCode_ = _orb.create_struct_tc(InfoObjectPropertyBagHelper.id(),"InfoObjectPropertyBag",_members9);
		}
		return typeCode_;
	}

	public static String id()
	{
		// Repository id embedded in type() and used to close the recursive member, so both uses
		// must stay identical.
		return "IDL:procJavaAdapter/InfoObjectPropertyBag:1.0";
	}

	/**
	 * Rebuilds a bag by consuming exactly what write produced, in the same order. Each length is
	 * read as an unsigned long into an int, so a wire length of 2^31 or more turns negative and
	 * the array allocation throws NegativeArraySizeException. A names sequence and its values
	 * sequence are read independently, so their lengths need not match.
	 */
	public static InfoObjectPropertyBag read(InputStream istream)
	{
		InfoObjectPropertyBag value = new InfoObjectPropertyBag();
		int _len2 = istream.read_ulong();
		value.seqBooleanBagNames = new String[_len2];

		for (int _o3 = 0;_o3 < value.seqBooleanBagNames.length; _o3++)
			value.seqBooleanBagNames[_o3]=istream.read_wstring();

		int _len4 = istream.read_ulong();
		value.seqBooleanBagValues = new boolean[_len4];
		// Booleans and longs are read in one bulk call into the freshly sized array rather than
		// element by element.
		istream.read_boolean_array(value.seqBooleanBagValues,0,_len4);
		int _len5 = istream.read_ulong();
		value.seqStringBagNames = new String[_len5];

		for (int _o6 = 0;_o6 < value.seqStringBagNames.length; _o6++)
			value.seqStringBagNames[_o6]=istream.read_wstring();

		int _len7 = istream.read_ulong();
		value.seqStringBagValues = new String[_len7];

		for (int _o8 = 0;_o8 < value.seqStringBagValues.length; _o8++)
			value.seqStringBagValues[_o8]=istream.read_wstring();

		int _len9 = istream.read_ulong();
		value.seqLongBagNames = new String[_len9];

		for (int _o10 = 0;_o10 < value.seqLongBagNames.length; _o10++)
			value.seqLongBagNames[_o10]=istream.read_wstring();

		int _len11 = istream.read_ulong();
		value.seqLongBagValues = new int[_len11];
		istream.read_long_array(value.seqLongBagValues,0,_len11);
		int _len12 = istream.read_ulong();
		value.seqDateTimeBagNames = new String[_len12];

		for (int _o13 = 0;_o13 < value.seqDateTimeBagNames.length; _o13++)
			value.seqDateTimeBagNames[_o13]=istream.read_wstring();

		int _len14 = istream.read_ulong();
		value.seqDateTimeBagValues = new String[_len14];

		for (int _o15 = 0;_o15 < value.seqDateTimeBagValues.length; _o15++)
			value.seqDateTimeBagValues[_o15]=istream.read_wstring();

		int _len16 = istream.read_ulong();
		value.seqPropertyBagBagNames = new String[_len16];

		for (int _o17 = 0;_o17 < value.seqPropertyBagBagNames.length; _o17++)
			value.seqPropertyBagBagNames[_o17]=istream.read_wstring();

		int _len18 = istream.read_ulong();
		value.seqPropertyBagBagValues = new InfoObjectPropertyBag[_len18];

		for (int _o19 = 0;_o19 < value.seqPropertyBagBagValues.length; _o19++)
			value.seqPropertyBagBagValues[_o19]=InfoObjectPropertyBagHelper.read(istream);

		return value;
	}

	public static void write(OutputStream ostream, InfoObjectPropertyBag value)
	{
		// Every array field, in this bag and in each nested bag, must be non-null, because .length
		// is read without a check. For example, a bag with one boolean named visible set to true
		// and everything else empty writes ulong 1, the wide string, ulong 1, true, and then eight
		// ulong 0 lengths.
		int _len20 = value.seqBooleanBagNames.length;
		ostream.write_ulong(_len20);

		for (int _i21 = 0;_i21 < value.seqBooleanBagNames.length; _i21++)
			ostream.write_wstring(value.seqBooleanBagNames[_i21]);

		int _len22 = value.seqBooleanBagValues.length;
		ostream.write_ulong(_len22);
		ostream.write_boolean_array(value.seqBooleanBagValues,0,_len22);
		int _len23 = value.seqStringBagNames.length;
		ostream.write_ulong(_len23);

		for (int _i24 = 0;_i24 < value.seqStringBagNames.length; _i24++)
			ostream.write_wstring(value.seqStringBagNames[_i24]);

		int _len25 = value.seqStringBagValues.length;
		ostream.write_ulong(_len25);

		for (int _i26 = 0;_i26 < value.seqStringBagValues.length; _i26++)
			ostream.write_wstring(value.seqStringBagValues[_i26]);

		int _len27 = value.seqLongBagNames.length;
		ostream.write_ulong(_len27);

		for (int _i28 = 0;_i28 < value.seqLongBagNames.length; _i28++)
			ostream.write_wstring(value.seqLongBagNames[_i28]);

		int _len29 = value.seqLongBagValues.length;
		ostream.write_ulong(_len29);
		ostream.write_long_array(value.seqLongBagValues,0,_len29);
		int _len30 = value.seqDateTimeBagNames.length;
		ostream.write_ulong(_len30);

		for (int _i31 = 0;_i31 < value.seqDateTimeBagNames.length; _i31++)
			ostream.write_wstring(value.seqDateTimeBagNames[_i31]);

		int _len32 = value.seqDateTimeBagValues.length;
		ostream.write_ulong(_len32);

		for (int _i33 = 0;_i33 < value.seqDateTimeBagValues.length; _i33++)
			ostream.write_wstring(value.seqDateTimeBagValues[_i33]);

		int _len34 = value.seqPropertyBagBagNames.length;
		ostream.write_ulong(_len34);

		for (int _i35 = 0;_i35 < value.seqPropertyBagBagNames.length; _i35++)
			ostream.write_wstring(value.seqPropertyBagBagNames[_i35]);

		int _len36 = value.seqPropertyBagBagValues.length;
		ostream.write_ulong(_len36);

		for (int _i37 = 0;_i37 < value.seqPropertyBagBagValues.length; _i37++)
			InfoObjectPropertyBagHelper.write(ostream,value.seqPropertyBagBagValues[_i37]);

	}

}
