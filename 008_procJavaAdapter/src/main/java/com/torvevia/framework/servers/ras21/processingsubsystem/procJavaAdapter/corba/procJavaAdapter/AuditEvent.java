/*
 * Value carrier for one audit event: an int event identifier plus an array of AuditDetail entries,
 * marshaled by AuditEventHelper as a long followed by that array.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

public final class AuditEvent implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity
{
  public int eAuditIdentifier = (int) 0;
  public AuditDetail auditDetails[] = null;

  public AuditEvent ()
  {
  } // ctor

  public AuditEvent (int _eAuditIdentifier, AuditDetail[] _auditDetails)
  {
    eAuditIdentifier = _eAuditIdentifier;
    auditDetails = _auditDetails;
  } // ctor

} // class AuditEvent
