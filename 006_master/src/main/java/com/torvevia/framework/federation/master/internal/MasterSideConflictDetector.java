package com.torvevia.framework.federation.master.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.ClusterInfo;
import com.torvevia.framework.federation.common.OMWrapper;
import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.torvevia.framework.federation.common.TSHelper;
import com.torvevia.framework.federation.conflictdetection.ConflictDetector;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.framework.federation.logging.StatusLog;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitErrors;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarnings;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is used by Master cluster to populate the report statistics and report/flag on the
 * conflicts encountered.
 */
public class MasterSideConflictDetector extends ConflictDetector
{
    private static final ILogger LOGGER = LoggerManager.getLogger(MasterSideConflictDetector.class);

	private final ClusterInfo m_localClusterInfo;
    
    public MasterSideConflictDetector(IReplication context, ClusterInfo localCluster, IEnterpriseSession session, IInfoStore infoStore)
    {
        super(context, session, infoStore);
		m_localClusterInfo = localCluster;
    }

    public void detectsConflict(OMWrapper receivedCache, OMWrapper sendCache) throws ReplicationException, SDKException, BIARException
    {
    	// This must run before the commit, so polluting and deleted objects are gone and version
    	// properties are reset when the commit happens.
    	maintainFederationInfo(receivedCache, sendCache);

        // map the conflict resolution mode to a commit level
        int commitLevel;
        // Modes 0, 1 and 2 map to commit levels 1, 2 and 0. Any other mode aborts before anything
        // is committed.
        switch (m_context.getConflictResolutionMode())
        {
            case 0:
                commitLevel = 1;
                break;
            case 1:
                commitLevel = 2;
                break;
            case 2:
                commitLevel = 0;
                break;
            default:
                throw new ReplicationException.Unexpected("detectsConflict: conflict resolution mode is somehow " + m_context.getConflictResolutionMode());
        }

        ICommitResult result = receivedCache.commit(commitLevel);
        
        receivedCache.logContents(StatusLog.Severity.INFO, "STATUS_COMMITTED_TO_MASTER");
        handleCommitResult(result, receivedCache, sendCache);
        
        // map the list of remote groups to the appropriate local groups        
        receivedCache.mapThirdPartyGroups(m_infoStore);
    }

    private void handleCommitResult(ICommitResult result, OMWrapper receivedCache, OMWrapper sendCache) throws SDKException, BIARException
    {
        ReplicationStats stats = new ReplicationStats(m_context);
        // The commit count is the received cache size. It is recorded even when the result is
        // null, in which case no errors or warnings are counted.
        stats.setNumMasterCommits(receivedCache.size());

        if (result == null)
        {
            return;
        }

        // Fatal results are handled before any per-object error or warning is looked at.
        handleAndThrowFatalException(result);

        {
            int numErrors = 0;
            ICommitErrors errors = result.getErrors();

            if (errors.size() > 0)
            {
                sendCache.startBatchWrites();

                for (Iterator errIt = errors.iterator(); errIt.hasNext();)
                {
                    ICommitError error = (ICommitError) errIt.next();

                    for (Iterator idIt = error.getIDs().iterator(); idIt.hasNext();)
                    {
                        int objID = ((Integer) idIt.next()).intValue();
                        IInfoObject obj = receivedCache.read(objID);
                        logError(obj, error);
                        updateConflictFlags(sendCache, objID);
                        // The count is per object ID, not per error. For example, two errors
                        // listing 3 IDs and 1 ID give 4.
                        numErrors++;
                    }
                }

                sendCache.finishBatchWrites();
            }
            stats.setNumMasterErrors(numErrors);
        }

        {
            ICommitWarnings warnings = result.getWarnings();

            // Warnings are only logged; they are neither counted nor flagged.
            for (Iterator warnIt = warnings.iterator(); warnIt.hasNext();)
            {
                ICommitWarning warn = (ICommitWarning)warnIt.next();

                for (Iterator idIt = warn.getIDs().iterator(); idIt.hasNext();)
                {
                    int objID = ((Integer) idIt.next()).intValue();
                    IInfoObject obj = receivedCache.read(objID);
                    logWarning(obj, warn);
                }
            }
        }
    }
	
	/**
	 * Do the following operations:
	 * 		1) Record the slave version and the slave commit count of the received objects
	 * 		2) Omit the objects coming from polluting clusters
	 * 		3) Prepare the received objects for commit to the local system
	 * 
	 * @param inObjMgr the object manager that is being received by the master cluster
	 * @param outObjMgr the object output cache
	 */
	private void maintainFederationInfo(OMWrapper inObjMgr, OMWrapper outObjMgr) throws SDKException, BIARException
	{
		// A null local GUID means no received object is ever treated as polluting.
		String localClusterGUID = m_localClusterInfo.getGUID();

        OMWrapper tmpObjMgr = OMWrapper.getObjectManager(m_session);
        try
        {		
	        // CUIDs of the objects to be removed from the inObjMgr, such as those coming from polluting clusters.
	        Collection<String> cuidsToRemove = new ArrayList<String>();
	
	        IManagedObjectIterator iter = inObjMgr.readAll();
			outObjMgr.startBatchWrites();	//used to save performance for writing the federation info back to the objects
			tmpObjMgr.startBatchWrites();	//used to save performance for inserting new objects and reading existing objects
			try
			{
				// query the info store in batches of at most 5000 objects
				int count = 0;
				// IDs are queried in batches. The query runs once 5000 IDs are collected or the
				// iterator is exhausted, so 12000 objects give batches of 5000, 5000 and 2000. An
				// empty cache runs no query.
				Collection<Integer> idSet = new ArrayList<Integer>();
				while (iter.hasNext())
				{
		            idSet.add(new Integer(iter.next().getID()));
		            
		            count++;
		            
		            if ( count < 5000 && iter.hasNext() )
		            	continue;
		            
	
		            IInfoObjects retObjs = QueryHelper.getObjectByIDs(m_infoStore, idSet, "SI_NAME,SI_CUID,SI_PARENT_CUID,SI_KIND,SI_SPECIFIC_KIND");
					for (int i = 0; i < retObjs.size(); i++)
					{
						IInfoObject retObj = (IInfoObject) retObjs.get(i);
						IInfoObject receivedObj = inObjMgr.read(retObj.getCUID());
						// Removing each found ID leaves idSet holding only the IDs that have no
						// local counterpart.
						idSet.remove(new Integer(retObj.getID()));
	
						TSHelper.setNoCopyProperty(retObj, PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED, Boolean.FALSE);
					
						int receivedObjVersion = receivedObj.properties().getInt(PropertyIDs.SI_OBJ_VERSION);
						
						// The slave commit count is used to detect polluting objects.
						int slaveCommitCount = getSlaveCommitCount(receivedObj, LOGGER);
						IProperties fedInfo = TSHelper.addNoCopyBag(retObj, PropertyIDs.SI_REPLICATION_INFO);
						fedInfo.setProperty(PropertyIDs.SI_LAST_SLAVE_VERSION, receivedObjVersion);
						fedInfo.setProperty(PropertyIDs.SI_SLAVE_COMMIT_COUNT, slaveCommitCount);

						// The local version is dropped from the outbound copy, and the received
						// version is recorded in the bag as the last slave version.
						retObj.properties().removeLocal(PropertyIDs.SI_OBJ_VERSION);	//remove the existing local version property
						
						// The originating cluster GUIDs are compared case insensitively, so that a difference in case
						// is not taken for a polluting object.
						String originatingClusterGUID = receivedObj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER);
						// An object counts as polluting only when both GUIDs are present and
						// differ ignoring case. Polluting objects are omitted from both caches.
						if ((originatingClusterGUID != null) && (localClusterGUID != null) && (!localClusterGUID.equalsIgnoreCase(originatingClusterGUID)))
						{
							String originatingClusterName = receivedObj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER_NAME);					
							StatusLog.getInstance().log(StatusLog.Severity.ERROR, receivedObj, "ERROR_OMITTING_POLLUTING_OBJECT", new String[]{originatingClusterName});
							cuidsToRemove.add(receivedObj.getCUID());
						}
						else
						{
							outObjMgr.write(retObj);
	                        prepareObjectForCommit(receivedObj);	// clean up the object so extra properties won't be committed to the local system.
							// The prepared copy goes to tmpObjMgr and replaces the received entry
							// through updateFrom after the loop.
							tmpObjMgr.write(receivedObj);
						}
					}
	
					// For the new object list, read the originating cluster information from the received object
					// instead of the local system, then go update the federated version information.  This would help
					// to catch polluting new objects from third party.
					for (int newObjID : idSet )
					{
						IInfoObject receivedObj = inObjMgr.read(newObjID);
	                    int receivedObjVersion = receivedObj.properties().getInt(PropertyIDs.SI_OBJ_VERSION);
						String originatingClusterGUID = receivedObj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER);

						if ((originatingClusterGUID != null) && (localClusterGUID != null) && (!localClusterGUID.equalsIgnoreCase(originatingClusterGUID)))
						{
							String originatingClusterName = receivedObj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER_NAME);					
							StatusLog.getInstance().log(StatusLog.Severity.ERROR, receivedObj, "ERROR_OMITTING_POLLUTING_OBJECT", new String[]{originatingClusterName});
							cuidsToRemove.add(receivedObj.getCUID());
							continue;
						}
	
						IProperties repInfo = receivedObj.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO);
	
	                    // The bag may be null when it is a new object
	                    if (repInfo == null)
	                    {
	                        IInfoObject commitObj = inObjMgr.read(newObjID);
	                        prepareObjectForCommit(commitObj);
	                        tmpObjMgr.write(commitObj);
	
	                        // This must come before the bag is added, because preparing removes
	                        // SI_REPLICATION_INFO and would drop the new bag.
	                        prepareObjectForCommit(receivedObj);
	                        IProperties fedInfo = TSHelper.addNoCopyBag(receivedObj, PropertyIDs.SI_REPLICATION_INFO);
	                        fedInfo.setProperty(PropertyIDs.SI_LAST_SLAVE_VERSION, receivedObjVersion);
							TSHelper.setNoCopyProperty(receivedObj, PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED, Boolean.FALSE);
	                        // A new object is marked as originating from this cluster before it is
	                        // sent back.
	                        MasterPacker.setOriginatingClusterInfo(receivedObj, m_localClusterInfo);
	                    }
	                    else
	                    {
	                        // This object has been deleted, no need to take action on the object. 
	                        cuidsToRemove.add(receivedObj.getCUID());
	                        // Locally deleted objects are never committed. Without a conflict flag
	                        // they are logged and not sent back. With the flag set, they are sent
	                        // back marked for resend, and so is the replication.
	                        if (!receivedObj.properties().getBoolean(PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED))
	                        {
								String originatingClusterName = receivedObj.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER_NAME);					
							    StatusLog.getInstance().log(StatusLog.Severity.WARN, receivedObj, "INFO_OBJECT_HAS_BEEN_DELETED", new String[]{originatingClusterName});
							    continue;
	                        }
	                        else
	                        {
	                            repInfo.setProperty(PropertyIDs.SI_RESEND_REQUIRED, true);
	                            setResendRequired(m_context, true);
	                        }
	                    }
	
						outObjMgr.write(receivedObj);
					}
					
					//clear the ID set information for the next set of retrieval
					count = 0;
					idSet.clear();
				}
			}
			finally
			{  
				// Batch writes are finished here even on failure, before the temporary cache is
				// merged into inObjMgr.
				outObjMgr.finishBatchWrites();
	            tmpObjMgr.finishBatchWrites();
				iter.close();
			}
			// Merged copies replace received entries first; the collected CUIDs are deleted from
			// inObjMgr afterwards.
			inObjMgr.updateFrom(tmpObjMgr);
			inObjMgr.deleteAllCuids(cuidsToRemove.iterator());	   

        }
        finally
        {
            // The temporary cache is disposed whatever happens above.
            tmpObjMgr.dispose();
        }
	}

	/**
	 * Resets an object to the last master version and strips federation properties so they are not
	 * committed locally.
	 */
	private void prepareObjectForCommit(IInfoObject receivedObj) throws SDKException, BIARException
	{
		// This value is used when the object has no replication info bag. For example, a bag with
		// last master version 7 sets both version properties to 7.
		int lastMasterVersion = 1;
        
        // Newly created objects have no replication info bag; the version number 1 is then used as the default.
		IProperties oldInfo = receivedObj.properties().getProperties(PropertyIDs.SI_REPLICATION_INFO);
		if (oldInfo != null)
		{                                            
		    lastMasterVersion = oldInfo.getInt(PropertyIDs.SI_LAST_MASTER_VERSION);
		}
        receivedObj.properties().setProperty(PropertyIDs.SI_OBJ_VERSION_PSEUDO, lastMasterVersion);		
		receivedObj.properties().removeLocal(PropertyIDs.SI_OBJ_VERSION);											
		receivedObj.properties().setProperty(PropertyIDs.SI_OBJ_VERSION, lastMasterVersion);
		receivedObj.properties().removeLocal(PropertyIDs.SI_REPLICATION_INFO);
		receivedObj.properties().removeLocal(PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED);
		receivedObj.properties().removeLocal(PropertyIDs.SI_ORIGINATING_CLUSTER);
		receivedObj.properties().removeLocal(PropertyIDs.SI_ORIGINATING_CLUSTER_NAME);

		TSHelper.handleObjectWirepropChanges(receivedObj);
	}
	
    private void updateConflictFlags(OMWrapper outObjMgr, int objID) throws SDKException, BIARException
    {
    	IInfoObject obj = outObjMgr.read(objID);
    	// An object missing from the outbound cache is only warned about and not flagged.
    	if ( obj != null) {
			TSHelper.setNoCopyProperty(obj, PropertyIDs.SI_REPLICATION_CONFLICT_DETECTED, Boolean.TRUE);
			// A flagged object goes out with the conflict flag and without its replication info
			// bag.
			obj.properties().removeLocal(PropertyIDs.SI_REPLICATION_INFO);
			outObjMgr.write(obj);
    	}
    	else {
    		LOGGER.warn("Update the conflict flag, but the object is not in the outbound cache:" + objID);
    	}
    }
    
    public static void setResendRequired(IReplication rep, boolean resendRequired)
    {
        rep.properties().setProperty(PropertyIDs.SI_RESEND_REQUIRED, resendRequired);
    }
}
