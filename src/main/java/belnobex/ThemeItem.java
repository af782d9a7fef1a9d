/*
 * Pairs a theme name with a type code that picks its thumbnail source.
 */
package belnobex;

public class ThemeItem {
	String name;
	int type;

	public ThemeItem(String name, int type) {
		this.name = name;
		this.type = type;
	}
}
