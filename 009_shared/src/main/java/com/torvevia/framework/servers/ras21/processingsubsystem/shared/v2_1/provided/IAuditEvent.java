/*
 * Declares an audit event as an integer identifier plus a container of details. Each detail pairs
 * an integer type with a string value. The detail container is filled with add, emptied with
 * clear, and read by index up to size.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided;

public interface IAuditEvent
{
    void setAuditIdentifier(
        int value);
    int getAuditIdentifier();

    
    void setAuditDetails(
        IAuditDetails value);
    IAuditDetails getAuditDetails();      
    
    
	public interface IAuditDetails
	{
		void add(
			IAuditDetail detail);

		void clear();
	
	    int size();
	
	    IAuditDetail getAuditDetail(
	            int index);       
	}    
    
    
	public interface IAuditDetail
	{
		void setDetailType(int detailType);
		int getDetailType();		
		
		void setDetailValue(
			String value);
	    String getDetailValue();		  
	}
}
