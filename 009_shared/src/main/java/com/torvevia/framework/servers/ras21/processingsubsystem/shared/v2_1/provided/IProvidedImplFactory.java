package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

/**
 * Also declares the value and info factories found on IConfigPropertyInfos, IConfigPropertyInfo
 * and IConfigValidationNode.
 */
public interface IProvidedImplFactory
{
    // -------------- New config property info and value factory methods -----------------------------
    IConfigPropertyInfo newConfigPropertyInfo(String propertyKey);
    
    IConfigPropertyValue.IStringValue newConfigPropertyValue(String value);
    IConfigPropertyValue.IIntValue newConfigPropertyValue(int value);
    IConfigPropertyValue.IDoubleValue newConfigPropertyValue(double value);    
    
    // -------------- New document identifier factory method -----------------------------
    IDocumentIdentifier newDocumentIdentifier();    
    
    // -------------- New document properties factory method -----------------------------
    IDocumentProperties newDocumentProperties();
    
    // -------------- New Audit details factory methods -----------------------------
    IAuditEvents newAuditEvents();
    IAuditEvent newAuditEvent();
    /**
     * Build a detail and add it to a details list. Set that list on an event, then add the event
     * to the events list.
     */
    IAuditEvent.IAuditDetails newAuditDetails();
    IAuditEvent.IAuditDetail newAuditDetail();
    
}
