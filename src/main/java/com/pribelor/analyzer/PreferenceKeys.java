/*
 * Holds the key strings and defaults for values stored with java.util.prefs, plus a process-wide
 * flag that decides whether preferences are used at all. performStartupCheck compares the version
 * stored in this package's user and system nodes with the current version constants. It stamps
 * versions onto nodes that lack them, and it turns preferences off, with an error dialog, when
 * either stored version is newer. shouldUsePreferences returns that flag, but returns false on a
 * JVM that is not compatible with 1.4.
 */
package com.pribelor.analyzer;

import com.pribelor.analyzer.utilities.JVMVersion;

import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class PreferenceKeys {
	public static final String AVALANCHE_IP_ADDRESS_KEY = "avalanche ip address";
	public static final String DEFAULT_AVALANCHE_IP_ADDRESS = "10.47.2.1";

	public static final String AVALANCHE_USER_KEY = "avalanche user";
	public static final String DEFAULT_AVALANCHE_USER = "admin";

	public static final String MAIN_WINDOW_WIDTH_KEY = "main window width";
	public static final String MAIN_WINDOW_HEIGHT_KEY = "main window height";
	public static final String MAIN_WINDOW_TOP_KEY = "main window top";
	public static final String MAIN_WINDOW_LEFT_KEY = "main window left";

	public static final int DEFAULT_MAIN_WINDOW_WIDTH = 1000;
	public static final int DEFAULT_MAIN_WINDOW_HEIGHT = 700;
	public static final int DEFAULT_MAIN_WINDOW_TOP = -1;
	public static final int DEFAULT_MAIN_WINDOW_LEFT = -1;

	public static final String PREFERENCE_VERSION_KEY = "version";
	/**
	 * These constants are not final; the startup check compares stored versions against whatever
	 * they hold.
	 */
	public static int CURRENT_USER_PREF_VERSION = 1;
	public static int CURRENT_SYSTEM_PREF_VERSION = 1;

	public static final String LAST_FILE_PATH_KEY = "last file path";

	public static final String GRAPHS_NOT_SHOWN = "graphs not shown";

	public static final String TRENDING_NODE_KEY = "trending";
	public static final String GRAPH_NAME_KEY = "name";
	public static final String GRAPH_LAYOUT_KEY = "layout";
	public static final String GRAPH_TYPE_KEY = "type";
	public static final String SUMMARY_TYPE_VALUE = "summary";
	public static final String REALTIME_TYPE_VALUE = "realtime";
	public static final String NO_PROTOCOL_NODE = "no protocol";

	public static final String SUMMARY_ITEMS_NODE = "items";

	public static final String RECENTLY_OPENED_NODE_KEY = "recently opened";
	public static final String RECENT_TYPE_KEY = "type";
	public static final String LOCAL_FILES_TYPE_VALUE = "local files";
	public static final String REMOTE_FILES_TYPE_VALUE = "remote files";
	public static final String LOCAL_FOLDER_TYPE_VALUE = "local folder";

	public static final String FILE_PATHS_NODE = "paths";
	public static final String FOLDER_PATH_KEY = "folder path";
	public static final String SERVER_NAME_KEY = "server";
	public static final String USER_KEY = "user";
	public static final String LAST_LOADRUNNER_SAVE_PATH_KEY = "saveLoadRunnerStatsPath";
	public static final String REPORT_CONTENTS = "report contents";
	public static final String SHOW_ZERO_COLUMNS_KEY = "show zero columns";
	
	/**
	 * Starts true. It becomes false when stored preferences are newer, when the startup check
	 * throws, or when setUsePreferences passes false.
	 */
	private static boolean mgUsePreferences = true;
	
	//url limit preference key 
	public static final String ENABLE_URL_LIMIT = "enable url limit";
	/**
	 * Defaults are kept as strings, matching how the preference values are read.
	 */
	public static final String ENABLE_URL_LIMIT_DEFAULT = "false";
	public static final String URL_LIMIT = "url limit";
	public static final String URL_LIMIT_DEFAULT = "100";
	
	
	public static void performStartupCheck() {
		// Returns without touching the flag; on such a JVM, shouldUsePreferences reports false
		// anyway.
		if (!JVMVersion.isCompatibleWith1_4()) {
			return;					// jre1.3 doesn't support preferences
		}
		Preferences userPrefs;
		Preferences systemPrefs;
		try {
			userPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);
			systemPrefs = Preferences.systemNodeForPackage(PreferenceKeys.class);
				
			// A node with no version key reads as 0, which marks it as unversioned.
			int usersPrevPrefVersion = userPrefs.getInt(PreferenceKeys.PREFERENCE_VERSION_KEY, 0);
			int systemPrevPrefVersion = systemPrefs.getInt(PreferenceKeys.PREFERENCE_VERSION_KEY, 0);
				
			// If either node lacks a version and neither is newer than this build, both nodes are
			// written. Each node receives its own current version constant.
			if ((usersPrevPrefVersion == 0 || systemPrevPrefVersion == 0)
					&& usersPrevPrefVersion <= CURRENT_USER_PREF_VERSION && systemPrevPrefVersion <= CURRENT_SYSTEM_PREF_VERSION) {
				System.out.println("Adding preference versions");
				userPrefs.putInt(PreferenceKeys.PREFERENCE_VERSION_KEY, PreferenceKeys.CURRENT_USER_PREF_VERSION);
				systemPrefs.putInt(PreferenceKeys.PREFERENCE_VERSION_KEY, PreferenceKeys.CURRENT_SYSTEM_PREF_VERSION);
			}
			else if ((usersPrevPrefVersion > CURRENT_USER_PREF_VERSION || systemPrevPrefVersion > CURRENT_SYSTEM_PREF_VERSION)) {
				// Reached when a stored version exceeds its constant, e.g. user 0 and system 2
				// with both constants at 1: the first branch fails because 2 > 1. Nothing is
				// written and the flag goes false.
				JOptionPane.showMessageDialog(Embedded.getParentFrame(), "The preferences stored for this application are newer " +
					"than this application.  They won't be used or modified.", "Invalid Preferences", JOptionPane.ERROR_MESSAGE);
				mgUsePreferences = false;
				return;
			}
			else if (usersPrevPrefVersion >= CURRENT_USER_PREF_VERSION && systemPrevPrefVersion < CURRENT_SYSTEM_PREF_VERSION) {
			}
		} catch (Exception e) {
			// Any exception from the preference nodes disables preferences for this run but lets
			// startup continue.
			e.printStackTrace();			// Since prefs is a convenience, we should still be able to run.
			mgUsePreferences = false;
		}
	}
	
	/** If this preferences has been stored with a newer version of the application, JARs, etc. than this version
	 * then we should not use any preferences.  They wont be used nor edited. */
	public static void setUsePreferences(boolean usePrefs) {
		// Overrides whatever performStartupCheck decided, in either direction.
		mgUsePreferences = usePrefs;
	}
	
	public static boolean shouldUsePreferences() {
		if (JVMVersion.isCompatibleWith1_4())
			return mgUsePreferences;
		return false;
	}
}
