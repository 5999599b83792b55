/*
 * Value carrier for one audit detail: an int detail type code paired with its string value,
 * marshaled by AuditDetailHelper as an IDL long and wstring.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

public final class AuditDetail implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity
{
  public int eDetailType = (int) 0;
  public String sDetailValue = null;

  public AuditDetail ()
  {
  } // ctor

  public AuditDetail (int _eDetailType, String _sDetailValue)
  {
    eDetailType = _eDetailType;
    sDetailValue = _sDetailValue;
  } // ctor

} // class AuditDetail
