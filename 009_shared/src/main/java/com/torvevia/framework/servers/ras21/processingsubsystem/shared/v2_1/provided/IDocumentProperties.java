/*
 * Holds per-document settings, each with a getter and setter: sharing, refresh behaviour including
 * an interval in whole seconds, whether saved data is provided and whether a user-specific
 * property exists, plus a string property bag.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.StringPropertyBag;

public interface IDocumentProperties
{ 
    void setAllowsSharing(
        boolean value);    
    boolean getAllowsSharing();         
  
    void setRefreshAlwaysHitsDatabase(
        boolean value); 
    boolean getRefreshAlwaysHitsDatabase();             
    
    void setRefreshIntervalInSeconds(
        int value); 
    int getRefreshIntervalInSeconds();                          
   
    void setUseDocumentSharingSettings(
        boolean value); 
    boolean getUseDocumentSharingSettings();

    void setProvidesSavedData(
        boolean value); 
    boolean getProvidesSavedData();

    void setHasUserSpecificProperty(
        boolean value); 
    boolean getHasUserSpecificProperty(); 
    
    void setPropertyBag(
        StringPropertyBag value);	
    StringPropertyBag getPropertyBag();	 

    /**
     * Fills this object from sourceProperties, so one instance can be set from another without
     * calling each setter.
     */
    void copyFrom(
            IDocumentProperties sourceProperties);
}
