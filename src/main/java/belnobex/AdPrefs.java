/*
 * A bag of mutable static fields with no synchronization or setup of its own, so every reader sees
 * whatever value was assigned last. The test fixture clears themePrefs, defaultPrefs,
 * overrideSettings and selectAllChecked between tests, because statics outlive a single test in
 * one process.
 */
package belnobex;

import android.content.SharedPreferences;

/**
 * Static state shared by the activities and fragments: the theme selection, the preferences in
 * use and the name of the one preferences file that holds the ad settings and the click counter.
 */
public class AdPrefs {
	/**
	 * This field is not final, so reassigning it changes which file every later lookup by this
	 * name opens.
	 */
	public static String prefsName = "AdPrefs";

	/**
	 * Starts null until some code assigns it; nothing in this class fills it in.
	 */
	public static String masterPackage;
	public static SharedPreferences themePrefs;
	public static SharedPreferences defaultPrefs;
	public static SharedPreferences overrideSettings;

	public static String packName;
	public static String defaultFolder;
	public static String folderName;
	public static String currentFolder;
	public static String selectedFolder;
	public static String selectedTheme;
	public static String selectedThemeKey;
	public static boolean staticTheme;
	public static boolean staticThemeActive;
	public static boolean customThemeActive;
	public static boolean selectedAll;
	public static boolean selectAllChecked;
	public static boolean photoSetOnStart;
	public static int themeNo;
	public static int folderPosition;

	public static int screenWidth;
	public static int screenHeight;
	/** Set on API 11 and up: background work then runs on the thread pool and edits apply. */
	public static boolean sdkSupported;
}
