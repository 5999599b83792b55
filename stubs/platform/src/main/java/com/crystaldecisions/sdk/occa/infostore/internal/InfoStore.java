// Stand-in for the platform SDK's info store: the query service of one cluster, with paged
// queries (ICMSQuery) that page over the full, SI_ID-ordered result.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICMSQuery;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IQueryConfiguration;

public class InfoStore implements IInfoStore
{
    private final Cluster m_cluster;

    public InfoStore(Cluster cluster)
    {
        m_cluster = cluster;
    }

    /** The repository behind this service. */
    public Cluster getInternalInfoStore()
    {
        return m_cluster;
    }

    public IInfoObjects query(String statement) throws SDKException
    {
        return m_cluster.query(statement);
    }

    public ICMSQuery createCMSQuery(String statement)
    {
        return new CMSQuery(statement);
    }

    public IInfoObjects query(ICMSQuery query) throws SDKException
    {
        CMSQuery q = (CMSQuery)query;
        InfoObjects all = m_cluster.query(q.m_statement);
        InfoObjects page = new InfoObjects();
        int from = Math.min(all.size(), (q.m_page - 1) * q.m_pageSize);
        page.addAll(all.subList(from, Math.min(all.size(), from + q.m_pageSize)));
        page.setResultSize(all.getResultSize());
        q.m_hasNext = from + q.m_pageSize < all.size();
        return page;
    }

    private static final class CMSQuery implements ICMSQuery, IQueryConfiguration
    {
        private final String m_statement;
        private int m_pageSize = 1000;
        private int m_page = 1;
        private boolean m_hasNext;

        CMSQuery(String statement)
        {
            m_statement = statement;
        }

        public void setPageSize(int size)
        {
            m_pageSize = size;
        }

        public void setCurrentPageNumber(int page)
        {
            m_page = page;
        }

        public boolean hasNextPage()
        {
            return m_hasNext;
        }

        public IQueryConfiguration getQueryConfig()
        {
            return this;
        }

        public void setTimerResetOnQuery(boolean reset)
        {
        }
    }
}
