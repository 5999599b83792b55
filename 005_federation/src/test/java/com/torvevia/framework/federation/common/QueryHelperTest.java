/*
 * Checks that QueryHelper.getObjectByIDs returns every requested object when the ids outnumber one
 * query batch, on a cluster filled in memory.
 */
package com.torvevia.framework.federation.common;

import static org.junit.Assert.assertEquals;

import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.internal.Cluster;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoStore;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class QueryHelperTest
{
    /** More hits than one page: every page is fetched once and all are kept. */
    @Test(timeout = 20000)
    public void objectsByIDsPageThroughAllResults() throws Exception
    {
        // nanoTime gives each run its own cluster name, so objects left over from another run
        // cannot add to the count.
        Cluster cluster = Cluster.get("paging" + System.nanoTime());
        List<Integer> ids = new ArrayList<Integer>();
        // Makes QUERY_BATCH_SIZE + 7 objects with ids from 1000 upward. That is one full batch
        // plus seven more, so a lookup that stopped after the first page would come back seven
        // short.
        for (int i = 0; i < QueryHelper.QUERY_BATCH_SIZE + 7; i++)
        {
            PropertyBag bag = new PropertyBag();
            bag.setProperty(PropertyIDs.SI_ID, 1000 + i);
            ids.add(1000 + i);
            cluster.put(InfoObject.create(bag, null));
        }
        // Only the count is compared. The 20-second timeout fails the test if the paging never
        // ends.
        assertEquals(ids.size(), QueryHelper.getObjectByIDs(new InfoStore(cluster), ids, "SI_CUID").size());
    }
}
