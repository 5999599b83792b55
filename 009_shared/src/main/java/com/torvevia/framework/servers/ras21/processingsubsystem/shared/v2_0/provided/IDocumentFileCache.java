package com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.provided;

import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.TimeSpan;

import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * The IDocumentFileCache interface is provided by the infrastructure. It allows a java document processor to retrieve, cache and release document files.
 * Each java document processor may contact this interface to cache document files using a combination of the document identifier and nLetterId and cUnitChar identifiers.
 * It is strongly advised that the last time stamp on any requested file is checked via getLatestFileTimestamp prior to attempting to use the file via getFile.
 * If some action occurred that could have possibly changed the file, pass in true in the cleanupFileIfPossible parameter.
 * As long as the file has been touched or returned to the cache, none of the file will be removed.
 * Documents will need to have requests to use the cached files in effect regulate their own use of the cache.
 * The existence of the document file and all of its support structures, temporary or permanent, will be held in cache until getFile is called with the 
 * last parameter timeSpan = 0.
 * Once timeSpan = 0 is passed, the file cache entry will be released and further getFile calls will refresh the file which will
 * create a new cache entry.
 * The document can call getFile with forceRefresh set and a timeSpan > 0 to put the file in cache and ensure that an entry is to be held by SAO.
 * The document should use the getLatestFileTimestamp methods on a regular basis to purge are not needed document-specific entries from cache.
 * 
 * Important: If getFile or getLatestFileTimestamp is called on a releaseFile version, an exception will be thrown.
 * 
 *<p>Meta data: {"version":"2.0",
 * "documentType":"xml",
 * "handler":"IDL",
 * "isAbstract":true,
 * "senderThreadUsage":"multiple",
 * "receiverThreadUsage":"multiple",
 * "locale":"server",
 * "criticality":"n/a",
 * "singularity":"singleton"
 * }</p>
 */
public interface IDocumentFileCache
{

    /**
     * <p>The FileProperties structure describes a document file, specific to each document identifier and nLetterId and cUnitChar, that is time stamped by
     * the document with the latest timestamp for getFile, getLatestFileTimestamp, touchFile and releaseFile.
     * Files For use are kept local to the Java JVM serving this document, but may be persistent between sessions.
     * Effective file management is largely the responsibility of the document.</p>
     */
    
    class FileProperties
    {
        /**
         *  Local file path
         */
        public String sLocalFilePath = "";
        
        /**
         *  Time stamp
         */
        public Date realTimestamp = new Date();

    };  // FileProperties
    
    /**
     * Gets the latest time stamp of the file, specific to whether cUnitChar is relevant or not.
     * If something happened in the document that could possibly change the document file since the timestamp received from getFile was called or the document 
     * changed the timestamp of the file directly through manipulation of the file and timestamp on disk,
     * using passing in true for the cleanupFileIfPossible parameter will ensure that the document file function that created
     * this was not active when the timestamp was received.
     * If the cleanup flag is set to true, files that have been marked as processed 
     * will be deleted from disk. Either the timestamps will have to be within the expected range of timestamps from those that were previously processed for
     * the cached file at issue or the cache will need to be refreshed via getFile to reflect more or less timestamps than expected.
     * 
     * @return The date in local time if supplied or GMT if the local time is not.
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */
    
    Date getLatestFileTimestamp( String i_sDocumentId, Locale i_userLocale ) throws PSSException;
    
    /**
     * Gets a generated file for the specified document which contains information specific to the document on the timestamp specified
     * for the document.
     * If forceRefresh is passed in, the file will not be checked on whether the date passed in is valid.
     * The infrastructure will generate a unique cache entry for the file and hold it until a getFile request is passed in with a timespan = 0;
     * Note:  If a call getFile was made with pLocalTimestamp set to the region and using the same GMT and local timestamp for the cached file regardless of
     * whether a cache entry is currently examined or being created. The pLocalTimestamp is specified to indicate to the documents that a document file should
     * reflect the time considerations the document wants to make.
     * Use the getLatestFileTimestamp to make find the meaningful local time of the file, if it is relevant.
     * 
     * @return The full document file path specific to the document and cUnitChar. Null if no file exists.
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */
    
    String getFile( String i_sDocumentId, boolean i_boolForceRefresh, TimeSpan i_pTtlTimeSpanForFile, Locale i_userLocale ) throws PSSException;

    /**
     * Touches the current file.
     * This effectively keeps the file in cache for up to the timespan remaining of all callers of getFile and updates the time stamp with the
     * current GMT time.
     * A document should touch the file after performing an intensive calculation or reading that could take longer than the initial
     * ttl specified using the getFile method.
     * Touch does not change the Local ( client facing ) time stamp.
     * 
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void touchFile( String i_sDocumentId, TimeSpan i_pTtlTimeSpanForFile, Locale i_userLocale ) throws PSSException;
    
    /**
     * A document should release a file as soon as it can.
     * This effectively takes the file out of cache for up to the remaining timespan of the initial
     * ttl specified using the getFile method.
     * Release will mark the particular file specific to the cUnitChar value to be processed, as a candidate for deletion.
     * A possible cleanup of stale files will be performed.
     * Release should therefore be specified so that the document can guarantee that the file is available when doing regular getFile calls with
     * timestamps and forceRefresh set to false.
     * If the document has forced caching/taken ownership, aSAO will delete the file as soon as previous getFiles are sufficiently old for a new entry
     * to be active.
     * Release does not necessarily guarantee that a file will be removed.
     * Only the mark for deletion may be set, but the file will be held until other getFiles timespans have expired.
     * This release is impacted by the last getFile, touch or previous release call to have occurred.
     * The last such mark will take affect.
     * 
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */

    void releaseFile( String i_sDocumentId, boolean i_boolClientTagsFile, Locale i_userLocale ) throws PSSException;
    
    /**
     * Gets a generated file for the specified document which contains information specific to the document on the timestamp specified
     * for the document and the previous refresh.
     * The infrastructure will return a file for the cache entry but will not refresh or create the file.
     * Note that a file may be deleted by something other than this document before the calling document uses such file.
     * It is up to the document to guarantee thread safety in the use of cached files.
     * 
     * @return The full document file path specific to the document. Null is empty if no file exists in cache.
     *<p>Meta data: {"handler":"IDL",
     * "criticality":"end-user"
     * }</p>
     */
    
    IDocumentFileCache.FileProperties getFileProperties( String i_sDocumentId, Locale i_userLocale ) throws PSSException;

};  // IDocumentFileCache
