/*
 * Client-side CORBA stub for the IProcessingSubsystemHost interface, covering its seven
 * operations. Each operation either marshals its arguments into a request and reads the reply, or
 * calls the servant directly when the target object lives in this process. All methods share one
 * loop: _is_local() picks the path, a RemarshalException sends the request again, and a null from
 * _servant_preinvoke sends control back to the top. A PSSAdapterException raised by the server
 * arrives as an ApplicationException and is rethrown as that typed exception, while any other user
 * exception becomes UNKNOWN. The operations class resolved at class initialization is what the
 * local path passes to _servant_preinvoke.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _IProcessingSubsystemHostStub extends ObjectImpl implements IProcessingSubsystemHost {
	
	/**
	 * Single repository ID returned by _ids(); it names the IDL interface and version this stub
	 * stands for.
	 */
	private static final String [ ] ids = { "IDL:procJavaAdapter/IProcessingSubsystemHost:1.0" };
	/**
	 * Resolved once during class initialization: operationsClass is still null at that point, so
	 * loadClass runs and its result is stored in both fields. If the operations interface is
	 * missing, loading this class fails with NoClassDefFoundError.
	 */
	public static final Class _ob_opsClass = _IProcessingSubsystemHostStub.operationsClass == null ? (_IProcessingSubsystemHostStub.operationsClass = loadClass("com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemHostOperations")) : _IProcessingSubsystemHostStub.operationsClass;
	
	static Class operationsClass;
	
	public String [ ] _ids ( ) {
		return ids;
	}
	
	public ValueSource getServerConfigProperty (String p1, String p2, StringHolder p3)
	throws PSSAdapterException {
		ServantObject so;
		// retried until a reply arrives or a local servant is available
		while (true) {
			if (! _is_local()) {
				OutputStream out = null;
				InputStream in = null;
				try {
					// The true flag asks for a reply. Arguments must be written in IDL parameter
					// order, here p1 then p2, both as wide strings.
					out = _request("getServerConfigProperty", true);
					out.write_wstring(p1);
					out.write_wstring(p2);
					in = _invoke(out);
					// The reply carries the return value first and the out parameter after it, so
					// these two reads cannot be swapped.
					ValueSource result = ValueSourceHelper.read(in);
					// Filling the caller's holder is how the out parameter reaches them; on the
					// local path the servant fills p3 itself.
					p3.value = WireObjectStrHelper.read(in);
					return result;
				}
				catch (RemarshalException re) {
				}
				catch (ApplicationException re) {
					// The repository ID of the user exception decides how its body in the reply
					// stream is decoded.
					String id = re.getId();
					in = re.getInputStream();

					if (id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(in);

					// Any user exception not declared for this operation is reported as the CORBA
					// system exception UNKNOWN, with the ID in its message.
					throw new UNKNOWN("Unexpected User Exception: " + id);
				}
				finally {
					// Runs on every exit from the try, including return and rethrow, so the reply
					// stream is always handed back to the ORB.
					_releaseReply(in);
				}
			}
			else {
				// A null result sends control back to the top of the loop, where _is_local() is
				// asked again.
				so = _servant_preinvoke("getServerConfigProperty", _ob_opsClass);
				if (so != null)
					break;
			}
		}

		// On the local path the servant is called in-process through its operations interface,
		// with no marshalling of arguments.
		final IProcessingSubsystemHostOperations ops = (IProcessingSubsystemHostOperations) so.servant;
		try {
			return ops.getServerConfigProperty(p1,p2,p3);
		}
		finally {
			// Pairs with the successful _servant_preinvoke and runs even when the servant throws
			// PSSAdapterException.
			_servant_postinvoke ( so );
		}
	}

	public String getTemporaryDirectory (String p1)
	throws PSSAdapterException {
		ServantObject so;
		while (true) {
			if (! _is_local()) {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("getTemporaryDirectory", true);
					out.write_wstring(p1);
					in = _invoke(out);
					// One wide-string argument goes in and one wide string comes back. The
					// single-argument methods below repeat this same request and error pattern,
					// changing only the operation name and how the result is read.
					return in.read_wstring();
				}
				catch (RemarshalException re) {
				}
				catch (ApplicationException re) {
					String id = re.getId();
					in = re.getInputStream();

					if (id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(in);

					throw new UNKNOWN("Unexpected User Exception: " + id);
				}
				finally {
					_releaseReply(in);
				}
			}
			else {
				so = _servant_preinvoke("getTemporaryDirectory", _ob_opsClass);
				if (so != null)
					break;
			}
		}

		final IProcessingSubsystemHostOperations ops = (IProcessingSubsystemHostOperations) so.servant;
		try {
			return ops.getTemporaryDirectory(p1);
		}
		finally {
			_servant_postinvoke ( so );
		}
	}

	public String getCommonTemporaryDirectory (String p1)
	throws PSSAdapterException {
		ServantObject so;
		while (true) {
			if (! _is_local()) {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("getCommonTemporaryDirectory", true);
					out.write_wstring(p1);
					in = _invoke(out);
					return in.read_wstring();
				}
				catch (RemarshalException re) {
				}
				catch (ApplicationException re) {
					String id = re.getId();
					in = re.getInputStream();

					if (id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(in);

					throw new UNKNOWN("Unexpected User Exception: " + id);
				}
				finally {
					_releaseReply(in);
				}
			}
			else {
				so = _servant_preinvoke("getCommonTemporaryDirectory", _ob_opsClass);
				if (so != null)
					break;
			}
		}

		final IProcessingSubsystemHostOperations ops = (IProcessingSubsystemHostOperations) so.servant;
		try {
			return ops.getCommonTemporaryDirectory(p1);
		}
		finally {
			_servant_postinvoke ( so );
		}
	}

	public String getNameserverName (String p1)
	throws PSSAdapterException {
		ServantObject so;
		while (true) {
			if (! _is_local()) {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("getNameserverName", true);
					out.write_wstring(p1);
					in = _invoke(out);
					return in.read_wstring();
				}
				catch (RemarshalException re) {
				}
				catch (ApplicationException re) {
					String id = re.getId();
					in = re.getInputStream();

					if (id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(in);

					throw new UNKNOWN("Unexpected User Exception: " + id);
				}
				finally {
					_releaseReply(in);
				}
			}
			else {
				so = _servant_preinvoke("getNameserverName", _ob_opsClass);
				if (so != null)
					break;
			}
		}

		final IProcessingSubsystemHostOperations ops = (IProcessingSubsystemHostOperations) so.servant;
		try {
			return ops.getNameserverName(p1);
		}
		finally {
			_servant_postinvoke ( so );
		}
	}

	public boolean usesCaching (String p1)
	throws PSSAdapterException {
		ServantObject so;
		while (true) {
			if (! _is_local()) {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("usesCaching", true);
					out.write_wstring(p1);
					in = _invoke(out);
					// The boolean result is read straight from the reply; a primitive needs no
					// holder or helper.
					return in.read_boolean();
				}
				catch (RemarshalException re) {
				}
				catch (ApplicationException re) {
					String id = re.getId();
					in = re.getInputStream();

					if (id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(in);

					throw new UNKNOWN("Unexpected User Exception: " + id);
				}
				finally {
					_releaseReply(in);
				}
			}
			else {
				so = _servant_preinvoke("usesCaching", _ob_opsClass);
				if (so != null)
					break;
			}
		}

		final IProcessingSubsystemHostOperations ops = (IProcessingSubsystemHostOperations) so.servant;
		try {
			return ops.usesCaching(p1);
		}
		finally {
			_servant_postinvoke ( so );
		}
	}

	public boolean usesProcessing (String p1)
	throws PSSAdapterException {
		ServantObject so;
		while (true) {
			if (! _is_local()) {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("usesProcessing", true);
					out.write_wstring(p1);
					in = _invoke(out);
					return in.read_boolean();
				}
				catch (RemarshalException re) {
				}
				catch (ApplicationException re) {
					String id = re.getId();
					in = re.getInputStream();

					if (id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(in);

					throw new UNKNOWN("Unexpected User Exception: " + id);
				}
				finally {
					_releaseReply(in);
				}
			}
			else {
				so = _servant_preinvoke("usesProcessing", _ob_opsClass);
				if (so != null)
					break;
			}
		}

		final IProcessingSubsystemHostOperations ops = (IProcessingSubsystemHostOperations) so.servant;
		try {
			return ops.usesProcessing(p1);
		}
		finally {
			_servant_postinvoke ( so );
		}
	}

	public IDocumentFileCache getDocumentFileCache (String p1)
	throws PSSAdapterException {
		ServantObject so;
		while (true) {
			if (! _is_local()) {
				OutputStream out = null;
				InputStream in = null;
				try {
					out = _request("getDocumentFileCache", true);
					out.write_wstring(p1);
					in = _invoke(out);
					// The result is decoded by the interface's own helper rather than by a
					// primitive read.
					return IDocumentFileCacheHelper.read(in);
				}
				catch (RemarshalException re) {
				}
				catch (ApplicationException re) {
					String id = re.getId();
					in = re.getInputStream();

					if (id.equals(PSSAdapterExceptionHelper.id()))
						throw PSSAdapterExceptionHelper.read(in);

					throw new UNKNOWN("Unexpected User Exception: " + id);
				}
				finally {
					_releaseReply(in);
				}
			}
			else {
				so = _servant_preinvoke("getDocumentFileCache", _ob_opsClass);
				if (so != null)
					break;
			}
		}

		final IProcessingSubsystemHostOperations ops = (IProcessingSubsystemHostOperations) so.servant;
		try {
			return ops.getDocumentFileCache(p1);
		}
		finally {
			_servant_postinvoke ( so );
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an Error, so the method can be called from a
	 * static field initializer, which cannot throw checked exceptions.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
} // End Stub Class
