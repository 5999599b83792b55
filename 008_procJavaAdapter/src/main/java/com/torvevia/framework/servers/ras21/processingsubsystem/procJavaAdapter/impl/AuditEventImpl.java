/*
 * Mutable audit event made of an integer identifier and a list of details, where each detail is an
 * integer type plus a string value. The nested AuditDetailsImpl serves as the default details
 * list, so a new event starts with identifier 0 and no details. Every setter or add that takes an
 * object rejects null. It logs an error with a new Throwable to capture the stack trace, then
 * throws IllegalArgumentException and leaves the old state unchanged.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;

import java.util.ArrayList;

public class AuditEventImpl implements IAuditEvent {
	public static class AuditDetailsImpl implements IAuditEvent.IAuditDetails
	{
		public void add(IAuditEvent.IAuditDetail i_auditDetail)
		{
			if ( null == i_auditDetail ) {
				final String sMessage = "i_auditDetail is null";
				LOGGER.error( sMessage, new Throwable() );
				throw new IllegalArgumentException( sMessage );
			}
			m_auditDetailList.add( i_auditDetail );			
		}
		
		public void clear() 
		{
			m_auditDetailList.clear();
		}
		
		public int size()
		{
			int nRetSize = m_auditDetailList.size();
			return nRetSize;
		}
		
		public IAuditEvent.IAuditDetail getAuditDetail(int i_nIndex)
		{
			// The cast is needed because the list is raw. An index outside 0 to size()-1 throws
			// IndexOutOfBoundsException from ArrayList.get.
			IAuditEvent.IAuditDetail retAuditDetail = (IAuditEvent.IAuditDetail)(m_auditDetailList.get(i_nIndex));
			return retAuditDetail;
		}
		
		/**
		 * Only add() puts entries here, so every element is a non-null IAuditDetail.
		 */
		private final ArrayList m_auditDetailList = new ArrayList();
	}
	
	
	public static class AuditDetailImpl implements IAuditEvent.IAuditDetail
	{
		
		public void setDetailType(int i_eDetailType)
		{
			m_eDetailType = i_eDetailType;
		}
		
		public int getDetailType()
		{
			return m_eDetailType;
		}
		
		public void setDetailValue(String i_sDetailValue)
		{
			if ( null == i_sDetailValue ) {
				final String sMessage = "i_sDetailValue is null";
				LOGGER.error( sMessage, new Throwable() );
				throw new IllegalArgumentException( sMessage );
			}
			m_sDetailValue = i_sDetailValue;			
		}
		
		public String getDetailValue()
		{
			return m_sDetailValue;
		}
		
		private int m_eDetailType=0;
		/**
		 * A new detail has type 0 and an empty value, and the value can never become null because
		 * setDetailValue rejects null.
		 */
		private String m_sDetailValue="";
	}
	
	
	
	public void setAuditIdentifier(int i_eAuditId) 
	{
		m_eAuditIdentifier = i_eAuditId;
	}
	
	public int getAuditIdentifier()
	{
		return m_eAuditIdentifier; 
	}
	
	
	
	public void setAuditDetails(IAuditEvent.IAuditDetails i_auditDetails) 
	{
		if ( null == i_auditDetails ) {
			final String sMessage = "i_auditDetails is null";
			LOGGER.error( sMessage, new Throwable() );
			throw new IllegalArgumentException( sMessage );
		}
		// The given object is kept as is, so later changes made through the caller's reference
		// show up in this event.
		m_auditDetails = i_auditDetails;
	}
	
	public IAuditEvent.IAuditDetails getAuditDetails()
	{
		return m_auditDetails;
	}
	

	private static ILogger LOGGER = LoggerManager.getLogger(AuditEventImpl.class);	
	
	private int m_eAuditIdentifier=0; 
	private IAuditEvent.IAuditDetails m_auditDetails = new AuditDetailsImpl();
}
