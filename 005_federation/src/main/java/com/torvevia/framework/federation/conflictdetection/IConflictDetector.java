package com.torvevia.framework.federation.conflictdetection;

import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.sdk.exception.SDKException;

/**
 * <P>All of the various types of conflict detection should implement
 * this interface.</P>
 *
 *<br>
  */
public interface IConflictDetector
{
	/**
	 * This method does the work
	 * of conflict detection. Different
	 * conflict detectors must implement this
	 * method.
	 * @param receivedCache the objects received from the other cluster
	 * @param sendCache the objects to send back to it
	 * @exception com.torvevia.framework.federation.exception.ReplicationException
	 * @exception SDKException
   * @exception BIARException
	 */
	public void detectsConflict( OMWrapper receivedCache, OMWrapper sendCache)
			throws ReplicationException, SDKException, BIARException;

}
