package com.torvevia.framework.federation.logging;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.federation.common.LoggerName;
import com.torvevia.framework.federation.common.ReplicationStats;
import com.crystaldecisions.celib.exception.CEException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The StatusLog class manages the generation and formatting of the
 * replication log, as well as the trace logger output. It takes a
 * message to be logged from any of the importer components and writes it
 * to trace and, depending on the severity, to the text and XML
 * replication logs. One instance exists per thread.
 */
public class StatusLog
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Replication log severity levels
	///////////////////////////////////////////////////////////////////////////////////////////////
    public interface Severity
    {
        /**
         * checkThreshold sends an entry to the replication logs when its value is greater than
         * DEBUG, unless debug logging is on. DEBUG must stay the lowest value, and any new level
         * must be above it.
         */
        public static final int DEBUG = -1     ;   // Replication log DEBUG level logs
        public static final int INFO = 0      ;    // Replication log INFO level logs
        public static final int WARN = 1       ;   // Replication log WARN level logs
        public static final int ERROR = 2      ;   // Replication log ERROR level logs
    }

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Logger Info
	///////////////////////////////////////////////////////////////////////////////////////////////
    private static final ILogger LOG = LoggerManager.getLogger(LoggerName.getName(StatusLog.class));
    private static final int BUFFER_SIZE = 1024;
    private static final String CHARSET_NAME = "UTF-8";

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Replication log option to allow debug level messages
	///////////////////////////////////////////////////////////////////////////////////////////////
    private static final String PROPKEY_LOGDEBUG = "bobj.federation.logDebug";    
	/**
	 * Read once when the class loads, so changing the system property later has no effect.
	 * Boolean.valueOf is true only for "true", ignoring case; a missing property counts as false.
	 */
	private static boolean s_logDebug;

	///////////////////////////////////////////////////////////////////////////////////////////////
	// My Members 
	///////////////////////////////////////////////////////////////////////////////////////////////
	private SimpleDateFormat m_dateFormatter;
	private Locale m_locale; 

	private OutputStream m_textOutput;
	private OutputStream m_xmlOutput;

	private IPluginMgr m_pluginMgr;

	///////////////////////////////////////////////////////////////////////////////////////////////
	// static initializer
	///////////////////////////////////////////////////////////////////////////////////////////////
	static
	{
		String logDebugProp = System.getProperty(PROPKEY_LOGDEBUG, "false");
		s_logDebug = Boolean.valueOf(logDebugProp).booleanValue();
	}

	////////////////////////////////////////////////////////////////////
	// Standard for UTC times
	////////////////////////////////////////////////////////////////////
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * The pattern ends in a literal 'Z'. That is accurate only because the formatter is set to
     * this zone in the constructor.
     */
    private static final TimeZone GMT_TIMEZONE = TimeZone.getTimeZone("GMT");

	/**
	 * One StatusLog per thread. Its streams, locale and plugin manager are per-thread state, so a
	 * log file set on one thread never receives entries from another. The SimpleDateFormat is also
	 * not shared, since that class is not thread-safe.
	 */
	private static ThreadLocal s_instance = new ThreadLocal();


	////////////////////////////////////////////////////////////////////
	/**
	 * getInstance
	 *
	 * This will get the thread local instance of this object.  This
	 * method is guaranteed to never return null.
	 */
	public static StatusLog getInstance()
	{
		// The raw ThreadLocal needs the cast. Only StatusLog instances are ever stored here.
		StatusLog instance = (StatusLog) s_instance.get();

		if (instance == null)
		{
			// The first call on a thread creates an uninitialized instance: VM default locale, no
			// streams, no plugin manager. Until initialize and the set*File methods are called,
			// entries go to trace only.
			instance = new StatusLog();
			s_instance.set(instance);
		}

		return instance;
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * constructor
	 */
	private StatusLog()
	{
		m_dateFormatter = new SimpleDateFormat(DATE_FORMAT); 
		// Without this the formatter uses the VM zone, and every timestamp would carry a wrong 'Z'
		// suffix.
		m_dateFormatter.setTimeZone(GMT_TIMEZONE);

		// This stays the locale for messages and XML labels if initialize is never called or
		// cannot get a locale from the session.
		m_locale = Locale.getDefault();

		m_textOutput = null;
		m_xmlOutput = null;

		m_pluginMgr = null;
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * initialize
	 */
	public void initialize(IEnterpriseSession session, boolean usePresetLocale)
		throws SDKException
	{
		// The locale is set before the plugin manager. If getPluginManager throws, the locale has
		// already changed but m_pluginMgr stays null, and object types fall back to the specific
		// kind.
		initializeLocale(session, usePresetLocale);
		m_pluginMgr = session.getPluginManager();
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * initializeLocale
	 */
	private void initializeLocale(IEnterpriseSession session, boolean usePresetLocale)
	{
		if (usePresetLocale)
		{
			// Attempt to initialize from the Locale which has been preset on the session
			try
			{
				m_locale = session.getLocale();
			}
			catch (SDKException e)
			{
				// Nothing to do, leave as VM default
				if (LOG.isErrorEnabled())
				{
					LOG.error("initializeLocale: Locale was not set, using VM default", e);
				}
			}
		}
		else
		{
			// Attempt to initialize from the user info locale
			try
			{
				IUserInfo userInfo = session.getUserInfo();
				// A null user info or user locale keeps the current locale instead of clearing it.
				if (userInfo != null)
				{
					Locale locale = userInfo.getLocale();
					if (locale != null)
					{
						m_locale = locale;
					}
				}
			}
			catch (SDKException e)
			{
				// Nothing to do, leave as VM default (normal)
			}
		}
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * getLocale
	 */
	public Locale getLocale()
	{
		return m_locale;
	}


	////////////////////////////////////////////////////////////////////
	/*
	 * setTextLogFile
	 *
	 * Sets the name of the text replication log file to be used to
	 * track the progress and errors of the import process. If this is
	 * not set, then nothing will be written by the StatusLog class methods.
	 */
	public void setTextLogFile(String logFilePath) throws IOException
	{
		// FileOutputStream creates or truncates the file. If the path cannot be opened, it throws
		// before the setter runs, so the current stream is kept.
		setTextOutputStream(new FileOutputStream(logFilePath));
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * setXMLLogFile
	 *
	 * Sets the name of the XML replication log file to be used to
	 * track the progress and errors of the import process. If this is
	 * not set, then nothing will be written by the StatusLog class methods.
	 */
	public void setXMLLogFile(String logFilePath) throws IOException
	{
		setXMLOutputStream(new FileOutputStream(logFilePath));
	}
	
	
	////////////////////////////////////////////////////////////////////
	/**
	 * setTextOutputStream
	 */
	public void setTextOutputStream(OutputStream outStream)
	{
		// Only the reference is replaced. A stream set earlier is not closed here, so call
		// closeText first if it should be.
		m_textOutput = outStream;
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * setXMLOutputStream
	 */
	public void setXMLOutputStream(OutputStream outStream)
	{
		m_xmlOutput = outStream;
	}
	

	////////////////////////////////////////////////////////////////////
	public boolean closeText()
	{
		if (m_textOutput != null)
		{
			try
			{
				m_textOutput.close();
				// The stream is cleared only after a successful close. After a failed close it
				// stays set, and later entries still try to write to it.
				m_textOutput = null;
				return true;
			}
			catch (IOException e)
			{
				LOG.error("Could not save contents of replication log: " + e);
				// FUTURE_TO_REFINE - When localized, add the exception text to this string
			}
		}

		// No reason to fail here... we will try to go ahead even if the log couldn't be closed
		return false;
	}


	////////////////////////////////////////////////////////////////////
	public boolean closeXML()
	{
		if (m_xmlOutput != null)
		{
			try
			{
				m_xmlOutput.close();
				m_xmlOutput = null;
				return true;
			}
			catch (IOException e)
			{
				LOG.error("Could not save contents of replication log: " + e);
				// FUTURE_TO_REFINE - When localized, add the exception text to this string
			}
		}

		// No reason to fail here... we will try to go ahead even if the log couldn't be closed
		return false;
	}


	////////////////////////////////////////////////////////////////////
	public void writeXMLHeader()
	{
		// If there is an output stream, write the log header
		if (m_xmlOutput != null)
		{
			// The header opens the root and Entries elements and leaves them open. It must be
			// written before any entry, and writeXMLFooter must be written last to close them.
			writeXML(XMLHelper.getHeader(m_locale));
		}
	}


	////////////////////////////////////////////////////////////////////
	public void writeXMLFooter(ReplicationStats stats)
	{
		// If there is an output stream, write the log footer
		if (m_xmlOutput != null)
		{
			// The footer closes Entries and then the root. Entries written after it would fall
			// outside the root element.
			writeXML(XMLHelper.getFooter(stats));
		}
	}

	////////////////////////////////////////////////////////////////////
	private void writeXML(String s)
	{
		try
		{
			// Encoded with CHARSET_NAME so the bytes match the encoding named in the header
			// declaration. Write errors go to trace only and never reach the caller, so a failing
			// log does not stop replication.
			m_xmlOutput.write(s.getBytes(CHARSET_NAME));
		}
		catch (IOException e)
		{
			// Log the error to trace only
			// FUTURE_TO_REFINE - When localized, add the exception text to this string
			LOG.error("writeXML: error", e);
		}
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * log
	 *
	 * This methods makes enties into the trace logger and
	 * the replication logs.  All logs go to the trace logger, but
	 * debug messages may not be included in the replication logs.
	 */
	private void log(StatusEntry se)
	{
		// The message should always get logged to trace
		String textMsg = se.formatAsText(this);
		// Every entry reaches trace, including DEBUG, whatever the threshold or the state of the
		// streams.
		traceLog(textMsg, se.m_sev);

		// If the log level passes the replication log threshold,
		// then add the message to the replication logs
		if (checkThreshold(se))
		{
			// If there is an output stream, write the text entry
			if (m_textOutput != null)
			{
				try
				{
					// The line break is added only for the file copy; the trace copy has none.
					textMsg = textMsg + "\r\n";
					m_textOutput.write(textMsg.getBytes(CHARSET_NAME));
				}
				catch (IOException e)
				{
					// Log the error to trace only
					// FUTURE_TO_REFINE - When localized, add the exception text to this string
					LOG.error("log: error while logging", e);
				}
			}

			// If there is an output stream, write the xml entry
			if (m_xmlOutput != null)
			{
				// If checkThreshold passes, the text and XML logs get the same entries, so each
				// stream is written independently.
				writeXML(se.formatAsXML(this));
			}
		}
	}


	//------------------------------------------------------------------
	private boolean checkThreshold(StatusEntry se)
	{
		// Either the property is set to write all levels of logs, OR
		// The level is greater than DEBUG
		return (s_logDebug || se.m_sev > Severity.DEBUG);
	}


	////////////////////////////////////////////////////////////////////
	/**
	* logMessage
	*
	* This is the actual function that writes the appropriate files and
	* messages to trace.  The other overloads are only for finding text
	* resources.
	*
	* Objects without identification info (those created purely in memory
	* and not committed to the IS yet) may have null for their cuid, name,
	* type.
	**/
	private void logMessage(int sev, String objCuid, String objName, String objSpecificKind, String msg)
	{
		// Convert the specific kind into the plugin name (localized)
		String objType = getLocalizedObjectType(objSpecificKind);

		// The timestamp is taken when the message is logged, not when the object was processed.
		StatusEntry se = new StatusEntry(getTimestamp(), sev, objCuid, objName, objType, msg);
		log(se);
	}


	//------------------------------------------------------------------
	/**
	 * getLocalizedObjectType
	 *
	 * The job here is to get the plugin name for the given object
	 * kind, localized to the correct locale for the replication log.
	 */
	private String getLocalizedObjectType(String objSpecificKind)
	{
		if (m_pluginMgr != null)
		{
			try
			{
				// The plugin name is localized with the same locale as the messages, so one log
				// stays in one language.
				IPluginInfo pluginInfo = m_pluginMgr.getPluginInfo(objSpecificKind);
				return pluginInfo.getName(getLocale());
			}
			catch (SDKException e)
			{
				if (LOG.isErrorEnabled())
				{
					LOG.error("getLocalizedObjectType: Unexpected error from getPluginInfo, using SI_SPECIFIC_KIND instead of localized plugin name", e);
				}

				// On failure the raw specific kind is logged as the type, so the entry still names
				// the object kind.
				return objSpecificKind;
			}
		}
		else
		{
			if (LOG.isErrorEnabled())
			{
				LOG.error("getLocalizedObjectType: Plugin manager not initialized, using SI_SPECIFIC_KIND instead of localized plugin name");
			}

			// Go with best effort representation of the object type
			return objSpecificKind;
		}
	}


	//------------------------------------------------------------------
	/**
	* logMessage
	*
	* This is a convenience overload for writing log info given an IInfoObject.
	**/
	public void logMessage(int sev, IInfoObject obj, String msg)
	{
		//if no object passed in, log "UNKNOWN" as CUID, name, and type
		if (obj == null)
		{
			// A null object still produces an object entry, with UNKNOWN as CUID, name and type.
			// That keeps the three object fields in the XML.
			String unknown = FederationResourceBundle.getString("OBJ_UNKNOWN",getLocale());
			StatusEntry se = new StatusEntry(getTimestamp(), sev, unknown, unknown, unknown, msg);
			log(se);
			return;
		}

		//get the CUID -- give up if we can't get it
		String cuid=null;
		try
		{
			cuid = obj.getCUID();
		}
		catch (SDKException e)
		{
			//log UNKNOWN as CUID
			cuid = FederationResourceBundle.getString("OBJ_UNKNOWN",getLocale());
			LOG.warn("logMessage: Failed to get object CUID", e);
		}

		//get the specific kind -- give up if we can't get it
		String specificKind = null;
		try
		{
			// Each lookup fails on its own: a failed CUID lookup still leaves the specific kind to
			// be tried.
			specificKind = obj.getSpecificKind();
		}
		catch (SDKException e)
		{
			//log UNKNOWN as type
			specificKind = FederationResourceBundle.getString("OBJ_UNKNOWN",getLocale());
			LOG.warn("logMessage: Failed to get object specific kind", e);
		}

		//log whatever we have - everything will be valid except for possible UNKNOWN's
		logMessage(sev, cuid, obj.getTitle(), specificKind, msg);
	}


	//------------------------------------------------------------------
	/**
	* logMessage
	*
	* This convenience overload for writing log info when there is
	* no object associated with the given severity.
	**/
	private void logMessage(int sev, String msg)
	{
		// With no object, all three object fields are null, so this becomes a process entry in
		// XML. In the text log it has only level, time and message.
		StatusEntry se = new StatusEntry(getTimestamp(), sev, msg);
		log(se);
	}


	////////////////////////////////////////////////////////////////////
	/**
	* log
	*
	* These methods are the external methods to be used for making entries in the text and XML log.
	**/
	public void log(int sev, String objCuid, String objName, String objSpecificKind, String id)
	{
		// These public overloads take a resource ID, not message text. The text is looked up in
		// the current locale, so it depends on initialize having run first.
		logMessage(sev, objCuid, objName, objSpecificKind, FederationResourceBundle.getString(id,m_locale));
	}

	public void log(int sev, String objCuid, String objName, String objSpecificKind, String id, String[] substitutionStrings)
	{
		logMessage(sev, objCuid, objName, objSpecificKind, FederationResourceBundle.getString(id,m_locale,substitutionStrings));
	}

	public void log(int sev, IInfoObject obj, String id)
	{
		logMessage(sev,obj,FederationResourceBundle.getString(id,m_locale));
	}


	public void log(int sev, String id)
	{
		logMessage(sev,FederationResourceBundle.getString(id,m_locale));
	}


	public void log(int sev, String id, String[] substitutionStrings)
	{
		logMessage(sev,FederationResourceBundle.getString(id,m_locale,substitutionStrings));
	}


	public void log(int sev, IInfoObject obj, String id, String[] substitutionStrings)
	{
		logMessage(sev,obj,FederationResourceBundle.getString(id,m_locale,substitutionStrings));
	}



	public void log(int sev, String id, String substitutionString)
	{
		logMessage(sev,FederationResourceBundle.getString(id,m_locale, substitutionString));
	}


	public void log(int sev, IInfoObject obj, CEException e)
	{
		// The exception's detail message is used as-is, already localized with m_locale, without a
		// resource lookup.
		logMessage(sev, obj, e.getDetailMessage(m_locale));
	}

	public void log(int sev, CEException e)
	{
		logMessage(sev, e.getDetailMessage(m_locale));
	}


	//------------------------------------------------------------------
	/**
	 * appendText
	 *
	 * This allows additional text to be appended to the text replication
	 * log from an external stream.
	 */
	public void appendText(InputStream inStream) throws IOException 
	{
		if (m_textOutput != null)
		{
			// Without a text stream the input is not read at all, and the caller still owns it.
			append(inStream, m_textOutput);
		}
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * appendXML
	 *
	 * This allows additional text to be appended to the XML replication
	 * log from an external stream.
	 */
	public void appendXML(InputStream inStream) throws IOException 
	{
		if (m_xmlOutput != null)
		{
			// Bytes are copied raw, with no escaping. The content must already be valid inside the
			// open Entries element.
			append(inStream, m_xmlOutput);
		}
	}


	////////////////////////////////////////////////////////////////////
	/**
	 * append
	 *
	 * Given an input and output stream, read in data from the input stream
	 * and write it to the output stream. Note that all input data
	 * found will be written to the output stream; the function makes 
	 * no checks for an error found. Also, this function is a convenience
	 * method and does not close either stream.
	 */
	private static void append(InputStream input, OutputStream output) throws IOException
	{
		byte[] buf = new byte[BUFFER_SIZE];
		int nRead = -1;
		// read returns -1 only at end of stream. A return of 0 just loops again.
		while ((nRead = input.read(buf)) != -1)
		{
			// Only nRead bytes are written, because a read can fill part of the buffer. For
			// example, 1500 bytes arrive as 1024 and then 476.
			output.write(buf, 0, nRead);
		}
	}


	////////////////////////////////////////////////////////////////////
	private static Date getTimestamp()
	{
		return new Date(System.currentTimeMillis());
	}


	////////////////////////////////////////////////////////////////////
	private String formatTimestamp(Date ts)
	{
		// Safe without locking only because each thread has its own instance and so its own
		// formatter.
		return m_dateFormatter.format(ts);
	}


	////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////
	/**
	 * class StatusEntry
	 *
	 * This is a private class to represent the information of a single
	 * log entry, formatted as text for trace and the text log, or as
	 * XML for the XML log.
	 */
	private static class StatusEntry
	{
		StatusEntry(Date ts, int sev, String cuid, String name, String type, String msg)
		{
			m_ts = ts;
			m_sev = sev;
			m_cuid = cuid;
			m_name = name;
			m_type = type;
			m_msg = msg;
		}

		//------------------------------------------------------------------
		StatusEntry(Date ts, int sev, String msg)
		{
			this(ts, sev, null, null, null, msg);
		}

		//------------------------------------------------------------------
		String getSeverityString()
		{
			// A value outside the four levels gives an empty level string. Its entry still passes
			// the threshold and is written with a blank level.
			String s = "";
			switch(m_sev)
			{
				case Severity.DEBUG:
					s = "DEBUG";
					break;
				case Severity.INFO:
					s = "INFO";
					break;
				case Severity.WARN:
					s = "WARN";
					break;
				case Severity.ERROR:
					s = "ERROR";
					break;
			}

			return s;
		}

		//------------------------------------------------------------------
		private String formatAsText(StatusLog parent)
		{
			StringBuffer buf = new StringBuffer();
		
			// severity, timestamp
			buf.append(getSeverityString());
			// The text line is level, time and message, each separated by two spaces, for example
			// "WARN  <time>  <message>  <cuid>  <name>  <type>".
			buf.append(TEXT_SEPARATOR);
			buf.append(parent.formatTimestamp(m_ts));

			// message
			buf.append(TEXT_SEPARATOR);
			buf.append(m_msg);
		
			// object CUID, name, type
			if (m_cuid != null)
			{
				// Null object fields are left out, not written as empty. So the position of a
				// field on the line does not always mean the same field.
				buf.append(TEXT_SEPARATOR);
				buf.append(m_cuid);
			}
			if (m_name != null)
			{
				buf.append(TEXT_SEPARATOR);
				buf.append(m_name);
			}
			if (m_type != null)
			{
				buf.append(TEXT_SEPARATOR);
				buf.append(m_type);
			}

			return buf.toString();
		}

		//------------------------------------------------------------------
		private String formatAsXML(StatusLog parent)
		{
			// An entry counts as an object entry if any one of CUID, name or type is set.
			boolean isObjectEntry = !(m_cuid == null && m_name == null && m_type == null); 
			// The xsi:type attribute is added to the start tag only. The end tag uses plain
			// ELEM_ENTRY, because a closing tag cannot carry attributes.
			String startTag = XMLHelper.ELEM_ENTRY;
			if (isObjectEntry)
			{
				startTag += XMLHelper.ATTR_TYPE_OBJECTENTRY;
			}
			else
			{
				startTag += XMLHelper.ATTR_TYPE_NORMALENTRY;
			}

			// In an object entry, missing fields become empty strings, so all three object
			// elements are always present.
			String cuid = m_cuid;
			if (isObjectEntry && cuid == null)
			{
				cuid = "";
			}
			String name = m_name;
			if (isObjectEntry && name == null)
			{
				name = "";
			}
			String type = m_type;
			if (isObjectEntry && type == null)
			{
				type = "";
			}

			StringBuffer buf = new StringBuffer();
			XMLHelper.startElem(buf, startTag);

			// common fields
			XMLHelper.writeElem(buf, XMLHelper.ELEM_ENTRY_LEVEL, getSeverityString());
			XMLHelper.writeElem(buf, XMLHelper.ELEM_ENTRY_TIME, parent.formatTimestamp(m_ts));

			// object fields
			if (isObjectEntry)
			{
				XMLHelper.writeElem(buf, XMLHelper.ELEM_ENTRY_OBJECTCUID, cuid);
				XMLHelper.writeElem(buf, XMLHelper.ELEM_ENTRY_OBJECTNAME, name);
				XMLHelper.writeElem(buf, XMLHelper.ELEM_ENTRY_OBJECTTYPE, type);
			}

			// message
			XMLHelper.writeElem(buf, XMLHelper.ELEM_ENTRY_MESSAGE, m_msg);
			
			// end entry element
			XMLHelper.endElem(buf, XMLHelper.ELEM_ENTRY);

			return buf.toString();
		}

		final Date m_ts;
		final int m_sev;
		final String m_cuid;
		final String m_name;
		final String m_type;
		final String m_msg;

		/**
		 * Two spaces separate the text fields; message text may itself contain single spaces.
		 */
		private static final String FIELD_DELIMITER = "  ";
		private static final String TEXT_SEPARATOR = FIELD_DELIMITER;
	}


	//------------------------------------------------------------------
	/*
	* Write out the information into the trace logger.  Everything
	* that goes to the replication log also goes to trace.  DEBUG
	* messages are traced at INFO level and are only included in the
	* replication log if the debug property is set.
	*/
	private void traceLog(String formattedMessage, int sev)
	{
		// A value outside the four levels matches no case and is not traced at all.
		switch(sev)
		{
			case Severity.INFO:
			// DEBUG has no trace level of its own; it is traced at INFO.
			case Severity.DEBUG:
			    LOG.info(formattedMessage);
			    break;
			case Severity.WARN:
			    LOG.warn(formattedMessage);
			    break;
			case Severity.ERROR:
			    LOG.error(formattedMessage);
			    break;
        }
	}

	////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////
	/**
	* class XMLHelper
	* 
	* This is a helper class used to generate the xml format 
	* version of the replication log. This is not intended to be an
	* xml API and is not publicly exported.
	* 
	* The header carries localized label strings so that the log can be
	* presented in the user's language.
	*/
	private static class XMLHelper
	{
		//local names
		private static String STD_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
		private static String STD_NAMESPACE_ABBREV = "xsi";
		private static String LOG_NAMESPACE = "http://enterprise.torvevia.com/replicationLog";
		private static String LOG_NAMESPACE_ABBREV = "rl";

		/**
		 * Every element name carries the rl: prefix, which is bound to LOG_NAMESPACE on the root
		 * element.
		 */
		private static String ELEM_PREFIX = LOG_NAMESPACE_ABBREV + ":";

		private static String ELEM_LOG = ELEM_PREFIX + "ReplicationLog";
		private static String ELEM_ENTRIES = ELEM_PREFIX + "Entries";
		private static String ELEM_ENTRY = ELEM_PREFIX + "Entry";
		private static String TYPE_NORMALENTRY = ELEM_PREFIX + "ProcessEntry";
		private static String TYPE_OBJECTENTRY = ELEM_PREFIX + "ObjectEntry";
		/**
		 * The leading space lets the attribute be added straight after the element name, giving
		 * <rl:Entry xsi:type="rl:ProcessEntry">.
		 */
		private static String ATTR_TYPE_NORMALENTRY = " " + STD_NAMESPACE_ABBREV + ":type=\"" + TYPE_NORMALENTRY + "\"";
		private static String ATTR_TYPE_OBJECTENTRY = " " + STD_NAMESPACE_ABBREV + ":type=\"" + TYPE_OBJECTENTRY + "\"";

		private static String ELEM_ENTRY_LEVEL = ELEM_PREFIX + "Level";
		private static String ELEM_ENTRY_TIME = ELEM_PREFIX + "Time";
		private static String ELEM_ENTRY_OBJECTCUID = ELEM_PREFIX + "ObjectCUID";
		private static String ELEM_ENTRY_OBJECTNAME = ELEM_PREFIX + "ObjectName";
		private static String ELEM_ENTRY_OBJECTTYPE = ELEM_PREFIX + "ObjectType";
		private static String ELEM_ENTRY_MESSAGE = ELEM_PREFIX + "Message";

		/**
		 * Same name as ELEM_STRINGS_MASTERSITE. The two are told apart by parent: summary values
		 * sit under the root, labels under Strings.
		 */
		private static String ELEM_SUMMARY_MASTERSITE = ELEM_PREFIX + "OriginSite";
		private static String ELEM_SUMMARY_SLAVESITE = ELEM_PREFIX + "DestinationSite";
		private static String ELEM_SUMMARY_MASTERCOMMITCOUNT = ELEM_PREFIX + "OriginCommitCount";
		private static String ELEM_SUMMARY_MASTERERRORCOUNT = ELEM_PREFIX + "OriginErrorCount";
		private static String ELEM_SUMMARY_SLAVECOMMITCOUNT = ELEM_PREFIX + "DestinationCommitCount";
		private static String ELEM_SUMMARY_SLAVEERRORCOUNT = ELEM_PREFIX + "DestinationErrorCount";

		private static String ELEM_STRINGS = ELEM_PREFIX + "Strings";
		private static String ELEM_STRINGS_TITLE = ELEM_PREFIX + "Title";
		private static String ELEM_STRINGS_SUMMARY = ELEM_PREFIX + "Summary";
		/**
		 * Same name as ELEM_ENTRIES. This one holds the localized label inside Strings; the other
		 * wraps all entries.
		 */
		private static String ELEM_STRINGS_ENTRIES = ELEM_PREFIX + "Entries";
		private static String ELEM_STRINGS_MASTERSITE = ELEM_PREFIX + "OriginSite";
		private static String ELEM_STRINGS_SLAVESITE = ELEM_PREFIX + "DestinationSite";
		private static String ELEM_STRINGS_COMMITCOUNT = ELEM_PREFIX + "CommitCount";
		private static String ELEM_STRINGS_ERRORCOUNT = ELEM_PREFIX + "ErrorCount";
		private static String ELEM_STRINGS_BACKTOTOP = ELEM_PREFIX + "BackToTop";
		private static String ELEM_STRINGS_OBJECTNAME = ELEM_PREFIX + "ObjectName";
		private static String ELEM_STRINGS_OBJECTCUID = ELEM_PREFIX + "ObjectCUID";
		private static String ELEM_STRINGS_OBJECTTYPE = ELEM_PREFIX + "ObjectType";
		private static String ELEM_STRINGS_LEVEL = ELEM_PREFIX + "Level";
		private static String ELEM_STRINGS_TIME = ELEM_PREFIX + "Time";
		private static String ELEM_STRINGS_MESSAGE = ELEM_PREFIX + "Message";
		private static String ELEM_STRINGS_DEBUG = ELEM_PREFIX + "Debug";
		private static String ELEM_STRINGS_INFO = ELEM_PREFIX + "Info";
		private static String ELEM_STRINGS_WARN = ELEM_PREFIX + "Warn";
		private static String ELEM_STRINGS_ERROR = ELEM_PREFIX + "Error";

		//------------------------------------------------------------------
		/**
		* writeElem
		*
		* Append an element to the given buffer with the given local name
		* and the given text value.
		*/
		static void writeElem(StringBuffer buf, String elemName, String value)
		{
			startElem(buf, elemName);
			appendEscapedValue(buf, value);

			endElem(buf, elemName);
		}

		//------------------------------------------------------------------
		/**
		* startElem, endElem
		*
		* These methods simply format an xml element without a text value.
		*/
		static void startElem(StringBuffer buf, String elemName)
		{
			buf.append('<');
			buf.append(elemName);
			buf.append('>');
		}

		//------------------------------------------------------------------
		static void endElem(StringBuffer buf, String elemName)
		{
			buf.append("</");	
			buf.append(elemName);
			buf.append('>');
		}

		//------------------------------------------------------------------
		/**
		* getHeader
		* 
		* return the header text (xml declaration, root, strings, start of entries)
		* 
		* FUTURE_TO_REFINE - need to add xsd schema
		* 
		*/
		static String getHeader(Locale locale)
		{
			// The declaration names CHARSET_NAME, so it must stay in step with the encoding that
			// writeXML and log use for the bytes.
			StringBuffer buf = new StringBuffer();

			//xml declaration
			buf.append("<?xml version=\"1.1\" " + "encoding=\"").append(CHARSET_NAME).append("\"?>\n");
			buf.append("<!-- generated by Business Objects Enterprise -->\n");

			//root element
			buf.append('<').append(ELEM_LOG);
			// Both namespaces are declared on the root so that the rl: elements and the xsi:type
			// attributes resolve.
			buf.append(" xmlns:").append(STD_NAMESPACE_ABBREV).append("=\"").append(STD_NAMESPACE).append('"');
			buf.append(" xmlns:").append(LOG_NAMESPACE_ABBREV).append("=\"").append(LOG_NAMESPACE).append('"');
			buf.append(">\n");

			//strings element
			startElem(buf, ELEM_STRINGS);
			// The labels are looked up in the locale given at header time. Changing the locale
			// later does not relabel an existing log.
			writeStringElem(buf, ELEM_STRINGS_TITLE, "LOG_TITLE", locale);
			writeStringElem(buf, ELEM_STRINGS_SUMMARY, "LOG_SUMMARY", locale);
			writeStringElem(buf, ELEM_STRINGS_ENTRIES, "LOG_ENTRIES", locale);
			writeStringElem(buf, ELEM_STRINGS_MASTERSITE, "LOG_ORIGIN_SITE", locale);
			writeStringElem(buf, ELEM_STRINGS_SLAVESITE, "LOG_DESTINATION_SITE", locale);
			writeStringElem(buf, ELEM_STRINGS_COMMITCOUNT, "LOG_COMMIT_COUNT", locale);
			writeStringElem(buf, ELEM_STRINGS_ERRORCOUNT, "LOG_ERROR_COUNT", locale);
			writeStringElem(buf, ELEM_STRINGS_BACKTOTOP, "LOG_BACK_TO_TOP", locale);

			//labels for the entry fields and severity levels
			writeStringElem(buf, ELEM_STRINGS_OBJECTNAME, "LOG_ENTRY_OBJECT_NAME", locale);
			writeStringElem(buf, ELEM_STRINGS_OBJECTTYPE, "LOG_ENTRY_OBJECT_TYPE", locale);
			writeStringElem(buf, ELEM_STRINGS_OBJECTCUID, "LOG_ENTRY_OBJECT_CUID", locale);
			writeStringElem(buf, ELEM_STRINGS_LEVEL, "LOG_ENTRY_LEVEL", locale);
			writeStringElem(buf, ELEM_STRINGS_TIME, "LOG_ENTRY_TIMESTAMP", locale);
			writeStringElem(buf, ELEM_STRINGS_MESSAGE, "LOG_ENTRY_MESSAGE", locale);
			writeStringElem(buf, ELEM_STRINGS_DEBUG, "LOG_LEVEL_DEBUG", locale);
			writeStringElem(buf, ELEM_STRINGS_INFO, "LOG_LEVEL_INFO", locale);
			writeStringElem(buf, ELEM_STRINGS_WARN, "LOG_LEVEL_WARN", locale);
			writeStringElem(buf, ELEM_STRINGS_ERROR, "LOG_LEVEL_ERROR", locale);

			endElem(buf, ELEM_STRINGS);

			//entries element
			startElem(buf, ELEM_ENTRIES);

			return buf.toString();
		}



		//------------------------------------------------------------------
		private static void writeStringElem(StringBuffer buf, String elemName, String resourceID, Locale locale)
		{
			//get the string
			String value = FederationResourceBundle.getString(resourceID,locale);

			writeElem(buf,elemName,value);
		}


		//------------------------------------------------------------------
		/**
		* getFooter
		* 
		* return the footer text (end entries, summary info, end root)
		*/
		static String getFooter(ReplicationStats stats)
		{
			StringBuffer buf = new StringBuffer();

			//end entries element
			endElem(buf, ELEM_ENTRIES);

			//summary
			writeElem(buf, ELEM_SUMMARY_MASTERSITE , stats.getMasterSiteName());
			// The summary follows the closed Entries element, directly under the root.
			writeElem(buf, ELEM_SUMMARY_SLAVESITE  , stats.getSlaveSiteName());
			// Counts are written in decimal; for example, 7 becomes "7".
			writeElem(buf, ELEM_SUMMARY_MASTERCOMMITCOUNT  , Integer.toString(stats.getNumMasterCommits()));
			writeElem(buf, ELEM_SUMMARY_MASTERERRORCOUNT  , Integer.toString(stats.getNumMasterErrors()));
			writeElem(buf, ELEM_SUMMARY_SLAVECOMMITCOUNT  , Integer.toString(stats.getNumSlaveCommits()));
			writeElem(buf, ELEM_SUMMARY_SLAVEERRORCOUNT  , Integer.toString(stats.getNumSlaveErrors()));

			//end root elem
			endElem(buf, ELEM_LOG);

			return buf.toString();
		}



		//------------------------------------------------------------------
		/*
		 * Append the given value to the buffer with xml-required escapes.
		 * Control characters not allowed in XML 1.0 and valid surrogate
		 * pairs are written as numeric character references; unpaired
		 * surrogates are logged and dropped.
		 */
		private static void appendEscapedValue(StringBuffer buf, String value)
		{
			// step through the values to handle escapes, or characters that are not normally displayable
			for (int i=0; i<value.length(); ++i)
			{
				// The value is scanned one UTF-16 char at a time, so a supplementary character
				// arrives as two chars and is handled in the surrogate branches.
				char c = value.charAt(i);
				if (c == '&')
				{
					// This must run before any other output, or the ampersand of an escape added
					// later would itself be escaped.
					buf.append("&amp;");
				}
				else if (c == '<')
				{
					buf.append("&lt;");
				}
				else if (c == '>')
				{
					buf.append("&gt;");
				}
				else if (c == '"')
				{
					// The single quote is not escaped. Values are only written as element content,
					// never inside attributes.
					buf.append("&quot;");
				}
				else if (isInvalidForXML1_0(c))
				{
					// if the character is invalid, write it as a numeric character reference
					appendEscapedCodePoint(buf, c);
				}

				// handle the special case for surrogate pairs.
				// the convention is that
				// 1. low surrogates are invalid by themselves.
				// 2. high surrogates are invalid by themselves.
				// 3. a low surrogate followed by a high surrogate is invalid
				// 4. a high surrogate followed by a low surrogate is valid

				else if (isHighSurrogate(c))
				{
					// A high surrogate in the last position has no partner, so it is dropped.
					if (i == value.length()-1)
					{
						// odd boundary condition... can't tell because there character isn't there...
						LOG.error("appendEscapedValue: found high surrogate 0x"+Integer.toHexString(c)+" at end of string '"+value+"', skipping");
					}
					else
					{
						// check the next one
						char d = value.charAt(++i);

						// check to see if its a pair
						if (isLowSurrogate(d))
						{
							// A valid pair is written as one decimal reference, for example D83D
							// DE00 becomes &#128512;.
							int u = toCodePoint(c, d);
							appendEscapedCodePoint(buf, u);
						}
						else
						{
							// invalid char... just drop it.
							--i;
							// Because i was stepped back, the next pass handles d as an ordinary
							// character. Only the lone high surrogate is dropped.
							LOG.error("appendEscapedValue: found high surrogate 0x"+Integer.toHexString(c)+" by itself in string '"+value+"', skipping");
						}
					}
				}
				else if (isLowSurrogate(c))
				{
					// invalid char... just don't append it.
					LOG.error("appendEscapedValue: found low surrogate 0x"+Integer.toHexString(c)+" by itself in string '"+value+"', skipping");
				}

				// everything is ok... just add it
				else
				{
					buf.append(c);
				}
			}
		}

		//------------------------------------------------------------------
		/*
		 * Append the given code point as an escaped character to the end
		 * of the given StringBuffer
		 */
		private static void appendEscapedCodePoint(StringBuffer buf, int c)
		{
			// The code point is written in decimal, for example 0x01 becomes &#1;. The header
			// declares XML 1.1, which accepts such references for control characters.
			buf.append("&#").append(c).append(';');
		}

		//------------------------------------------------------------------
		/*
		 * This checks to see if the given code point is a control character
		 * (0x00 to 0x1F) other than tab, line feed and carriage return,
		 * which are not allowed as literal characters in XML 1.0.
		 *
		 * This function returns true if the given code point is invalid.
		 * This function returns false if the code point is valid.   
		 */
		private static boolean isInvalidForXML1_0(int c)
		{
			// Only the range below 0x20 is checked, so 0x7F and above are written as literal
			// characters.
			return (c < 0x20 && c != 0x9 && c != 0xA && c != 0xD);
		}

		//------------------------------------------------------------------
		/*
		 * This checks to see if the given char is in range 0xD800 to 0xDBFF,
		 * the range for the high surrogates of UTF-16 surrogate pairs.
		 * returns true if the code point is a high surrogate character.
		 * returns false if the code point is outside the range of high surrogate characters.
		 */
		private static boolean isHighSurrogate(char c)
		{
			return (c >= 0xD800 && c <= 0xDBFF);
		}

		//------------------------------------------------------------------
		/*
		 * This checks to see if the given char is in range 0xDC00 to 0xDFFF,
		 * the range for the low surrogates of UTF-16 surrogate pairs.
		 * returns true if the code point is a low surrogate character.
		 * returns false if the code point is outside the range of low surrogate character.
		 */
		private static boolean isLowSurrogate(char c)
		{
			return (c >= 0xDC00 && c <= 0xDFFF);
		}

		//------------------------------------------------------------------
		/*
		 * Convert the surrogate pair (high surrogate first, then low
		 * surrogate) to its combined code point value.
		 */
		public static int toCodePoint(char high, char low)
		{
			// For example, high D83D and low DE00 give (0x3D << 10) + 0x200 + 0x10000 = 0x1F600.
			// The caller must pass a checked high surrogate and low surrogate.
			return((high-0xD800)<<10)+(low-0xDC00)+0x10000;
		}

	}

}
