package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

/**
 * The IAuditEvent interface represents an audit event
 * See the IAuditEvents interface for more details.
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
public interface IAuditEvent
{

    /**
     * Sets an audit identifier
     * 
     * @param i_nAuditIdentifier  The identifier of the event id
     */
    
    void setAuditIdentifier( int i_nAuditIdentifier ); 
    
    /**
     * Gets an audit identifier
     * 
     */
    
    int getAuditIdentifier(); 
    
    /**
     * Sets audit details
     * 
     * @param i_auditDetails  The audit details
     */
    
    void setAuditDetails( IAuditDetails i_auditDetails ); 
    
    /**
     * Gets audit details
     * 
     */
    
    IAuditDetails getAuditDetails(); 
    
    /**
     * <p>
     * The IAuditDetail interface represents an event detail
     * See the IAuditEvents interface for more details.
     * </p>
     * 
     * <p>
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
     * </p>
     */
    interface IAuditDetail
    {   
        
        /**
         * Sets an audit detail type
         * 
         * @param i_nDetailType  The detail type
         */
        
        void setDetailType( int i_nDetailType ); 
        
        /**
         * Gets an audit detail type
         */
        
        int getDetailType(); 
        
        /**
         * Sets the value associated with the detail
         * 
         * @param i_sDetailValue  The detail value
         */
        
        void setDetailValue( String i_sDetailValue ); 
        
        /**
         * Gets the value associated with the detail
         */
        
        String getDetailValue(); 
    
    };  // IAuditDetail
    
    /**
     * <p>
     * The IAuditDetails interface represents audit details
     * See the IAuditEvents interface for more details.
     * </p>
     * 
     * <P>
     * An Audit Detail Holder holds a list of Audit Detail objects. ( When a Java native sequence is returned for some reason the size cannot be obtained )
     * This interface provides a way of importing such a list and providing better access. However performance is not one of the considerations.
     * </P>
     * 
     * <p>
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
     * </p>
     */
    interface IAuditDetails
    {
        
        /**
         * Adds an audit detail
         * 
         * @param i_auditDetail  The detail of an audit event item.
         */
        
        void add( IAuditDetail i_auditDetail ); 
        
        /**
         * Clears the audit detail history
         */
        
        void clear(); 
        
        /**
         * Access the size of the details held herein  
         */
        
        int size(); 
        
        /**
         * Access the details held herein  
         */
        
        IAuditDetail getAuditDetail( int i_nDetailIndex ); 
        
    };  // IAuditDetails

};  // IAuditEvent
