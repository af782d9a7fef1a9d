/*
 * Plain holder with public mutable fields; the constructor stores its three arguments unchanged,
 * nulls included.
 */
package belnobex;

/**
 * One theme offered by the theme service: its title, its image and its store link.
 */
public class OnlineTheme {
	public String title;
	public String imageUrl;
	public String storeLink;

	public OnlineTheme(String title, String imageUrl, String storeLink) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.storeLink = storeLink;
	}
}
