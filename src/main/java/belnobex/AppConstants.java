/*
 * Mutable public static strings used across the app for contact details, the theme folder name,
 * the package name and the service host.
 */
package belnobex;

public class AppConstants {

    public static String contactEmail = "contact@mail.example";
    public static String contactPassword = "YOUR_PASSWORD";
    public static String themeFolderName = "OnlineThemes";
    public static String appPackageName = "droid.photokeypad.myphotokeyboard";
    public static String serviceHost = "https://apps.themeserver.example";

}
