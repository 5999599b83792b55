package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : IProcessingResultCache
 */ 
public final class IProcessingResultCacheHelper
{

	private static TypeCode typeCode_ = null;

	/**
	 * Insert IProcessingResultCache into an any
	 * @param a an any
	 * @param that the inserted value
	 */
	public static void insert (Any a, IProcessingResultCache that)
	{
		OutputStream out = a.create_output_stream ();
		write (out, that);
		// Reads the marshalled reference back so the Any carries the IProcessingResultCache
		// TypeCode.
		a.read_value (out.create_input_stream (), type ());
	}

	/**
	 * Extract IProcessingResultCache from an any
	 * @param a an any
	 * @return the extracted value
	 */
	public static IProcessingResultCache extract (Any a)
	{
		// Rejects an Any of any other type with BAD_OPERATION before reading its stream.
		if ( !a.type ().equivalent (type ()))
			throw new BAD_OPERATION ();
		return read (a.create_input_stream ());
	}

	/**
	 * Return the IProcessingResultCache TypeCode
	 * @return a TypeCode
	 */
	public static TypeCode type ()
	{
		// Created once on first call, then reused.
		if (typeCode_ == null)
		{
			ORB orb = ORB.init ();
			typeCode_ = orb.create_interface_tc (id (), "IProcessingResultCache");
		}
		return typeCode_;
	}

	/**
	 * Return the IProcessingResultCache IDL ID
	 * @return an ID
	 */
	public static String id ()
	{
		return "IDL:procJavaAdapter/IProcessingResultCache:1.0";
	}

	/**
	 * Read IProcessingResultCache from a marshalled stream
	 * @param in the input stream
	 * @return the readed value
	 */
	public static IProcessingResultCache read (InputStream in)
	{
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object ();
		// A nil reference yields null.
		if (obj == null)
			return null;
		try
		{
			// A local object that implements the interface needs no stub.
			return (IProcessingResultCache) obj;
		} catch (ClassCastException ex)
		{
			// Not a local implementation: wrap its delegate in a stub
			ObjectImpl s_obj = (ObjectImpl) obj;
			_IProcessingResultCacheStub stub = new _IProcessingResultCacheStub ();
			stub._set_delegate (s_obj._get_delegate ());
			return stub;
		}
	}

	/** 
	 * Write IProcessingResultCache into a marshalled stream
	 * @param out the output stream
	 * @param s the written value
	 */
	public static void write (OutputStream out, IProcessingResultCache s)
	{
		out.write_Object (s);
	}
   /**
    * Returns null for null and BAD_PARAM for a non-null object that is neither of this type nor
    * passes _is_a for this id.
    */
   public static IProcessingResultCache narrow (com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
   {
      if (obj==null) 
      {
          return null;
      }

      try
      {
          return (IProcessingResultCache) obj;
      } catch (ClassCastException ex) {
          // On a remote object this check may itself be a remote call.
          if (obj._is_a(id ())) 
          {
               _IProcessingResultCacheStub stub = new _IProcessingResultCacheStub();
               ObjectImpl s_obj = (ObjectImpl) obj;
               stub._set_delegate(s_obj._get_delegate());
               
               return stub;
          }
      }

      throw new BAD_PARAM(); 
  }
  
}
