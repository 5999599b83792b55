/*
 * Converts an InternalInfrastructureResult to and from the CORBA wire format and supplies its
 * struct type code. read and write move the sixteen members in one fixed order and hand document
 * properties and the audit event list to their own helpers. insert and extract wrap the same
 * encoding in an Any and use type() to tag or verify it. type() builds the struct code lazily and
 * caches it statically; its member order mirrors read and write, so any field change must touch
 * all three.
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
 * Helper class for : InternalInfrastructureResult
 */
public final class InternalInfrastructureResultHelper
{
	/**
	 * Cached type code, null until type() first runs; every later call, including those made by
	 * insert and extract, reuses it.
	 */
	private static TypeCode typeCode_ = null;

	/**
	 * Insert InternalInfrastructureResult into an any
	 */
	public static void insert( Any a, InternalInfrastructureResult that )
	{
		// The value is written to a stream from the Any and then read back under type(), which
		// both stores the value in the Any and sets the type code that extract checks.
		OutputStream out = a.create_output_stream();
		write( out, that );
		a.read_value( out.create_input_stream(), type() );
	}

	/**
	 * Extract InternalInfrastructureResult from an any
	 */
	public static InternalInfrastructureResult extract( Any a )
	{
		// Decodes only when the Any's type code is equivalent to this struct's; any other content
		// raises BAD_OPERATION instead of being misread as this struct.
		if ( a.type().equivalent( type() ) )
			return read( a.create_input_stream() );
		throw new BAD_OPERATION();
	}

	/**
	 * Retrieve type code for InternalInfrastructureResult
	 */
	public static TypeCode type()
	{
		if ( typeCode_ == null )
		{
			// ORB.init() with no arguments gives the singleton ORB, used here only to create type
			// codes.
			ORB orb = ORB.init();

			// Sixteen members in wire order, with flags as booleans and text fields as wide
			// strings, matching read_boolean and read_wstring in read. The array size and the
			// indexes must follow any field that is added or moved.
			StructMember[] members = new StructMember[16];
			members[0] = new StructMember();
			members[0].name = "bIsWorkingInBackground";
			members[0].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[1] = new StructMember();
			members[1].name = "sRequestStateCookie";
			members[1].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[2] = new StructMember();
			members[2].name = "bHasOpenDocumentStageInputVersion";
			members[2].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[3] = new StructMember();
			members[3].name = "sOpenDocumentStageInputVersion";
			members[3].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[4] = new StructMember();
			members[4].name = "bHasDataStageInputVersion";
			members[4].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[5] = new StructMember();
			members[5].name = "sDataStageInputVersion";
			members[5].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[6] = new StructMember();
			members[6].name = "bHasAnalysisStageInputVersion";
			members[6].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[7] = new StructMember();
			members[7].name = "sAnalysisStageInputVersion";
			members[7].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[8] = new StructMember();
			members[8].name = "bHasUserSpecificProperty";
			members[8].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[9] = new StructMember();
			members[9].name = "sUserSpecificProperty";
			members[9].type = orb.get_primitive_tc( TCKind.tk_wstring );
			members[10] = new StructMember();
			members[10].name = "bHasDocumentProperties";
			members[10].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[11] = new StructMember();
			members[11].name = "documentProperties";
			// Nested types take their type codes from their own helpers, so each layout is defined
			// in one place.
			members[11].type = DocumentPropertiesHelper.type();
			members[12] = new StructMember();
			members[12].name = "bDocumentProcessorIsWillingToBeClosed";
			members[12].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[13] = new StructMember();
			members[13].name = "bRequestHasFailed";
			members[13].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[14] = new StructMember();
			members[14].name = "bDocumentProcessorHasFailed";
			members[14].type = orb.get_primitive_tc( TCKind.tk_boolean );
			members[15] = new StructMember();
			members[15].name = "auditEvents";
			// The audit event sequence type comes from AuditEventsHelper, the same helper that
			// reads and writes the array below.
			members[15].type = AuditEventsHelper.type();

			typeCode_ = orb.create_struct_tc( id(), "InternalInfrastructureResult", members );
		}
		return typeCode_;
	}

	/**
	 * Return the repository id for this class
	 */
	public static String id()
	{
		return "IDL:procJavaAdapter/InternalInfrastructureResult:1.0";
	}

	/**
	 * Read InternalInfrastructureResult from a marshalled stream
	 */
	public static InternalInfrastructureResult read( InputStream istream )
	{
		// Reads in the fixed member order; each string follows its bHas flag and is read whatever
		// the flag's value, since write always sends it.
		InternalInfrastructureResult value = new InternalInfrastructureResult();
		value.bIsWorkingInBackground = istream.read_boolean();
		value.sRequestStateCookie = istream.read_wstring();
		value.bHasOpenDocumentStageInputVersion = istream.read_boolean();
		value.sOpenDocumentStageInputVersion = istream.read_wstring();
		value.bHasDataStageInputVersion = istream.read_boolean();
		value.sDataStageInputVersion = istream.read_wstring();
		value.bHasAnalysisStageInputVersion = istream.read_boolean();
		value.sAnalysisStageInputVersion = istream.read_wstring();
		value.bHasUserSpecificProperty = istream.read_boolean();
		value.sUserSpecificProperty = istream.read_wstring();
		value.bHasDocumentProperties = istream.read_boolean();
		value.documentProperties = DocumentPropertiesHelper.read( istream );
		value.bDocumentProcessorIsWillingToBeClosed = istream.read_boolean();
		value.bRequestHasFailed = istream.read_boolean();
		value.bDocumentProcessorHasFailed = istream.read_boolean();
		value.auditEvents = AuditEventsHelper.read( istream );
		return value;
	}

	/**
	 * Write InternalInfrastructureResult into a marshalled stream
	 */
	public static void write( OutputStream ostream, InternalInfrastructureResult value )
	{
		// Every string and nested value is written even when its bHas flag is false, so readers
		// always see the same sixteen members. For example, bHasDataStageInputVersion set to false
		// is still followed by sDataStageInputVersion.
		ostream.write_boolean( value.bIsWorkingInBackground );
		ostream.write_wstring( value.sRequestStateCookie );
		ostream.write_boolean( value.bHasOpenDocumentStageInputVersion );
		ostream.write_wstring( value.sOpenDocumentStageInputVersion );
		ostream.write_boolean( value.bHasDataStageInputVersion );
		ostream.write_wstring( value.sDataStageInputVersion );
		ostream.write_boolean( value.bHasAnalysisStageInputVersion );
		ostream.write_wstring( value.sAnalysisStageInputVersion );
		ostream.write_boolean( value.bHasUserSpecificProperty );
		ostream.write_wstring( value.sUserSpecificProperty );
		ostream.write_boolean( value.bHasDocumentProperties );
		DocumentPropertiesHelper.write( ostream, value.documentProperties );
		ostream.write_boolean( value.bDocumentProcessorIsWillingToBeClosed );
		ostream.write_boolean( value.bRequestHasFailed );
		ostream.write_boolean( value.bDocumentProcessorHasFailed );
		AuditEventsHelper.write( ostream, value.auditEvents );
	}

}
