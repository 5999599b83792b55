/*
 * Wraps one IDocumentFileCache reference in a mutable box so it can travel as an out or inout
 * argument. _read, _write and _type all delegate to IDocumentFileCacheHelper, so the holder
 * marshals exactly as the helper does.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class IDocumentFileCacheHolder implements Streamable
{
  public IDocumentFileCache value;

  public IDocumentFileCacheHolder()
  {
  }

  public IDocumentFileCacheHolder(IDocumentFileCache _ob_v)
  {
    value = _ob_v;
  }

  public void _read(InputStream in)
  {
    // Replaces any previous value; a nil reference on the stream leaves value null.
    value = IDocumentFileCacheHelper.read(in);
  }

  public void _write(OutputStream out)
  {
    IDocumentFileCacheHelper.write(out,value);
  }

  public TypeCode _type()
  {
    return IDocumentFileCacheHelper.type();
  }
}
