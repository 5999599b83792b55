/*
 * Converts an InternalInfrastructureRequest to and from the CORBA wire format and describes its
 * layout as a struct type code. write and read move its 24 members on a stream in one fixed order,
 * field by field, and hand the nested document identifier and the two property bags to their own
 * helpers. insert and extract wrap that same encoding in an Any, which they tag with or check
 * against the type code from type(). type() builds that code once and caches it in a static field,
 * and its member list follows the order of read and write, so the three must be changed together.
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

/**
 * Helper class for : InternalInfrastructureRequest
 */
public final class InternalInfrastructureRequestHelper
{
	/**
	 * Cached struct type code, null until the first call to type(); after that, every caller,
	 * including insert and extract, gets this same instance.
	 */
	private static TypeCode typeCode_ = null;

	/**
	 * Insert InternalInfrastructureRequest into an any
	 */
	public static void insert( Any a, InternalInfrastructureRequest that )
	{
		// Marshals the value into a stream created by the target Any itself, so the encoding is
		// the one that Any can read back.
		OutputStream out = a.create_output_stream();
		write( out, that );
		// Reading the bytes back under type() loads the value into the Any and sets its type code,
		// which is what extract later checks.
		a.read_value( out.create_input_stream(), type() );
	}

	/**
	 * Extract InternalInfrastructureRequest from an any
	 */
	public static InternalInfrastructureRequest extract( Any a )
	{
		// Decodes only when the Any's type code is equivalent to this struct's; any other content
		// raises BAD_OPERATION rather than being read as this struct.
		if ( a.type().equivalent( type() ) )
			return read( a.create_input_stream() );
		throw new BAD_OPERATION();
	}

	/**
	 * Retrieve type code for InternalInfrastructureRequest
	 */
	public static TypeCode type()
	{
		// The members are assembled only on the first call, and later calls go straight to the
		// cached value.
		if ( typeCode_ == null )
		{
			// The no-argument ORB.init() returns the singleton ORB, which here serves only as a
			// factory for primitive, sequence and struct type codes.
			ORB orb = ORB.init();

			// Twenty-four members, indexed in the exact order read and write use. Adding or moving
			// a field means updating the array size, the indexes, read and write together, or
			// equivalence checks and decoding will disagree.
			StructMember[] members = new StructMember[24];
			members[0] = new StructMember();
			members[0].name = "sLocale";
			members[0].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[1] = new StructMember();
			members[1].name = "nRequestTraceIdentifier";
			members[1].type = orb.get_primitive_tc( TCKind.tk_long );
			members[2] = new StructMember();
			members[2].name = "documentIdentifier";
			// Nested struct type codes come from the member type's own helper, so that helper
			// alone defines their layout here and on the stream.
			members[2].type = DocumentIdentifierHelper.type();
			members[3] = new StructMember();
			members[3].name = "sTemporaryFileName";
			members[3].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[4] = new StructMember();
			members[4].name = "sSerializedUserSession";
			members[4].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[5] = new StructMember();
			members[5].name = "sSerializedServerSession";
			members[5].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[6] = new StructMember();
			members[6].name = "bHasGenericQueryResults";
			members[6].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[7] = new StructMember();
			members[7].name = "genericQueryResults";
			members[7].type = InfoObjectPropertyBagHelper.type();
			members[8] = new StructMember();
			members[8].name = "bHasUserQueryResults";
			members[8].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[9] = new StructMember();
			members[9].name = "userQueryResults";
			members[9].type = InfoObjectPropertyBagHelper.type();
			members[10] = new StructMember();
			members[10].name = "bIsExtractPropertiesRequest";
			members[10].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[11] = new StructMember();
			members[11].name = "bExtractLatestInfo";
			members[11].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[12] = new StructMember();
			members[12].name = "bExtractOpenDocumentInputVersion";
			members[12].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[13] = new StructMember();
			members[13].name = "bExtractDataInputVersion";
			members[13].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[14] = new StructMember();
			members[14].name = "bExtractAnalysisInputVersion";
			members[14].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[15] = new StructMember();
			members[15].name = "bExtractDocumentProperties";
			members[15].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[16] = new StructMember();
			members[16].name = "bExtractUserSpecificProperty";
			members[16].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[17] = new StructMember();
			members[17].name = "sMagicKey";
			members[17].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[18] = new StructMember();
			members[18].name = "sRequestStateCookie";
			members[18].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[19] = new StructMember();
			members[19].name = "arrUserRights";
			// A bound of 0 makes this an unbounded sequence of 32-bit longs, matching the
			// length-prefixed int array that read and write handle.
			members[19].type = orb.create_sequence_tc( 0, orb.get_primitive_tc( TCKind.tk_long ) );
			members[20] = new StructMember();
			members[20].name = "bUseSavedData";
			members[20].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[21] = new StructMember();
			members[21].name = "bRefreshStageOpenDocument";
			members[21].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[22] = new StructMember();
			members[22].name = "bRefreshStageData";
			members[22].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[23] = new StructMember();
			members[23].name = "bRefreshStageAnalysis";
			members[23].type = orb.get_primitive_tc( TCKind.tk_boolean );

			// The struct code combines the repository id from id(), the type name and the members;
			// storing it makes every later call return this same object.
			typeCode_ = orb.create_struct_tc( id(), "InternalInfrastructureRequest", members );
		}
		return typeCode_;
	}

	/**
	 * Return the repository id for this class
	 */
	public static String id()
	{
		return "IDL:procJavaAdapter/InternalInfrastructureRequest:1.0";
	}

	/**
	 * Read InternalInfrastructureRequest from a marshalled stream
	 */
	public static InternalInfrastructureRequest read( InputStream istream )
	{
		// Fields are filled in the exact order write emits them; the stream carries no names, so a
		// reordering on either side shifts every later field.
		InternalInfrastructureRequest value = new InternalInfrastructureRequest();
		value.sLocale = istream.read_wstring();
		value.nRequestTraceIdentifier = istream.read_long();
		value.documentIdentifier = DocumentIdentifierHelper.read( istream );
		value.sTemporaryFileName = istream.read_wstring();
		value.sSerializedUserSession = istream.read_wstring();
		value.sSerializedServerSession = istream.read_wstring();
		// The bag that follows is read whatever this flag says, because write always emits it; the
		// flag never causes bytes to be skipped.
		value.bHasGenericQueryResults = istream.read_boolean();
		value.genericQueryResults = InfoObjectPropertyBagHelper.read( istream );
		value.bHasUserQueryResults = istream.read_boolean();
		value.userQueryResults = InfoObjectPropertyBagHelper.read( istream );
		value.bIsExtractPropertiesRequest = istream.read_boolean();
		value.bExtractLatestInfo = istream.read_boolean();
		value.bExtractOpenDocumentInputVersion = istream.read_boolean();
		value.bExtractDataInputVersion = istream.read_boolean();
		value.bExtractAnalysisInputVersion = istream.read_boolean();
		value.bExtractDocumentProperties = istream.read_boolean();
		value.bExtractUserSpecificProperty = istream.read_boolean();
		value.sMagicKey = istream.read_wstring();
		value.sRequestStateCookie = istream.read_wstring();
		// The sequence arrives as an unsigned length followed by that many longs; for example, a
		// length of 2 followed by 3 and 7 yields int[]{3, 7}. A length above Integer.MAX_VALUE
		// becomes negative in this int, and the allocation below then throws
		// NegativeArraySizeException.
		int _arrUserRights_len0 = istream.read_ulong();
                value.arrUserRights = new int[_arrUserRights_len0];
		istream.read_long_array( value.arrUserRights, 0, _arrUserRights_len0 );
		value.bUseSavedData = istream.read_boolean();
		value.bRefreshStageOpenDocument = istream.read_boolean();
		value.bRefreshStageData = istream.read_boolean();
		value.bRefreshStageAnalysis = istream.read_boolean();
		return value;
	}

	/**
	 * Write InternalInfrastructureRequest into a marshalled stream
	 */
	public static void write( OutputStream ostream, InternalInfrastructureRequest value )
	{
		ostream.write_wstring( value.sLocale );
		ostream.write_long( value.nRequestTraceIdentifier );
		DocumentIdentifierHelper.write( ostream, value.documentIdentifier );
		ostream.write_wstring( value.sTemporaryFileName );
		ostream.write_wstring( value.sSerializedUserSession );
		ostream.write_wstring( value.sSerializedServerSession );
		ostream.write_boolean( value.bHasGenericQueryResults );
		// Both property bags are written regardless of their bHas flags, so each must hold a value
		// the bag helper can marshal even when its flag is false.
		InfoObjectPropertyBagHelper.write( ostream, value.genericQueryResults );
		ostream.write_boolean( value.bHasUserQueryResults );
		InfoObjectPropertyBagHelper.write( ostream, value.userQueryResults );
		ostream.write_boolean( value.bIsExtractPropertiesRequest );
		ostream.write_boolean( value.bExtractLatestInfo );
		ostream.write_boolean( value.bExtractOpenDocumentInputVersion );
		ostream.write_boolean( value.bExtractDataInputVersion );
		ostream.write_boolean( value.bExtractAnalysisInputVersion );
		ostream.write_boolean( value.bExtractDocumentProperties );
		ostream.write_boolean( value.bExtractUserSpecificProperty );
		ostream.write_wstring( value.sMagicKey );
		ostream.write_wstring( value.sRequestStateCookie );
		// arrUserRights must be non-null because its length is read here; an empty array writes
		// only a zero length and no elements.
		int _arrUserRights_len0 = value.arrUserRights.length;
		ostream.write_ulong( _arrUserRights_len0 );
		ostream.write_long_array( value.arrUserRights, 0, _arrUserRights_len0 );
		ostream.write_boolean( value.bUseSavedData );
		ostream.write_boolean( value.bRefreshStageOpenDocument );
		ostream.write_boolean( value.bRefreshStageData );
		ostream.write_boolean( value.bRefreshStageAnalysis );
	}

}
