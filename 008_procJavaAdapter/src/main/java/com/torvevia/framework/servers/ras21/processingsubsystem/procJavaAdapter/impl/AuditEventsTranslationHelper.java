/*
 * Converts audit events between the CORBA array form (AuditEvent[] with nested AuditDetail[]) and
 * the IAuditEvents/IAuditEvent collections, in both directions. getAuditEvents walks the array and
 * hands each element to _getAuditEvent, which copies the identifier and builds its details through
 * _getAuditDetails and _getAuditDetail. getCORBAAuditEvents mirrors that path through the
 * _getCORBA methods, sizing each output array from the collection's size and filling it by index.
 * Element order is kept in both directions, so index i on one side matches index i on the other.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditDetail;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IAuditEvents;

public abstract class AuditEventsTranslationHelper {
	/**
	 * Starts from an empty AuditEventsImpl and appends one converted event per array element, in
	 * array order; an empty array gives an empty collection, and a null array fails with
	 * NullPointerException when its length is read.
	 */
	public static IAuditEvents getAuditEvents (
									AuditEvent[]		i_arrCORBAAuditEvents
									) 
	{
		IAuditEvents		retAuditEvents = new AuditEventsImpl ();

		int					nNumEvents = i_arrCORBAAuditEvents.length;
		for (int nIndex = 0; nIndex < nNumEvents; nIndex++) {
			AuditEvent		corbaAuditEvent = i_arrCORBAAuditEvents [nIndex];
			IAuditEvent		auditEvent = _getAuditEvent (corbaAuditEvent);
			retAuditEvents.add (auditEvent);
		}

		return retAuditEvents;
	}


	/**
	 * The result array is exactly size() long, and slot i holds the conversion of
	 * getAuditEvent(i); for example, three events give an array of three.
	 */
	public static AuditEvent[] getCORBAAuditEvents (
									IAuditEvents		i_auditEvents
									)
	{
		int					nNumEvents = i_auditEvents.size ();
		AuditEvent[]		retCORBAAuditEvents = new AuditEvent [nNumEvents];

		for (int nIndex = 0; nIndex < nNumEvents; nIndex++) {
			IAuditEvent		auditEvent = i_auditEvents.getAuditEvent (nIndex);
			retCORBAAuditEvents [nIndex] = _getCORBAAuditEvent (auditEvent);
		}

		return retCORBAAuditEvents;
	}

	
	/**
	 * The identifier is copied as is, while the details are rebuilt into new detail objects rather
	 * than shared with the CORBA struct.
	 */
	private static IAuditEvent _getAuditEvent (
									AuditEvent		i_corbaAuditEvent
									) 
	{
		IAuditEvent			retAuditEvent = new AuditEventImpl ();

		retAuditEvent.setAuditIdentifier (i_corbaAuditEvent.eAuditIdentifier);
		IAuditEvent.IAuditDetails		auditDetails = _getAuditDetails (i_corbaAuditEvent.auditDetails);
		retAuditEvent.setAuditDetails (auditDetails);

		return retAuditEvent;
	}

	
	/**
	 * Details are appended in array order, so the first AuditDetail becomes index 0 of the
	 * returned collection.
	 */
	private static IAuditEvent.IAuditDetails _getAuditDetails (
									AuditDetail[]		i_arrCORBAAuditDetails
									) 
	{
		IAuditEvent.IAuditDetails		retAuditDetails = new AuditEventImpl.AuditDetailsImpl ();

		int					nNumDetails = i_arrCORBAAuditDetails.length;
		for (int nIndex = 0; nIndex < nNumDetails; nIndex++) {
			AuditDetail					corbaAuditDetail = i_arrCORBAAuditDetails [nIndex];
			IAuditEvent.IAuditDetail	auditDetail = _getAuditDetail (corbaAuditDetail);
			retAuditDetails.add (auditDetail);
		}

		return retAuditDetails;
	}

	
	private static IAuditEvent.IAuditDetail _getAuditDetail (
									AuditDetail		i_corbaAuditDetail
									) 
	{
		IAuditEvent.IAuditDetail		retAuditDetail = new AuditEventImpl.AuditDetailImpl ();
		
		retAuditDetail.setDetailType (i_corbaAuditDetail.eDetailType);
		retAuditDetail.setDetailValue (i_corbaAuditDetail.sDetailValue);
		
		return retAuditDetail;
	}

	
	/**
	 * The reverse of _getAuditEvent: it fills a fresh CORBA struct field by field, converting the
	 * details collection into an array.
	 */
	private static AuditEvent _getCORBAAuditEvent (
									IAuditEvent		i_auditEvent
									)
	{
		AuditEvent				retCORBAAuditEvent = new AuditEvent ();

		retCORBAAuditEvent.eAuditIdentifier = i_auditEvent.getAuditIdentifier ();
		IAuditEvent.IAuditDetails	auditDetails = i_auditEvent.getAuditDetails ();
		retCORBAAuditEvent.auditDetails = _getCORBAAuditDetails (auditDetails);

		return retCORBAAuditEvent;
	}

	
	private static AuditDetail[] _getCORBAAuditDetails (
									IAuditEvent.IAuditDetails		i_auditDetails
									)
	{
		int						nNumDetails = i_auditDetails.size ();
		AuditDetail[]			retCORBAAuditDetails = new AuditDetail [nNumDetails];

		for (int nIndex = 0; nIndex < nNumDetails; nIndex++) {			
			IAuditEvent.IAuditDetail		auditDetail =
											i_auditDetails.getAuditDetail (nIndex); 
			retCORBAAuditDetails [nIndex] = _getCORBAAuditDetail (auditDetail) ;
		}

		return retCORBAAuditDetails;
	}

	
	/**
	 * Copies the type and value fields straight across, with no conversion or check.
	 */
	private static AuditDetail _getCORBAAuditDetail (
									IAuditEvent.IAuditDetail		i_auditDetail
									)
	{
		AuditDetail				retCORBAAuditDetail = new AuditDetail ();

		retCORBAAuditDetail.eDetailType = i_auditDetail.getDetailType ();
		retCORBAAuditDetail.sDetailValue = i_auditDetail.getDetailValue ();

		return retCORBAAuditDetail;
	}
	

    private static ILogger  LOGGER = LoggerManager.getLogger(AuditEventsTranslationHelper.class);
}
