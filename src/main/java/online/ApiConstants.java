/*
 * Mutable static values: trackerId starts empty and the other two start null.
 */
package online;

/**
 * Values shared with the theme service calls: the tracker id is the service's TokenId.
 */
public class ApiConstants {
	public static String trackerId = "";
	public static String packageName;
	public static String[] themeNames;
}
