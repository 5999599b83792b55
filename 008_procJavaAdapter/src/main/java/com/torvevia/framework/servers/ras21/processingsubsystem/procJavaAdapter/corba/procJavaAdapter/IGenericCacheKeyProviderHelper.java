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
 * Helper class for : IGenericCacheKeyProvider
 */ 
public final class IGenericCacheKeyProviderHelper
{

	private static TypeCode typeCode_ = null;

	/**
	 * Insert IGenericCacheKeyProvider into an any
	 * @param a an any
	 * @param that the inserted value
	 */
	public static void insert (Any a, IGenericCacheKeyProvider that)
	{
		OutputStream out = a.create_output_stream ();
		write (out, that);
		// Marshals the reference and reads it back so the Any holds it tagged with this
		// interface's TypeCode.
		a.read_value (out.create_input_stream (), type ());
	}

	/**
	 * Extract IGenericCacheKeyProvider from an any
	 * @param a an any
	 * @return the extracted value
	 */
	public static IGenericCacheKeyProvider extract (Any a)
	{
		// An Any holding any other type is rejected with BAD_OPERATION instead of having its
		// stream misread.
		if ( !a.type ().equivalent (type ()))
			throw new BAD_OPERATION ();
		return read (a.create_input_stream ());
	}

	/**
	 * Return the IGenericCacheKeyProvider TypeCode
	 * @return a TypeCode
	 */
	public static TypeCode type ()
	{
		// Built on first use and then reused.
		if (typeCode_ == null)
		{
			ORB orb = ORB.init ();
			typeCode_ = orb.create_interface_tc (id (), "IGenericCacheKeyProvider");
		}
		return typeCode_;
	}

	/**
	 * Return the IGenericCacheKeyProvider IDL ID
	 * @return an ID
	 */
	public static String id ()
	{
		return "IDL:procJavaAdapter/IGenericCacheKeyProvider:1.0";
	}

	/**
	 * Read IGenericCacheKeyProvider from a marshalled stream
	 * @param in the input stream
	 * @return the readed value
	 */
	public static IGenericCacheKeyProvider read (InputStream in)
	{
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object ();
		// A nil reference comes back as null.
		if (obj == null)
			return null;
		try
		{
			// An object that already implements the interface is returned as is.
			return (IGenericCacheKeyProvider) obj;
		} catch (ClassCastException ex)
		{
			// Not a local implementation: wrap its delegate in a stub
			ObjectImpl s_obj = (ObjectImpl) obj;
			_IGenericCacheKeyProviderStub stub = new _IGenericCacheKeyProviderStub ();
			stub._set_delegate (s_obj._get_delegate ());
			return stub;
		}
	}

	/** 
	 * Write IGenericCacheKeyProvider into a marshalled stream
	 * @param out the output stream
	 * @param s the written value
	 */
	public static void write (OutputStream out, IGenericCacheKeyProvider s)
	{
		out.write_Object (s);
	}
   /**
    * Returns null for null. A non-null object that neither implements the interface nor passes
    * _is_a for this id gets BAD_PARAM.
    */
   public static IGenericCacheKeyProvider narrow (com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj)
   {
      if (obj==null) 
      {
          return null;
      }

      try
      {
          return (IGenericCacheKeyProvider) obj;
      } catch (ClassCastException ex) {
          // For a remote object _is_a may itself be a remote call.
          if (obj._is_a(id ())) 
          {
               _IGenericCacheKeyProviderStub stub = new _IGenericCacheKeyProviderStub();
               ObjectImpl s_obj = (ObjectImpl) obj;
               stub._set_delegate(s_obj._get_delegate());
               
               return stub;
          }
      }

      throw new BAD_PARAM(); 
  }
  
}
