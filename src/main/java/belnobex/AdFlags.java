package belnobex;

/**
 * Written by the interstitial show callbacks: false while a full-screen ad shows.
 */
public class AdFlags {
	public static boolean fullAdClosed = true;
}
