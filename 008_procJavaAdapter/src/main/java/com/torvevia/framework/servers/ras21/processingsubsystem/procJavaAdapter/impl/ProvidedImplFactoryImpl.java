/*
 * Hands out concrete adapter objects behind the shared provided interfaces, so callers never name
 * the implementation classes. Each method returns a new instance. Document identifiers and
 * document properties are built around a new empty inner object that the wrapper then carries.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyInfo;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProvidedImplFactory;

public class ProvidedImplFactoryImpl implements IProvidedImplFactory
{
  public IConfigPropertyInfo newConfigPropertyInfo(String i_sPropertyKey)
  {
    return new ConfigPropertyInfoImpl(i_sPropertyKey);
  }
  
  public IConfigPropertyValue.IStringValue newConfigPropertyValue(String i_sValue)
  {
    return new ConfigPropertyValueImpl.StringValue(i_sValue);
  }

  /**
   * The overload is chosen by argument type: 5 gives an IntValue, 5.0 a DoubleValue and "5" a
   * StringValue.
   */
  public IConfigPropertyValue.IIntValue newConfigPropertyValue(int i_nValue)
  {
    return new ConfigPropertyValueImpl.IntValue(i_nValue);
  }

  public IConfigPropertyValue.IDoubleValue newConfigPropertyValue(double i_value)
  {
    return new ConfigPropertyValueImpl.DoubleValue(i_value);
  }

  public IDocumentIdentifier newDocumentIdentifier()
  {
    // Identifiers made here are DocumentIdentifierImpl instances.
    // InterpretedProcessingRequestImpl.setSaveAsDocumentIdentifier casts to exactly that type.
    DocumentIdentifier obDocumentId = new DocumentIdentifier();
    return new DocumentIdentifierImpl(obDocumentId);
  }

  public IDocumentProperties newDocumentProperties()
  {
    DocumentProperties obDocumentProps = new DocumentProperties();
    return new DocumentPropertiesImpl(obDocumentProps);
  }

  public IAuditEvents newAuditEvents()
  {
      return new AuditEventsImpl();
  }

  public IAuditEvent newAuditEvent()
  {
      return new AuditEventImpl();
  }

  /**
   * Audit details and detail entries are nested types of AuditEventImpl, so they are created
   * through that class.
   */
  public IAuditEvent.IAuditDetails newAuditDetails()
  {
      return new AuditEventImpl.AuditDetailsImpl();
  }

  public IAuditEvent.IAuditDetail newAuditDetail()
  {
      return new AuditEventImpl.AuditDetailImpl();
  }
}
