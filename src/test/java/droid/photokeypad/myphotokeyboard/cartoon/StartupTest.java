/*
 * Robolectric tests of the app's first screens: the application and its app-open manager, the
 * splash that stores ad settings in shared preferences and then opens ThemesStartActivity, the
 * start screen's buttons and exit dialog, the five-page tutorial that advances by itself, and the
 * privacy policy page with and without a network. Each test makes a Device with Fixture.device,
 * brings activities to its front and lets looper time pass with Device.run or Fixture.until. Every
 * intent the app starts is kept in Device.started and read back through opened or nextStarted,
 * while offline removes the active network so a screen takes its no-network path.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import static belnobex.Fixture.find;
import static belnobex.Fixture.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import belnobex.Fixture;
import host.Device;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Prefix of the store pages the app opens: a test appends a package name and compares the
     * result with the intent's data string, as STORE + Device.MASTER_APP for the unlock dialog.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=";

    /**
     * Makes the ConnectivityManager report no active network for the rest of the test, so a screen
     * that checks the network takes its offline branch.
     */
    static void offline(Device d) {
        shadowOf((ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Counts the intents Device.run has kept in started that name type's class. Intents with no
     * component, such as store links, never count, and started keeps every start of the test, so
     * the count is cumulative.
     */
    static long opened(Device d, Class<?> type) {
        return d.started.stream().filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())).count();
    }

    @Test
    public void applicationSetsUpTheAppOpenManager() throws Exception {
        Device d = Fixture.device(true);
        offline(d);
        assertSame(d.app, MyApplication.instance);
        Activity splash = d.launch();
        // The app-open manager follows the front activity, which right after launch is the splash.
        assertSame(splash, MyApplication.appOpenManager.currentActivity);
    }

    @Test
    public void splashStoresTheAdSettingsThenOpensTheStartScreen() throws Exception {
        Device d = Fixture.device(true);
        SharedPreferences prefs = Fixture.prefs(d);
        d.launch();
        // The ad settings arrive asynchronously, so the looper runs until isSplash appears before
        // any stored value is read.
        Fixture.until(d, () -> prefs.contains("isSplash"));
        assertEquals("admob", prefs.getString("isSplash", null));
        assertEquals(d.app.getString(R.string.Ad_banner), prefs.getString("ABanner", null));
        assertTrue(prefs.getBoolean("isABannerShow", false));
        assertEquals("admob", prefs.getString("IntroFull", null));
        assertTrue(prefs.getBoolean("showOnBack", false)); // stored true; the app's default is false
        // The 3000 ms and the 1000 ms after it bracket the splash's delay: there is no start
        // screen 3 s after the settings, and one is at the front by 4 s.
        d.run(Duration.ofMillis(3000));
        assertEquals(0, opened(d, ThemesStartActivity.class));
        d.run(Duration.ofMillis(1000));
        assertTrue(d.front() instanceof ThemesStartActivity);
        assertSame(d.front(), MyApplication.appOpenManager.currentActivity); // the closed splash is no longer tracked

        // This second splash is built outside d's stack, so it is never the front activity, but
        // any intent it starts still reaches the shared application and so d.started.
        Robolectric.buildActivity(ThemesSplashScreen.class).create().get().onBackPressed(); // before the settings arrive
        d.run(Duration.ofMillis(5000));
        // The count is still one, from the earlier start screen, so the splash that was backed out
        // of early starts none of its own.
        assertEquals(1, opened(d, ThemesStartActivity.class));

        // Without a network the splash still opens the start screen within the same 4 s, raising
        // the count to two.
        offline(d);
        d.launch();
        d.run(Duration.ofMillis(4000));
        assertEquals(2, opened(d, ThemesStartActivity.class));

        // The network is still off here. Pressing back 1 s in finishes the splash, and the count
        // stays at two, so leaving the splash drops its pending start screen.
        Activity splash = d.launch();
        d.run(Duration.ofMillis(1000));
        splash.onBackPressed();
        d.run(Duration.ofMillis(4000));
        assertTrue(splash.isFinishing());
        assertEquals(2, opened(d, ThemesStartActivity.class));
    }

    @Test
    public void startScreenOpensThemesOrUnlockAndAsksBeforeExit() throws Exception {
        Device d = Fixture.device(true);
        Activity start = d.bringToFront(new Intent(d.app, ThemesStartActivity.class));
        View startButton = start.findViewById(R.id.imageButton1);
        startButton.performClick();
        // With the master app installed, the first button goes straight to the themes screen.
        assertEquals(ThemesMainActivity.class.getName(), nextStarted(d).getComponent().getClassName());

        // Once the master app is gone, the same button shows an unlock dialog instead; its OK
        // opens the master app's store page and closes the dialog.
        shadowOf(d.app.getPackageManager()).removePackage(Device.MASTER_APP);
        startButton.performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        unlock.findViewById(R.id.btnOK).performClick();
        assertEquals(STORE + Device.MASTER_APP, nextStarted(d).getDataString());
        assertFalse(unlock.isShowing());

        // Back asks before leaving. "No" closes the exit dialog, and the next back builds a new
        // dialog rather than reshowing the old one, as assertNotSame checks.
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        find(exit.getWindow().getDecorView(), "No").performClick();
        assertFalse(exit.isShowing());
        start.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(exit, again);
        assertTrue(again.isShowing());
        // "Rate Us" opens this app's own store page.
        find(again.getWindow().getDecorView(), "Rate Us").performClick();
        assertEquals(STORE + d.app.getPackageName(), nextStarted(d).getDataString());
        d.run(Duration.ofMillis(1000)); // past the exit's 500 ms delay
        // The start screen is still open once that delay has passed, so rating does not close the
        // app.
        assertFalse(start.isFinishing());
    }

    @Test
    public void tutorialShowsFivePagesAndClosesOnTap() throws Exception {
        Device d = Fixture.device(true);
        Activity tutorial = d.bringToFront(new Intent(d.app, ThemesTutorialActivity.class));
        ViewPager pager = tutorial.findViewById(R.id.pager1);
        // There are five pages. The looper runs until the pager has moved by itself to the last
        // page (index 4) with every held page's image drawn; no swipe is made.
        assertEquals(5, pager.getAdapter().getCount());
        Fixture.until(d, () -> pager.getCurrentItem() == 4 && imagesShown(pager));
        // A tap on relativeLayout1 finishes the tutorial.
        tutorial.findViewById(R.id.relativeLayout1).performClick();
        assertTrue(tutorial.isFinishing());
    }

    /**
     * Returns true when each page view the pager holds is a ViewGroup whose first child is an
     * ImageView with a drawable. A page laid out otherwise throws ClassCastException, and an empty
     * pager gives true.
     */
    static boolean imagesShown(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0)).getDrawable() == null) return false;
        }
        return true;
    }

    @Test
    public void privacyPolicyLoadsTheWebPageOrTheBundledOne() throws Exception {
        Device d = Fixture.device(true);
        Intent intent = new Intent(d.app, ThemesPrivacyPolicyActivity.class);
        WebView web = d.bringToFront(intent).findViewById(R.id.webView1);
        // Online, the web page is loaded; offline, the same screen falls back to the file in the
        // app's assets and shows a toast.
        assertEquals("http://appmaker.example/Privacy_Policy.html", shadowOf(web).getLastLoadedUrl());
        offline(d);
        web = d.bringToFront(intent).findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }
}
