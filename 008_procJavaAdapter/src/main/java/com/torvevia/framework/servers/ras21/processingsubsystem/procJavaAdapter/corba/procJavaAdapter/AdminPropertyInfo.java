/*
 * Plain value carrier for one administrative property, pairing a name and a value with a read-only
 * flag; AdminPropertyInfoHelper marshals it field by field.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

public final class AdminPropertyInfo implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity
{
  public String sPropertyName = null;
  public boolean bPropertyIsReadOnly = false;
  public String sPropertyValue = null;

  public AdminPropertyInfo ()
  {
  } // ctor

  public AdminPropertyInfo (String _sPropertyName, boolean _bPropertyIsReadOnly, String _sPropertyValue)
  {
    sPropertyName = _sPropertyName;
    bPropertyIsReadOnly = _bPropertyIsReadOnly;
    sPropertyValue = _sPropertyValue;
  } // ctor

} // class AdminPropertyInfo
