/*
 * Value carrier pairing a DocumentIdentifierType with a string id; both fields start as null and
 * are set directly or through the two-argument constructor.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

public final class DocumentIdentifier implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity
{
  public DocumentIdentifierType eIdType = null;
  public String sId = null;

  public DocumentIdentifier ()
  {
  } // ctor

  public DocumentIdentifier (DocumentIdentifierType _eIdType, String _sId)
  {
    eIdType = _eIdType;
    sId = _sId;
  } // ctor

} // class DocumentIdentifier
