// Stand-in for the platform SDK's object manager: objects held apart from the repository (an archive's content).
package com.torvevia.sdk.biar.om;

import java.util.Collection;
import java.util.Iterator;

public interface IObjectManager
{
    int size() throws OMException;

    /** The SI_IDs of the objects held. */
    java.util.Set<Integer> getIdSet() throws OMException;

    /** Adds new objects (IInfoObject); an SI_ID already held is an error. */
    void insertAll(Iterator objects) throws OMException;

    /** Adds or replaces objects (IInfoObject) by SI_ID. */
    void writeAll(Iterator objects) throws OMException;

    // ---- members the replication parts use; objects read are fresh copies

    com.crystaldecisions.sdk.framework.IEnterpriseSession getEnterpriseSession();

    /** Adds the archive's objects, each with the SI_ID of the session cluster's object of its CUID, or a new one. */
    void importArchive(String archive, com.torvevia.sdk.biar.internal.ImportOptions options) throws OMException;

    /** Writes all objects held to the archive file. */
    void exportToArchive(String archive, com.torvevia.sdk.biar.internal.ExportOptions options) throws OMException;

    IManagedObjectIterator readAll() throws OMException;

    IManagedObjectIterator readAllKind(String kind) throws OMException;

    /** The object of the SI_ID, or null. */
    com.crystaldecisions.sdk.occa.infostore.IInfoObject read(int id) throws OMException;

    /** The object of the CUID, or null. */
    com.crystaldecisions.sdk.occa.infostore.IInfoObject read(String cuid) throws OMException;

    java.util.List readAllCuids(Iterator<String> cuids) throws OMException;

    /** Adds or replaces the object by SI_ID. */
    void write(com.crystaldecisions.sdk.occa.infostore.IInfoObject object) throws OMException;

    /** Replaces the objects held with the same SI_IDs. */
    void updateAll(Iterator objects) throws OMException;

    boolean delete(int id) throws OMException;

    boolean delete(String cuid) throws OMException;

    int deleteAllCuids(Iterator<String> cuids) throws OMException;

    int deleteAllIds(Iterator<Integer> ids) throws OMException;

    void clear() throws OMException;

    void dispose() throws OMException;

    /** Uploads the objects' files; the stand-in holds no files. */
    void importFiles() throws OMException;

    /** Writes the objects into the session's cluster (see ObjectManager). */
    com.crystaldecisions.sdk.occa.infostore.ICommitResult commit(com.torvevia.sdk.biar.om.internal.CommitTypeEx type, boolean atomic,
        com.crystaldecisions.sdk.occa.infostore.CommitMode mode, int level) throws OMException;
}
