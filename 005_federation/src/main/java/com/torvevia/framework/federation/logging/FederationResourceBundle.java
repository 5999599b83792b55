package com.torvevia.framework.federation.logging;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static lookups of localized federation messages from the FederationResources bundle. Each key
 * constant's value equals its own name, so the properties files must use exactly these names as
 * keys.
 */
public class FederationResourceBundle {

	public static final String STATUS_COMMITTED_TO_MASTER = "STATUS_COMMITTED_TO_MASTER";
	public static final String STATUS_COMMITTED_TO_SLAVE = "STATUS_COMMITTED_TO_SLAVE";
	public static final String STATUS_UNPACKED = "STATUS_UNPACKED";
	public static final String STATUS_PULLING = "STATUS_PULLING";
	public static final String STATUS_PACKING = "STATUS_PACKING";

    public static final String INFO_STARTING_REPLICATION = "INFO_STARTING_REPLICATION";
    public static final String INFO_FINISHED_REPLICATION = "INFO_FINISHED_REPLICATION";
    public static final String INFO_STARTING_REPLICATION_PHASE = "INFO_STARTING_REPLICATION_PHASE";
    public static final String INFO_FINISHED_REPLICATION_PHASE = "INFO_FINISHED_REPLICATION_PHASE";
	public static final String INFO_RETRIEVING_MANIFEST = "INFO_RETRIEVING_MANIFEST";
    public static final String INFO_PROCESSING_REPLICATION_OPTS = "INFO_PROCESSING_REPLICATION_OPTS";
    public static final String INFO_DETERMINING_PULL_OBJECTS = "INFO_DETERMINING_PULL_OBJECTS";
    public static final String INFO_DETERMINING_PUSH_OBJECTS = "INFO_DETERMINING_PUSH_OBJECTS";
    public static final String INFO_REFRESH_SLAVE_APP = "INFO_REFRESH_SLAVE_APP";
    public static final String INFO_RETURN_ALL_OBJECTS = "INFO_RETURN_ALL_OBJECTS";
	public static final String INFO_CONNECTING_TO_MASTER = "INFO_CONNECTING_TO_MASTER";
	public static final String INFO_DISCONNECTED_FROM_MASTER = "INFO_DISCONNECTED_FROM_MASTER";
	public static final String INFO_REPLICATION_SUCCEEDED = "INFO_REPLICATION_SUCCEEDED";
    public static final String INFO_CONFLICT_RESOLUTION_MODE = "INFO_CONFLICT_RESOLUTION_MODE";
    public static final String INFO_CONFLICT_RESOLUTION_MODE_NONE = "INFO_CONFLICT_RESOLUTION_MODE_NONE";
    public static final String INFO_CONFLICT_RESOLUTION_MODE_MASTER_WINS = "INFO_CONFLICT_RESOLUTION_MODE_MASTER_WINS";
    public static final String INFO_CONFLICT_RESOLUTION_MODE_SLAVE_WINS = "INFO_CONFLICT_RESOLUTION_MODE_SLAVE_WINS";
	public static final String WARN_NO_RETURN_OBJECTS = "WARN_NO_RETURN_OBJECTS";
	public static final String WARN_NO_REMOTE_CLUSTER = "WARN_NO_REMOTE_CLUSTER";
	public static final String WARN_MISSING_REPLICATE_RIGHT = "WARN_MISSING_REPLICATE_RIGHT";
    public static final String WARN_OBJECT_ACE_DROPPED = "WARN_OBJECT_ACE_DROPPED";
	public static final String ERROR_OMITTING_REPLICATED_OBJECT = "ERROR_OMITTING_REPLICATED_OBJECT";
	public static final String ERROR_OMITTING_POLLUTING_OBJECT = "ERROR_OMITTING_POLLUTING_OBJECT";
	public static final String ERROR_SECURITY_RIGHTS_MASTER = "ERROR_SECURITY_RIGHTS_MASTER";
	public static final String ERROR_OBJECT_NOT_EXPORTED = "ERROR_OBJECT_NOT_EXPORTED";
	public static final String ERROR_GROUPS_TO_AUTH_PLUGIN = "ERROR_GROUPS_TO_AUTH_PLUGIN";
	public static final String ERROR_UNSUPPORTED_AUTH_PROVIDER = "ERROR_UNSUPPORTED_AUTH_PROVIDER";
	public static final String ERROR_LOG_PACKER_NO_BIAR = "ERROR_LOG_PACKER_NO_BIAR";
	public static final String ERROR_LOG_PACKER_NO_LOG = "ERROR_LOG_PACKER_NO_LOG";
	public static final String ERROR_OVERLAPPING_REPLICATION = "ERROR_OVERLAPPING_REPLICATION";
	public static final String INFO_OBJECT_HAS_BEEN_DELETED = "INFO_OBJECT_HAS_BEEN_DELETED";
	public static final String OBJ_UNKNOWN = "OBJ_UNKNOWN";

	public static final String LOG_TITLE = "LOG_TITLE";
	public static final String LOG_SUMMARY = "LOG_SUMMARY";
	public static final String LOG_ENTRIES = "LOG_ENTRIES";
    public static final String LOG_ORIGIN_SITE = "LOG_ORIGIN_SITE";
    public static final String LOG_DESTINATION_SITE = "LOG_DESTINATION_SITE";
    public static final String LOG_COMMIT_COUNT = "LOG_COMMIT_COUNT";
    public static final String LOG_ERROR_COUNT = "LOG_ERROR_COUNT";
	public static final String LOG_BACK_TO_TOP = "LOG_BACK_TO_TOP";
	public static final String LOG_ENTRY_OBJECT_NAME = "LOG_ENTRY_OBJECT_NAME";
	public static final String LOG_ENTRY_OBJECT_TYPE = "LOG_ENTRY_OBJECT_TYPE";
	public static final String LOG_ENTRY_OBJECT_CUID = "LOG_ENTRY_OBJECT_CUID";
	public static final String LOG_ENTRY_LEVEL = "LOG_ENTRY_LEVEL";
	public static final String LOG_ENTRY_TIMESTAMP = "LOG_ENTRY_TIMESTAMP";
	public static final String LOG_ENTRY_MESSAGE = "LOG_ENTRY_MESSAGE";
	public static final String LOG_LEVEL_DEBUG = "LOG_LEVEL_DEBUG";
	public static final String LOG_LEVEL_INFO = "LOG_LEVEL_INFO";
	public static final String LOG_LEVEL_WARN = "LOG_LEVEL_WARN";
	public static final String LOG_LEVEL_ERROR = "LOG_LEVEL_ERROR";

	public FederationResourceBundle() {}

	/**
	 * @param key the key into the resource bundle
	 * @param locale the locale to get the resource bundle within
	 * 
	 * @return the resource bundle string
	 */
	public static String getString(String key, Locale locale) {
		// A missing bundle throws MissingResourceException from here, outside the try. Only a
		// missing key falls back to marker text. ResourceBundle caches bundles by name and locale,
		// so calling this on every lookup does not reload the file each time.
		ResourceBundle bundle = ResourceBundle.getBundle("com/torvevia/framework/federation/logging/FederationResources", locale);

		try {
			return bundle.getString(key);
		}
		catch (MissingResourceException mre) {
			// A missing key yields visible marker text instead of an exception, so a log call
			// never fails over an absent message. The marker holds no "{0}", so the substitution
			// overloads return it unformatted.
			return "String resource not found: " + key;
		}
    }

	/**
	 * @param key the key into the resource bundle
	 * @param locale the locale to get the resource bundle within
	 * @param substitutionStrings the strings to insert into the resource string
	 * 
	 * @return the resource bundle string
	 */
	public static String getString(String key, Locale locale, String[] substitutionStrings) {
		String resourceString = getString(key, locale);

		// if there are substitution strings insert to the resulting string
		if (substitutionStrings != null && resourceString.indexOf("{0}") != -1) {
			// Arguments fill placeholders by index: "Copied {0} to {1}" with {"A", "B"} gives
			// "Copied A to B". Surplus arguments are ignored. A placeholder with no matching
			// argument stays as literal "{n}".
			resourceString = MessageFormat.format(resourceString, substitutionStrings);
		}

		return resourceString;
    }

	/**
	 * @param key the key into the resource bundle
	 * @param locale the locale to get the resource bundle within
	 * @param substitutionString1 the first string to insert into the resource string
	 * 
	 * @return the resource bundle string
	 */
	public static String getString(String key, Locale locale, String substitutionString1) {
		// A null argument is still wrapped and is rendered by MessageFormat as the text "null".
		String[] substitutionStrings = new String[1];
		substitutionStrings[0] = substitutionString1;

		return getString(key, locale, substitutionStrings);
    }

	/**
	 * @param key the key into the resource bundle
	 * @param locale the locale to get the resource bundle within
	 * @param substitutionString1 the first string to insert into the resource string
	 * @param substitutionString2 the second string to insert into the resource string
	 * 
	 * @return the resource bundle string
	 */
	public static String getString(String key, Locale locale, String substitutionString1, String substitutionString2) {
		String[] substitutionStrings = new String[2];
		substitutionStrings[0] = substitutionString1;
		substitutionStrings[1] = substitutionString2;

		return getString(key, locale, substitutionStrings);
    }

	/**
	 * @param key the key into the resource bundle
	 * @param locale the locale to get the resource bundle within
	 * @param substitutionString1 the first string to insert into the resource string
	 * @param substitutionString2 the second string to insert into the resource string
	 * @param substitutionString3 the third string to insert into the resource string
	 * 
	 * @return the resource bundle string
	 */
	public static String getString(String key, Locale locale, String substitutionString1, String substitutionString2, String substitutionString3) {
		String[] substitutionStrings = new String[3];
		substitutionStrings[0] = substitutionString1;
		substitutionStrings[1] = substitutionString2;
		substitutionStrings[2] = substitutionString3;

		return getString(key, locale, substitutionStrings);
    }
}
