// Stand-in for the platform SDK's query result: a list of objects and the number matched.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import java.util.ArrayList;

public class InfoObjects extends ArrayList<IInfoObject> implements IInfoObjects
{
    private int m_resultSize = -1;

    public InfoObjects()
    {
    }

    /** Binds an empty collection to a session and repository; the stand-in keeps nothing. */
    public void initialize(ISecuritySession session, Object internalInfoStore)
    {
    }

    void setResultSize(int resultSize)
    {
        m_resultSize = resultSize;
    }

    public int getResultSize()
    {
        return m_resultSize < 0 ? size() : m_resultSize;
    }
}
