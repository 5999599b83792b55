package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

/**
 * The IProvidedImplFactory interface has factory functions for creating all of the implementations of the provided interfaces declared in the infrastructure.
 *
 * Meta data: {"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"multiple",
 * "receiverThreadUsage":"multiple",
 * "locale":"n/a",
 * "criticality":"n/a",
 * "singularity":"process"
 * }
 */
public interface IProvidedImplFactory
{
    /**
     * Creates an IDocumentIdentifier interface implementation.
     *
     * The calling code must take care of destroying it as it has not been registered anywhere yet.
     *
     * @return An item implementing the IDocumentIdentifier interface.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    IDocumentIdentifier newDocumentIdentifier();

    /**
     * Creates an IDocumentProperties interface implementation.
     *
     * The calling code must take care of destroying it as it has not been registered anywhere yet.
     *
     * @return An item implementing the IDocumentProperties interface.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    IDocumentProperties newDocumentProperties();

    /**
     * Creates an IAuditEvents interface implementation.
     *
     * The calling code must take care of destroying it as it has not been registered anywhere yet.
     *
     * @return An item implementing the IAuditEvents interface.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    IAuditEvents newAuditEvents();

    /**
     * Creates an IAuditEvent interface implementation.
     *
     * The calling code must take care of destroying it as it has not been registered anywhere yet.
     *
     * @return An item implementing the IAuditEvent interface.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    IAuditEvent newAuditEvent();

    /**
     * Creates an IAuditDetails interface implementation.
     *
     * The calling code must take care of destroying it as it has not been registered anywhere yet.
     *
     * @return An item implementing the IAuditDetails interface.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    IAuditEvent.IAuditDetails newAuditDetails();

    /**
     * Creates an IAuditDetail interface implementation.
     *
     * The calling code must take care of destroying it as it has not been registered anywhere yet.
     *
     * @return An item implementing the IAuditDetail interface.
     *
     *<p>Meta data: {"handler":"IDL"
     * }</p>
     */

    IAuditEvent.IAuditDetail newAuditDetail();
};
