/*
 * getInstance creates the instance on its first call; synchronization stops concurrent first calls
 * from creating two.
 */
package theme;

/**
 * One shared instance for the process.
 */
public class ThemeStartup {
	private static ThemeStartup instance;

	public static synchronized ThemeStartup getInstance() {
		if (instance == null) {
			instance = new ThemeStartup();
		}
		return instance;
	}
}
