// Stand-in for the platform SDK's query result: objects in ascending SI_ID order (or the order asked for).
package com.crystaldecisions.sdk.occa.infostore;

import java.util.List;

public interface IInfoObjects extends List<IInfoObject>
{
    /** The number of objects the query matched, before any TOP limit. */
    int getResultSize();
}
