/*
 * Ordered, list-backed collection of audit events. It rejects null on add, logging the error with
 * a stack trace before throwing IllegalArgumentException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;

import java.util.ArrayList;

public class AuditEventsImpl implements IAuditEvents 
{
	public void add(IAuditEvent i_auditEvent)
	{
		if ( null == i_auditEvent ) {
			final String sMessage = "i_auditEvent is null";
			LOGGER.error( sMessage, new Throwable() );
			throw new IllegalArgumentException( sMessage );
		}
		m_auditEventList.add( i_auditEvent );			
	}
	
	public void clear() 
	{
		m_auditEventList.clear();
	}
	
	public int size()
	{
		int nRetSize = m_auditEventList.size();
		return nRetSize;
	}
	
	public IAuditEvent getAuditEvent(int i_nIndex)
	{
		// Events come back in insertion order. An index outside 0 to size()-1 throws
		// IndexOutOfBoundsException, and clear() empties the list without touching the events
		// themselves.
		IAuditEvent retAuditEvent = (IAuditEvent)(m_auditEventList.get(i_nIndex));
		return retAuditEvent;
	}
	
	
	
	private static ILogger LOGGER = LoggerManager.getLogger(AuditEventsImpl.class);	
	/**
	 * Raw list, hence the cast on read; every entry is a non-null IAuditEvent added through add().
	 */
	private final ArrayList m_auditEventList = new ArrayList();	
}
