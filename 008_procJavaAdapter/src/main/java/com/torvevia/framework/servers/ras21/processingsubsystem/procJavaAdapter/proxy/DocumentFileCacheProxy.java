/*
 * Adapts a CORBA document file cache to the Java IDocumentFileCache interface by forwarding each
 * call to the wrapped remote object. Each method converts Java arguments into CORBA forms: a
 * Locale becomes its toString text and a TimeSpan becomes a millisecond count. Results are
 * converted back, with long timestamps becoming java.util.Date and holder out-parameters becoming
 * a FileProperties object. A key returned by getFile is the handle later passed to touchFile,
 * releaseFile and getFileProperties. CORBA PSSAdapterException failures are logged as warnings and
 * handed to ExceptionHelper.ThrowException.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.proxy;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ExceptionHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_0.common.TimeSpan;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentFileCache;
import com.crystaldecisions.thirdparty.org.omg.CORBA.LongHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

/**
 * Wraps the CORBA interface to implement the IDocumentFileCache Java interface.
 */
public class DocumentFileCacheProxy implements IDocumentFileCache
{
    /**
     * The logger's class is resolved through classForName and stored in
     * cachedDocumentFileCacheProxyClass the first time this initializer runs. That field has no
     * initializer of its own, so the value assigned here is not reset when class initialization
     * later reaches its declaration.
     */
    private static ILogger LOGGER = LoggerManager.getLogger(DocumentFileCacheProxy.cachedDocumentFileCacheProxyClass != null ? DocumentFileCacheProxy.cachedDocumentFileCacheProxyClass : (cachedDocumentFileCacheProxyClass = classForName("com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.proxy.DocumentFileCacheProxy")));

    /**
     * Remote cache object that every method delegates to; it is set only by the package-private
     * constructor, so instances are created from this package, for example by
     * ProcessingSubsystemHostProxy.getDocumentFileCache.
     */
    private com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentFileCache m_realCache = null;

    DocumentFileCacheProxy(com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentFileCache i_realCache)
    {
        m_realCache = i_realCache;
    }

    public java.util.Date getLatestFileTimestamp(String i_sFilePath, Locale i_locale) throws PSSException
    {
        long dateStamp = 0;

        try
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Requesting file timestamp for file " + i_sFilePath);
            }

            // The locale crosses the CORBA boundary as its toString text, such as en_US; a null
            // locale throws NullPointerException here, which the PSSAdapterException handler does
            // not catch.
            dateStamp = m_realCache.getLatestFileTimestamp(i_sFilePath, i_locale.toString());

            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("File timestamp is " + dateStamp);
            }
        }
        catch (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException e)
        {
            LOGGER.warn("Error retrieving file time stamp.", e);
            ExceptionHelper.ThrowException(e);
        }
        // The remote long is read as milliseconds since the epoch, so a returned 1000 becomes a
        // Date one second after the epoch.
        return (new java.util.Date(dateStamp));
    }

    // returns a key to access the file locally
    public String getFile(String i_sFilePath, boolean i_bReleaseOnProcessShutdown, TimeSpan i_expiryTimeout, Locale i_locale) throws PSSException
    {
        // Checked before any logging or remote call; the error is logged with a fresh Throwable so
        // the log shows the caller's stack, then rejected as an IllegalArgumentException rather
        // than a PSSException.
        if (null == i_expiryTimeout)
        {
            String sMessage = "i_expiryTimeout is null";
            LOGGER.error(sMessage, new Throwable());
            throw new IllegalArgumentException(sMessage);
        }

        // The CORBA call takes the expiry as a plain millisecond count, so the TimeSpan is
        // flattened here.
        long expiryTimeoutMs = i_expiryTimeout.getTotalMilliseconds();

        String res = null;
        try
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Requesting file access key for " + i_sFilePath);
            }

            // The returned string is the local access key that touchFile, releaseFile and
            // getFileProperties expect as i_sLocalFileKey; i_bReleaseOnProcessShutdown is passed
            // through unchanged.
            res = m_realCache.getFile(i_sFilePath, i_bReleaseOnProcessShutdown, expiryTimeoutMs, i_locale.toString());

            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Access key is" + res);
            }
        }
        catch (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException e)
        {
            LOGGER.warn("Unable to get file access key", e);
            ExceptionHelper.ThrowException(e);
        }

        return (res);
    }

    // update the time stamp of the file in cache
    public void touchFile(String i_sLocalFileKey, TimeSpan i_expiryTimeout, Locale i_locale) throws PSSException
    {
        // Same null guard as getFile: a missing timeout is rejected before the remote cache is
        // contacted.
        if (null == i_expiryTimeout)
        {
            String sMessage = "i_expiryTimeout is null";
            LOGGER.error(sMessage, new Throwable());
            throw new IllegalArgumentException(sMessage);
        }

        long expiryTimeoutMs = i_expiryTimeout.getTotalMilliseconds();

        try
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Touching document file cache entry " + i_sLocalFileKey);
            }

            // Passes the key obtained from getFile together with a new expiry in milliseconds, so
            // the remote cache can renew the entry's timestamp.
            m_realCache.touchFile(i_sLocalFileKey, expiryTimeoutMs, i_locale.toString());
        }
        catch (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException e)
        {
            LOGGER.warn("Unable to touch document file cache entry", e);
            ExceptionHelper.ThrowException(e);
        }
    }

    public void releaseFile(String i_sLocalFileKey, boolean i_bFail, Locale i_locale) throws PSSException
    {
        try
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Releasing file key " + i_sLocalFileKey);
            }

            // i_bFail is forwarded unchanged, and no key state is kept in this proxy, so the
            // remote cache alone decides what releasing does.
            m_realCache.releaseFile(i_sLocalFileKey, i_bFail, i_locale.toString());
        }
        catch (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException e)
        {
            LOGGER.warn("Unable to release file access key", e);
            ExceptionHelper.ThrowException(e);
        }
    }

    public IDocumentFileCache.FileProperties getFileProperties(String i_sLocalFileKey, Locale i_locale) throws PSSException
    {
        // CORBA out-parameters: the remote call fills these holders instead of returning a value,
        // and it takes the timestamp holder before the file name holder.
        StringHolder fileName = new StringHolder();
        LongHolder timeStamp = new LongHolder();
        try
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("Getting information for  file key " + i_sLocalFileKey);
            }

            m_realCache.getFileProperties(i_sLocalFileKey, i_locale.toString(), timeStamp, fileName);
        }
        catch (com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException e)
        {
            LOGGER.warn("Unable to retrieve file access key", e);
            ExceptionHelper.ThrowException(e);
        }

        // Builds the Java result from the holder values, turning the millisecond timestamp into a
        // Date the same way getLatestFileTimestamp does.
        IDocumentFileCache.FileProperties res = new IDocumentFileCache.FileProperties();
        res.sLocalFilePath = fileName.value;
        res.realTimestamp = new java.util.Date(timeStamp.value);

        return (res);
    }
    
    /**
     * Equivalent to Class.forName(), this method looks for the class and if the
     * class does not exist it throws a NoClassDefFoundError
     */ 
    static Class classForName(String className)
    {
    	try
    	{
    	   return Class.forName(className);
    	}
    	catch (ClassNotFoundException e)
    	{
    		 // Turning the checked exception into an Error lets classForName be called from the
    		 // static LOGGER initializer, which cannot throw checked exceptions.
    		 throw new NoClassDefFoundError(e.getMessage());
    	}
    }
    /**
     * Holds the Class resolved for LOGGER; it is written during static initialization by the
     * LOGGER initializer.
     */
    static Class cachedDocumentFileCacheProxyClass;
}
