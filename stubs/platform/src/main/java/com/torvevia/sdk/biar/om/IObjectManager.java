// Stand-in for the platform SDK's object manager: objects held apart from the repository (an archive's content).
package com.torvevia.sdk.biar.om;

import java.util.Collection;
import java.util.Iterator;

public interface IObjectManager
{
    int size() throws OMException;

    /** The SI_IDs of the objects held. */
    Collection<Integer> getIdSet() throws OMException;

    /** Adds new objects (IInfoObject); an SI_ID already held is an error. */
    void insertAll(Iterator objects) throws OMException;

    /** Adds or replaces objects (IInfoObject) by SI_ID. */
    void writeAll(Iterator objects) throws OMException;
}
