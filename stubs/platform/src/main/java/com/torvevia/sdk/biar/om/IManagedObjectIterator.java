// Stand-in for the platform SDK's iterator over an object manager's query result; close releases it.
package com.torvevia.sdk.biar.om;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Iterator;

public interface IManagedObjectIterator
{
    boolean hasNext() throws OMException;

    IInfoObject next() throws OMException;

    void close() throws OMException;

    Iterator asCollectionsIterator() throws OMException;
}
