package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

/**
 * <p>
 * The IAdminPropertyMap interface allows admin properties to be set.
 * </p>
 * 
 * <p>
 * Meta data: {"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"single",
 * "receiverThreadUsage":"single",
 * "locale":"n/a",
 * "criticality":"end-user",
 * "singularity":"process"
 * }
 * </p>
 */

public interface IAdminPropertyMap 
{

    /**
     * Adds an admin property.
     * 
     * @param i_sPropertyName  The name of the property.
     * @param i_booleanValue   The value to persist.
     * @param i_sAttachedTextId  A string key for the attached text which describes the property
     */

    void add( String i_sPropertyName, boolean i_booleanValue , String i_sAttachedTextId ); 

    /**
     * Clears the property map of entries.
     */

    void clear(); 

};  // IAdminPropertyMap
