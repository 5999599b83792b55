package com.torvevia.framework.federation.conflictdetection;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * <P>This class is the base class for all conflict detectors. The client just creates a
 * detector and calls detectsConflict to perform conflict detection. Different conflict detectors
 * should extend this class and implement the detectsConflict method to perform the conflict
 * detection.</P>
 *<br>
  */
public abstract class ConflictDetector implements IConflictDetector
{
	/**
	 * Set once by the constructor for use by subclasses.
	 */
	protected IReplication m_context;
	protected IEnterpriseSession m_session;
	protected IInfoStore m_infoStore;

	/**
	 * Constructor
	 * @param replication The current replication context
	 * @param session The current session
	 * @param infoStore The infoStore to be used for all OCM operation.
	 */
	protected ConflictDetector( IReplication replication, IEnterpriseSession session, IInfoStore infoStore)
	{
		m_context = replication;
		m_session = session;
		m_infoStore = infoStore;
	}

	/**
	 * This method does the work
	 * of conflict detection. This is an abstract method and different
	 * conflict detectors must extend and implement this
	 * method.
	 * @param receivedCache The OM object of the objects received from the other cluster.
	 * @param sendCache The OM object of the objects to send back to it.
	 * @exception com.torvevia.framework.federation.exception.ReplicationException
	 * @exception SDKException
   * @exception BIARException
	 */
	public abstract void detectsConflict( OMWrapper receivedCache, OMWrapper sendCache )
			throws ReplicationException, SDKException, BIARException;

  /**
   * Adds the warning to the log file
   *
   * @param info   InfoObject whose warnings  needs to be logged
   */
  public void logWarning(IInfoObject info, ICommitWarning warning)
  {
    // Messages are localized to the status log's locale rather than the default locale.
    Locale locale = StatusLog.getInstance().getLocale();
    String message = warning.getLocalizedMessage(locale);
    // Warnings are logged at WARN; logError uses ERROR for errors.
    StatusLog.getInstance().logMessage( StatusLog.Severity.WARN , info ,  message );

  }

  /**
   * Adds the error to the log file
   *
   * @param info   InfoObject whose errors  needs to be logged
   */
  public void logError(IInfoObject info , ICommitError error)
  {
    Locale locale = StatusLog.getInstance().getLocale();
    String errorMsg = error.getLocalizedMessage(locale);
    StatusLog.getInstance().logMessage( StatusLog.Severity.ERROR , info , errorMsg );
  }

  /**
   * Checks whether a fatal exception has occured and throws it.
   *
   * @param result - The result of committing
   * @throws  SDKException if the fatal exception is not null
   */
  public void handleAndThrowFatalException(ICommitResult result) throws SDKException
  {
    // Only the fatal exception is checked; warnings and errors in the result are ignored here.
    SDKException fatalException = result.getFatalException();
    if(fatalException != null) {
      // The result's own exception instance is rethrown unchanged.
      throw fatalException;
    }
  }

  /**
   * Retrieves SI_SLAVE_COMMIT_COUNT of an InfoObject
   * However, if the InfoObject does not have SI_REPLICATION_INFO bag, returns 0.
   *
   * @param infoObject The info object from which to retrieve the commit count
   * @param traceLogger The logger to record activities in
   */
  protected static int getSlaveCommitCount(IInfoObject infoObject, ILogger traceLogger)
  {
  // retrieve slave commit count
        int slaveObjCommitCnt = 0;
        // Null when the object has no SI_REPLICATION_INFO bag.
        IProperties oldFedInfo = infoObject.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO);
        // without the bag, the count stays zero
        if (oldFedInfo == null)
        {
            // A missing bag is logged at info level with the object ID only; it is not treated as
            // an error.
            traceLogger.info("Object does not have SI_REPLICATION_INFO bag:" + infoObject.getID());
        }
        else
        {
            // The stored count is returned unchanged.
            slaveObjCommitCnt = oldFedInfo.getInt(PropertyIDs.SI_SLAVE_COMMIT_COUNT);
        }
        return slaveObjCommitCnt;
  }
}
