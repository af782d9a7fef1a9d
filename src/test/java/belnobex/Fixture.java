/*
 * Provides the helpers every test starts from. device clears the app's static ad, preference and
 * flag state, starts the local servers and points the service host at them, then builds a Device.
 * The other helpers either drive the looper in fixed steps until a condition holds, or read back
 * what the app produced: the ad preferences file, sent broadcasts, started activities, the theme
 * database row and visible text.
 */
package belnobex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import droid.photokeypad.myphotokeyboard.cartoon.AppOpenManager;
import droid.photokeypad.myphotokeyboard.cartoon.R;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesMainActivity;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesStartActivity;

import host.Device;
import host.StandInServers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test steps: a fresh device with the app's static state reset, and a few ways to drive it. */
public class Fixture {
    public static Device device(boolean withMasterApp) throws Exception {
        // These statics survive from one test to the next in the same process, so each is cleared
        // here; otherwise an ad or flag left by an earlier test would change this one.
        AdPrefs.themePrefs = AdPrefs.defaultPrefs = AdPrefs.overrideSettings = null;
        AdPrefs.selectAllChecked = false;
        AdManager.interstitialAd = AdManager.adxInterstitialAd = null;
        AdManager.isAFullLoading = AdManager.isAdxFullLoading = false;
        AdManager.pendingAFullShow = AdManager.pendingAdxFullShow = false;
        AppFlags.active = false;
        AppFlags.enabled = true;
        AppOpenManager.isShowingAd = false;
        AppConstants.themeFolderName = "OnlineThemes";
        StandInServers.start();
        // Points every service call of the app at the servers started on the line before.
        AppConstants.serviceHost = StandInServers.URL;
        return new Device(withMasterApp);
    }

    /** The show callback that the app gave its loaded interstitial (the stand-in ad keeps it). */
    public static FullScreenContentCallback interstitialShowCallback() throws Exception {
        return (FullScreenContentCallback) Device.field(InterstitialAd.class, "callback").get(AdManager.interstitialAd);
    }

    /** The preferences file of the ad settings and the click counter. */
    public static SharedPreferences prefs(Device d) {
        return d.app.getSharedPreferences(AdPrefs.prefsName, 0);
    }

    /** Opens the start screen and taps Start, as a person does; the themes screen comes to the front. */
    public static ThemesMainActivity themes(Device d) throws Exception {
        d.bringToFront(new Intent(d.app, ThemesStartActivity.class)).findViewById(R.id.imageButton1).performClick();
        until(d, () -> d.front() instanceof ThemesMainActivity);
        return (ThemesMainActivity) d.front();
    }

    /** Lets the device run until the condition holds (at most about 50 s of looper time). */
    public static void until(Device d, BooleanSupplier done) throws InterruptedException {
        // Advances in 100 ms slices and checks the condition before each one, for at most 500
        // slices; the final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) d.run(Duration.ofMillis(100));
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** Waits for the n-th OUT_KEYBOARD_THEME_CHANGED broadcast (from 1) and returns it. */
    public static Intent themeChange(Device d, int n) throws InterruptedException {
        // Broadcasts accumulate over the whole test, so n counts from the first one sent, and
        // index n-1 picks the n-th.
        until(d, () -> shadowOf(d.app).getBroadcastIntents().size() >= n);
        Intent sent = shadowOf(d.app).getBroadcastIntents().get(n - 1);
        assertTrue(sent.getAction().equals("OUT_KEYBOARD_THEME_CHANGED"));
        return sent;
    }

    /** The theme row of the start screen's database, its columns after ID joined by commas. */
    public static String themeRow() {
        // Only the first row is read, and column 0, the ID, is skipped; for example, columns
        // 5,0,1,a,b give "0,1,a,b".
        Cursor c = ThemesStartActivity.instance.themeDb.queryThemes();
        c.moveToFirst();
        StringBuilder row = new StringBuilder();
        for (int i = 1; i < c.getColumnCount(); i++) row.append(i > 1 ? "," : "").append(c.getString(i));
        c.close();
        return row.toString();
    }

    public static Intent nextStarted(Device d) {
        return shadowOf(d.app).getNextStartedActivity();
    }

    /** The visible view showing the text, or null. */
    public static View find(View view, String text) {
        // A hidden view hides its whole subtree, so none of its children is searched. The text
        // must match in full, and the first match in depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
