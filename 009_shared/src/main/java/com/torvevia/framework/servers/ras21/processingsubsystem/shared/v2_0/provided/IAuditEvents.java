package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

/**
 * <p>
 * The IAuditEvents interface allows to record atoms of information that is relevant for auditing.
 * 
 * Important: An event is composed of Details. Each Detail is an atomic Field with
 * a Detail Type and a Value. The Detail Types are documented in full detail because
 * changes to these Detail Types, along with changes to Event Types, could require changes
 * in a number of other software components.
 * 
 * The Type/Description equivalencies : { "0" = AUDPThisDocument,
 * "1" = AUDPOtherDocument,
 * "2" = AUDPOtherResource,
 * "3" = AUDPInfoObject,
 * "4" = AUDPDataObject,
 * "5" = AUDPQueryGen,
 * "6" = AUDPDataObjectId,
 * "7" = AUDPQueryExec,
 * "8" = AUDPVariableName,
 * "9" = AUDPAnalysisObject
 * }</p>
 *
 * <p>Meta data: {"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"single",
 * "receiverThreadUsage":"single",
 * "locale":"n/a",
 * "criticality":"end-user",
 * "singularity":"process"
 * }</p>
 */

public interface IAuditEvents
{

    /**
     * Adds an audit event
     * 
     * @param i_auditEvent  The audit event item.
     */
    
    void add( IAuditEvent i_auditEvent ); 
    
    /**
     * Clears the audit event history
     */
    
    void clear(); 
    
    /**
     * Access the size of the events held herein  
     */
    
    int size(); 
    
    /**
     * Access the event held herein   
     */
    
    IAuditEvent getAuditEvent( int i_nEventIndex ); 

};  // IAuditEvents
