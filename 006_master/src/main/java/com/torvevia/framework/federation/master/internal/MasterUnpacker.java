package com.torvevia.framework.federation.master.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.ClusterInfo;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.QueryBatcher;
import com.torvevia.framework.federation.common.ReplicationPhase;
import com.torvevia.framework.federation.conflictdetection.IConflictDetector;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Upon receiving a BIAR bundle, the MasterUnpacker unpacks it, merging the
 * changes into the InfoStore.
 * 
 */
public class MasterUnpacker {
  /** Logger */
  private static final ILogger LOG = LoggerManager
      .getLogger(MasterUnpacker.class);

  /** Server references **/
  private IEnterpriseSession m_session;

  private IInfoStore m_infoStore;

  /**
   * A collection of InfoObjects that include deletions. Commit may try to
   * delete the object if it was never sent to the slave in the first place.
   */
  private OMWrapper m_receiveCache;

  /**
   * Read only by conflict detection, together with the receive cache.
   */
  private OMWrapper m_sendCache;

  private ClusterInfo m_localClusterInfo;

  /**
   * Appended to each ID batch. Only local objects matching it are returned, so only their IDs are
   * dropped from the receive cache.
   */
  private static final String SCHEDULE_STATUS_CONDITIONS = "(SI_INSTANCE=1 and SI_SCHEDULE_STATUS in (1,3,0))";

  // Returned by getScheduleStatus(IInfoObject) if the operation fails.
  // It is used to mark the fact that
  // the underlying infoobject has no scheduling info.
  private static final int INVALID_SCHEDULE_STATUS = -1;

  /**
   * Constructs an MasterUnpacker, associates it with a BusinessObjects
   * InfoStore and the data caches.
   * 
   * @param session
   *          the enterprise session
   * 
   * @param store
   *          an InfoStore containing BusinessObjects Enterprise components
   * 
   * @param localClusterInfo
   *          information about the local cluster
   * 
   * @param receiveCache
   *          a ManagedObjectWrapper holding the received managed objects
   * 
   * @param sendCache
   *          a ManagedObjectWrapper holding the managed objects to send
   */
  public MasterUnpacker(final IEnterpriseSession session,
      final IInfoStore store, ClusterInfo localClusterInfo,
      final OMWrapper receiveCache, final OMWrapper sendCache) {
    m_infoStore = store;
    m_receiveCache = receiveCache;
    m_sendCache = sendCache;
    m_session = session;
    m_localClusterInfo = localClusterInfo;
  }

  /**
   * Unpack the data held by this MasterUnpacker before committing the whole
   * replication, throwing a Replication exception if there are errors.
   * 
   * @param replication
   *          the replication batch to which this unpacker belongs
   * 
   * @throws ReplicationException
   *           if there is an InfoStore error while accessing the InfoStore
   */
  public void unpack(final IReplication replication)
      throws ReplicationException {

    // Can't throw BIARExceptions from this method!
    try {
      // Delete any received instances that are still incomplete but are
      // already finished in the local InfoStore.
      removeIncompleteInstancesFromCache();
    } catch (BIARException e) {
      // BIARException is wrapped so that callers only handle ReplicationException.
      throw new ReplicationException.MasterUnpackageException(e);
    }

  }

  /*
   * Remove from the receive cache the incomplete instances whose local
   * counterpart in the InfoStore is an instance that is already finished, so
   * that the incoming pending data does not overwrite it.
   */
  private void removeIncompleteInstancesFromCache() throws BIARException {
    List suspectIds;

    suspectIds = findIncompleteInstanceIDs(m_receiveCache);

    // An empty list skips the InfoStore query entirely.
    if (suspectIds.size() > 0) {

      // Use a query batcher to break up the query to the InfoStore into discrete parts based on the
      // number of ids specified in the where clause (5000 here).
      QueryBatcher batcher = new QueryBatcher(suspectIds, m_infoStore,
          SCHEDULE_STATUS_CONDITIONS);

      // Query and remove loop.
      for (; batcher.hasNextBatch();) {
        try {
          IInfoObjects targetObjs;

          // Query for the batch.
          targetObjs = batcher.nextBatch("SI_ID", 5000);

          // Drop the received copies of instances already finished locally.
          m_receiveCache.deleteAllIds(new ObjectIDIterator(targetObjs
              .iterator()));
        } catch (SDKException e) {
          // Log the error and stop removing instances.
          if (LOG.isErrorEnabled()) {
            LOG
                .error(
                    "removeIncompleteInstances: Query for objects failed. May overwrite completed jobs with pending ones.",
                    e);
          }
          // One failed batch ends the loop. Later batches are not queried, their instances stay in
          // the receive cache, and unpack still returns normally.
          break;
        }
      }
    }
  }

  /*
   * Returns the list of id's that correspond to objects in the receive cache
   * which are instances whose schedule status indicates that the job is not
   * finished.
   */
  private static List findIncompleteInstanceIDs(final OMWrapper cache)
      throws BIARException {
    List result;
    IManagedObjectIterator iter;

    result = new ArrayList();
    iter = cache.readAll();

    try {
      while (iter.hasNext()) {
        IInfoObject incomingObj = iter.next();

        // Exclude replication objects, only consider instances.
        if ((!(incomingObj instanceof IReplication)) && incomingObj.isInstance()) {

          // Identify an instance whose schedule status is still unfinished.
          int status = getScheduleStatus(incomingObj);

          // Only statuses 9 and 8 are collected. INVALID_SCHEDULE_STATUS never matches, so objects
          // with no scheduling info or an unreadable status are kept.
          if (status == 9 || status == 8) {
            result.add(new Integer(incomingObj.getID()));
          }
        }
      }
    } finally {
      // Closed even if reading or casting an element throws.
      iter.close();
    }

    return result;
  }

  /** Returns the schedule status of the given object if it has one. */
  private static int getScheduleStatus(final IInfoObject obj) {
    int result;
    ISchedulingInfo schedInfo;

    schedInfo = obj.getSchedulingInfo();
    // Stays -1 when the object has no scheduling info.
    result = INVALID_SCHEDULE_STATUS;

    if (schedInfo != null) {
      try {
        result = schedInfo.getStatus();
      } catch (SDKException e) {
        // The status could not be read.
        result = INVALID_SCHEDULE_STATUS;
      }
    }

    return result;
  }

  // Removes from the receive cache the objects already present
  // in the local InfoStore.
  private void removeExistingObjects() throws BIARException, SDKException {
    // The IDs that are the basis of the query
    Collection resentIDs;
    // Provides infostore methods for batching and parsing
    // infostore query results
    QueryBatcher batcher;
    // Infostore query result object.
    IInfoObjects objs;

    // Every received ID is checked. Each batch's IDs found locally are dropped, so the cache ends
    // holding only objects absent locally. An SDKException leaves earlier batches already pruned.
    resentIDs = m_receiveCache.getIdSet();

    batcher = new QueryBatcher(resentIDs, m_infoStore);

    objs = null;

    while (batcher.hasNextBatch()) {
      // Query the info store

      objs = batcher.nextBatch("SI_ID", 5000);

      m_receiveCache.deleteAllIds(new ObjectIDIterator(objs.iterator()));
    }
  }

  /*
   * A wrapper iterator that returns the IDs, as Integers, of the InfoObjects
   * returned as a result of an InfoStore query.
   */
  private static class ObjectIDIterator implements Iterator {
    private final Iterator m_objIter;

    public ObjectIDIterator(final Iterator infoObjectIter) {
      m_objIter = infoObjectIter;
    }

    /** @see java.util.Iterator#hasNext() */
    public boolean hasNext() {
      return m_objIter.hasNext();
    }

    /** @see java.util.Iterator#next() */
    public Object next() {
      IInfoObject obj;

      obj = (IInfoObject) m_objIter.next();

      // Boxed as Integer, the same element type findIncompleteInstanceIDs collects for the receive
      // cache.
      return (new Integer(obj.getID()));
    }

    /**
     * This operation is not supported.
     * 
     * @see java.util.Iterator#remove()
     */
    public void remove() {
      // Read-only: IDs cannot be removed through this wrapper.
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Commit the whole replication, first deleting it from the local cache.
   * 
   * @param rep
   *          the replication batch to which this unpacker belongs
   * 
   * @throws ReplicationException
   *           if there is an InfoStore error or conflict detection exception
   *           while accessing/deleting the object
   */
  public void commit(IReplication rep) throws ReplicationException {
    try {
      // The replication object itself leaves the receive cache first, in every refresh mode, so
      // conflict detection never sees it.
      m_receiveCache.delete(rep.getCUID());

      int replicationPhase = ReplicationPhase.getPhase(rep);

      // A refresh mode other than 0, 1 or 2 falls through, and only the deletion above takes
      // place.
      if (rep.getApplicationRefreshMode() == 2) {
        StatusLog.getInstance().log(StatusLog.Severity.INFO,
            "INFO_REFRESH_SLAVE_APP");
        // In this mode objects already in the InfoStore are pruned only in phase 2, but conflict
        // detection runs in every phase.
        if (replicationPhase == 2) {
          removeExistingObjects();
        }

        doConflictDetection(rep);
      } else if (rep.getApplicationRefreshMode() == 1) {
        // Nothing to do in this mode.
      } else if (rep.getApplicationRefreshMode() == 0) {
        // Only push-enabled replications are handled here.
        if (rep.isPushEnabled()) {
          // Conflict detection runs here only in phase 3, or in phase 4 after the receive cache is
          // pruned. Any other phase, or a replication that is not push-enabled, commits with no
          // detection.
          if (!(replicationPhase == 2)
              && !(replicationPhase == 1)
              && (replicationPhase == 3)) {
            doConflictDetection(rep);
          } else if (replicationPhase == 4) {
            // Clear the receive cache of already existing objects first.
            removeExistingObjects();
            doConflictDetection(rep);
          }
        }
      }
    } catch (SDKException e) {
      throw new ReplicationException.MasterUnpackageException(e);
    } catch (BIARException e) {
      throw new ReplicationException.MasterUnpackageException(e);
    }
  }

  /*
   * Run a MasterSideConflictDetector over the receive and send caches.
   */
  private void doConflictDetection(final IReplication rep)
      throws SDKException, ReplicationException, BIARException {
    IConflictDetector conflictDetector;

    // Instantiate and initialize conflict detector
    conflictDetector = new MasterSideConflictDetector(rep, m_localClusterInfo,
        m_session, m_infoStore);
    // The receive cache is passed first, the send cache second.
    conflictDetector.detectsConflict(m_receiveCache, m_sendCache);
  }

}
