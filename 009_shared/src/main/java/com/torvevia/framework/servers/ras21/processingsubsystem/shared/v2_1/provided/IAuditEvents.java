/*
 * Declares a collection of audit events that is filled with add, emptied with clear and read by
 * index up to size.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

public interface IAuditEvents
{
    void add(
        IAuditEvent auditEvent);

    void clear();
    
    int size();

    IAuditEvent getAuditEvent(
            int index);
}
