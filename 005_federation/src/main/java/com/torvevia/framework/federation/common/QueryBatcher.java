package com.torvevia.framework.federation.common;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * This iterates through a collection of IDs
 * to query the infostore for, getting the results
 * in batches. This eliminates having to create
 * a giant query with all the IDs lumped in.
 *
 */
public class QueryBatcher
{
    /**
     * The iterator is taken now, so the collection must not change while batches are being read.
     * No extra constraints are applied.
     */
    public QueryBatcher( Collection ids, IInfoStore infoStore )
    {
        m_idIter = ids.iterator();
        m_infoStore = infoStore;
        m_additionalConstraints = "";
    }
    
    
    public QueryBatcher( Collection ids, IInfoStore infoStore, String additionalConstraints )
    {
        m_idIter = ids.iterator();
        m_infoStore = infoStore;
        m_additionalConstraints = additionalConstraints;
    }

    public boolean hasNextBatch()
    {
        return m_idIter.hasNext();
    }
    
    public IInfoObjects nextBatch(String properties, int batchSize) 
        throws SDKException
    {
        // Calling this after the ids are used up throws NoSuchElementException instead of
        // returning an empty result.
        if (!hasNextBatch())
        {
            throw new NoSuchElementException();
        }
        
        // Build a list of things to be queried.
        Set nextBatchIDs = new HashSet(batchSize);
        for (int i = 0; m_idIter.hasNext() && (i < batchSize) ; i++)
        {
            nextBatchIDs.add(m_idIter.next());
        }

        // Run the query and get the objects for these IDs.
        return QueryHelper.getObjectByIDs(m_infoStore,
                                      nextBatchIDs, properties, m_additionalConstraints);
    }
    
    Iterator m_idIter; 
    IInfoStore m_infoStore; 
    String m_additionalConstraints;
}
