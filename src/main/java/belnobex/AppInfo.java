/*
 * Plain holder pairing a title with a URL; both start null.
 */
package belnobex;

public class AppInfo {
	public String title;
	public String url;
}
