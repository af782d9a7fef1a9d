/*
 * Holds a single static flag that stays false until some code sets it.
 */
package belnobex;

/**
 * When set, AppDataService lets its calling thread use the network, the UI thread included.
 */
public class NetworkSettings {
	public static boolean permitMainThreadNetwork;
}
