/*
 * Two static flags; enabled starts true and active starts false.
 */
package belnobex;

public class AppFlags {
	public static boolean active;

	public static boolean enabled = true;

}
