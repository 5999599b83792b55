package com.torvevia.framework.federation.slave.internal;

import com.torvevia.framework.federation.common.QueryHelper;
import com.torvevia.framework.federation.exception.ReplicationException;
import com.torvevia.sdk.plugin.desktop.remotecluster.ICleanupOptions;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import com.torvevia.sdk.plugin.desktop.replication.IReplication;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TombstoneCleaner
{
    private IInfoStore m_infoStore;
    private IReplication m_retRep;
    private ManifestInfo m_manifest;

    private static final int QUERY_BATCH_SIZE = 2000;

    TombstoneCleaner(IInfoStore infoStore, IReplication repObj,
            ManifestInfo manifest)
            throws ReplicationException
    {
        m_infoStore = infoStore;
        m_retRep = repObj;
        m_manifest = manifest;
    }

    void refreshFromMaster() throws ReplicationException
    {
        try
        {
            PropertyBag delBag = (PropertyBag)m_retRep.properties().getProperties(
                    PropertyIDs.SI_DEL_OBJECTS);
            if (delBag == null)
            {
                return;
            }
            long total = delBag.getInt(PropertyIDs.SI_TOTAL);
            if( total != 0)
            {
                Collection delCUIDs = new PropertyArrayHelper(delBag,	PropertyIDs.SI_TOTAL);
                deleteObjects(delCUIDs);
            }
        }
        catch (SDKException e)
        {
            throw new ReplicationException.SlaveUnpackageException(e);
        }
    }

    void cleanup() throws ReplicationException
    {
        try
        {
            String remoteCluster = m_retRep.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER);
            if (remoteCluster == null)
            {
                throw new SDKException.PropertyNotFound(
                        PropertyIDs.SI_ORIGINATING_CLUSTER);
            }

            String nextCleanupCUID = "";
            String endCUID = null;

            String startCUID = m_retRep.getNextStartCUID();

            // Get the list of observed CUIDs. From this get the list of CUIDs that 
			// have been deleted at the source
            PropertyBag bag = (PropertyBag)m_retRep.properties().getProperties(
                PropertyIDs.SI_REMOTE_OBJECTS);
			if (bag == null)
			{
			   bag = (PropertyBag)m_retRep.properties().addProperties(
					   PropertyIDs.SI_REMOTE_OBJECTS);
			}
            PropertyArrayHelper remoteObjs = new PropertyArrayHelper(bag,
                    PropertyIDs.SI_TOTAL);
            if (remoteObjs.size() > 0)
            {
                endCUID = (String)remoteObjs.get(remoteObjs.size() - 1);
				// We may not have received the entire remote object list. So set the next start CUID accordingly
				// NB: MaxCUIDsReturned == -1 means we're not using the max CUIDs returned for cleanup
				if (	m_retRep.getMaxCUIDsReturned() != -1 
					&&	remoteObjs.size() >= m_retRep.getMaxCUIDsReturned())
				{
					nextCleanupCUID = endCUID;
				}
            }
            // All CUIDs of replicated objects in folder selected for replication
            Collection replicableCUIDs = m_manifest.getReplicableCUIDs();
            String cuidlist = QueryHelper.querySet(replicableCUIDs, true);
            String qry = "select top 5000 SI_CUID from ci_infoobjects, ci_systemobjs, ci_appobjects ";
            qry += "where (descendants(\"SI_NAME='Folder Hierarchy'\", \"SI_CUID in (" + cuidlist + ")\"))";
            qry += " AND (SI_ORIGINATING_CLUSTER = '" + remoteCluster + "')";
            // If the startCUID is empty we want to start from the beginning
            // It is empty to start with or as a result of completing a cycle
            if (startCUID != null && startCUID.length() > 0)
            {
                qry += " AND (SI_CUID > '" + startCUID + "')";
            }
			// An empty nextCleanupCUID means the whole remote list was received,
			// so no upper bound is applied
            if (nextCleanupCUID != null && nextCleanupCUID.length() > 0)
            {
                qry += " AND (SI_CUID <= '" + nextCleanupCUID + "')";
            }
            // All CUIDs of replicated objects in the flagged CRS
            Set replicatedObjs = new HashSet();
            int lastID = 0;
            boolean bMore = false;
            do
            {
               // We want the next records after lastID
               String qryStr = qry + " AND (SI_ID > " +lastID + ")";
               IInfoObjects retObjs = m_infoStore.query(qryStr);
               for (Iterator iter = retObjs.iterator(); iter.hasNext();)
               {
                  IInfoObject infoObj = (IInfoObject)iter.next();
				  // Remember the last ID so the following records can be fetched
                  lastID = infoObj.getID();
                  replicatedObjs.add(infoObj.getCUID());
               }
               if (retObjs.size() < QUERY_BATCH_SIZE)
               {
                  break;
               }
               // Did we get the maximum results (ie there may be more)
               if (retObjs.getResultSize() > retObjs.size())
               {
                  bMore = true;
               }
            }
            while (bMore);

            // The set of CUIDs deleted at source is the difference between the set of replicated objects
            // in the flagged CRS and the set of all replicated objects in this folder at source
            replicatedObjs.removeAll(remoteObjs);
            deleteObjects(replicatedObjs);
            // Now update the IRemoteCluster with the last cleanup time and the
            // CUID the next cleanup pass starts from
            int repId = m_retRep.getID();
            IInfoObjects infoObjs = QueryHelper
                    .queryForRemoteCluster(repId, m_infoStore,
							"SI_CLEANUP_OPTIONS");
            IRemoteCluster clusterObj = (IRemoteCluster)infoObjs.get(0);
            ICleanupOptions nextCleanupOptions = clusterObj
                    .getCleanupOptions();
            nextCleanupOptions.setNextStartCUID(nextCleanupCUID);
            nextCleanupOptions.setLastCleanupTime(new Date());
            m_infoStore.commit(infoObjs);
        }
        catch (SDKException e)
        {
            throw new ReplicationException.SlaveUnpackageException(e);
        }

    }

    // Delete object from local system
    private void deleteObjects(Collection delCUIDs) throws SDKException
    {
		if (delCUIDs.size() > 0)
		{
			String qry = "select TOP 2000 SI_ID from ci_infoobjects,ci_systemobjs, ci_appobjects where SI_CUID in (";
			int count = 0;
			Collection batch = new ArrayList();
			Iterator iter = delCUIDs.iterator();
			while (iter.hasNext())
			{
				batch.add((String)iter.next());
				if (++count < QUERY_BATCH_SIZE && iter.hasNext())
				{
			        continue;
				}
				String qryStr = qry + QueryHelper.querySet(batch, true) +")";
				IInfoObjects retObjs = m_infoStore.query(qryStr);

				if (retObjs.size() > 0)
				{
					for (Iterator objIter = retObjs.iterator(); objIter.hasNext();)
					{
						IInfoObject infoobj = (IInfoObject)objIter.next();
						retObjs.delete(infoobj);
					}
					m_infoStore.commit(retObjs);
				}
				batch.clear();
				count = 0;
			}
		}
    }
}
