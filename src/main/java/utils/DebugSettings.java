/*
 * Holds a static switch that stays false unless some code assigns it.
 */
package utils;

/**
 * Off: ThemeListAdapter loads background previews with app.themes.ImageLoader.
 */
public class DebugSettings {
	public static boolean useGlide = false;
}
