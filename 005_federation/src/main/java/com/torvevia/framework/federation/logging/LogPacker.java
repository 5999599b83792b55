package com.torvevia.framework.federation.logging;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.LoggerName;
import com.torvevia.framework.federation.exception.ReplicationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Routines for the transport of log files to and from a BIAR file archive.
 */

public class LogPacker 
{
    private static final ILogger LOG = LoggerManager.getLogger(LoggerName.getName(LogPacker.class));
    
    /**
     * Log files are recognized by path suffix alone. Any returned file whose name ends in one of
     * these, such as "othermaster.log", is unpacked as a log.
     */
    public static final String TEXT_LOG_ENTRY = "master.log";
    public static final String XML_LOG_ENTRY = "master.xml";
    
    /**
     * Given a base directory and a file, build an absolute path.  An already
     * absolute file is returned unchanged.
     * 
     * @param basePath
     * @param file
     */
    public static String getAbsolutePath(final String basePath, final String file)
    {
        // A relative file is resolved against basePath. If basePath is itself relative, the result
        // is then made absolute against the working directory. An absolute file is returned
        // exactly as given, not normalized.
        String absolutePath;
        File tmpFile = new File(file);
        
        if (!tmpFile.isAbsolute())
        {
            final File tmpDir = new File(basePath);
            
            tmpFile = new File(tmpDir, file);
        
            absolutePath = tmpFile.getAbsolutePath();
        }
        else
        {
            absolutePath = file;
            
        }
        
        return absolutePath;
    }
    
    /**
     * Check for the existence and size of the specified file.  A file is
     * packable when it exists and is larger than 0 bytes.
     * 
     * @param filename
     */
    public static boolean isFilePackable(final String filename)
    {
        final File file = new File(filename);
        boolean retVal = false;
        
        if (file.exists())
        {
            // An empty file counts as not packable, the same as a missing one.
            if (file.length() > 0)
            {
                retVal = true;
            }
        }
        
        return retVal;
    }
 
    /**
     * Nested class to read the log files returned by the master and write their
     * entries to the local status log.
     */
    public static class Reader
    {
        private final String m_archivePath;

        /**
         * Pull the log files from the incoming archive.  Note that there can be more than one file
         * ready for extraction.  Leading log files are unpacked; the first non-log file is taken
         * as the archive.
         * 
         * @param retFiles
         * @param targetDirectory
         * @throws IOException
         * @throws ReplicationException
         */
        public Reader(final String[] retFiles, final String targetDirectory) throws IOException, ReplicationException
        {
            // Log files must come before the archive in retFiles. Scanning stops at the first
            // non-log file, so logs placed after it are never unpacked and later entries are
            // ignored.
            String retFile = null;
            int idx = 0;
            final StatusLog RET_LOG = StatusLog.getInstance();
            
            // Loop through files returned from remote server until a non-log
            // file (the archive) is encountered.
            while (idx < retFiles.length)
            {            
                retFile = getAbsolutePath(targetDirectory, retFiles[idx]);
                
                if (isLogFile(retFile))
                {
                    unpack(retFile, RET_LOG);
                    ++idx;
                    
                    continue;
                }
                
                break;
            }
            
            // Reaching the end means no non-log file was found, which includes an empty array.
            // With no archive to return, this is an error.
            if (idx == retFiles.length)
            {
                if (LOG.isErrorEnabled())
                {
                    LOG.error("extract: No pull archive segments returned");
                }
                
                throw new ReplicationException.Unexpected("No pull archive segments");
            }

            // An archive with no preceding logs is still accepted; this only notes it.
            if (idx == 0) {
                 LOG.info("LogPacker.Reader: No log files returned from master");
            }
            // The loop broke on the first non-log file, so retFile already holds that file's
            // absolute path.
            m_archivePath = retFile;
        }
        
        /**
         * @return Returns the archivePath.
         */
        public String getArchivePath() {
            return this.m_archivePath;
        }
        
        /**
         * Determine if the specified file is a log file.
         * 
         * @param fileName
         */
        private static boolean isLogFile(final String fileName)
        {
            boolean retVal = false;
            
            if (fileName.endsWith(TEXT_LOG_ENTRY) ||
                fileName.endsWith(XML_LOG_ENTRY))
            {
                retVal = true;
            }
            
            return retVal;
        }
        
        /**
         * Unpack a status log file.  Open the file and append its contents to the
         * local status log, as XML or as text depending on its name.
         * 
         * @param logFilePath
         * @param PULL_LOG
         * @throws IOException
         */
        private static void unpack(final String logFilePath, final StatusLog PULL_LOG) throws IOException
        {
            final FileInputStream INCOMING = new FileInputStream(logFilePath);

            try
            {
                // See if we have an XML log or a text log
                if (logFilePath.endsWith(XML_LOG_ENTRY))
                {
                    // Add to the XML log
                    PULL_LOG.appendXML(INCOMING);
                }
                else
                {
                    // Add as text
                    PULL_LOG.appendText(INCOMING);
                }
            }
            finally
            {
                INCOMING.close();
            }
        }
    }

	
}
