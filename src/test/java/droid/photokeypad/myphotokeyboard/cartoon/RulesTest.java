/*
 * Tests smaller rules one by one: how the theme service's name list becomes OnlineTheme entries,
 * how often the click counter shows an interstitial, banner alternation between two units, which
 * values updateTheme leaves alone, where the file cache lives and how far the loaders downsample,
 * and the connectivity checker's fallback. service() starts a local HTTP server whose reply is
 * built from the static answer array, so each step sets answer before calling.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import static belnobex.Fixture.themeRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import belnobex.AdManager;
import belnobex.AlbumImageLoader;
import belnobex.AppConstants;
import belnobex.AppFlags;
import belnobex.AppDataService;
import belnobex.ConnectivityChecker;
import belnobex.FileCache;
import belnobex.Fixture;
import belnobex.OnlineTheme;
import belnobex.ThemesFragment;
import belnobex.ThumbnailLoadTask;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import host.Device;
import host.StandInServers;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The shared package prefix of the theme apps named in the service answers.
     */
    static final String PACK = "droid.photokeypad.myphotokeyboard.";
    /**
     * Static, so the server's handler thread reads whatever the test stored there last.
     */
    static String[] answer;

    /** A theme service answering the names in answer, whatever is asked. */
    static HttpServer service() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for serviceHost.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            StringBuilder names = new StringBuilder();
            for (String name : answer) names.append("<string>").append(name).append("</string>");
            // Every request gets the same reply, one string element per name wrapped by
            // StandInServers.envelope, whatever path or body was sent.
            byte[] body = StandInServers.envelope("<GetAppsData1Response xmlns=\"GetAppsData\"><GetAppsData1Result>" + names
                    + "</GetAppsData1Result></GetAppsData1Response>");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Replaces the host that Fixture.device set, so the service calls in this test reach this
        // server.
        AppConstants.serviceHost = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    static List<String> describe(List<OnlineTheme> themes) {
        List<String> out = new ArrayList<>();
        // Strips the host from image URLs, so the expected values need no port number.
        for (OnlineTheme t : themes) out.add(t.title + " " + t.imageUrl.replace(AppConstants.serviceHost, "") + " " + t.storeLink);
        return out;
    }

    @Test
    public void serviceNamesBecomeThemes() throws Exception {
        Device d = Fixture.device(true);
        Activity start = d.bringToFront(new Intent(d.app, ThemesStartActivity.class));
        AppDataService service = new AppDataService();
        String store = "https://play.google.com/store/apps/details?id=" + PACK;
        HttpServer server = service();
        try {
            // the installed theme pack is left out; an empty last segment ends the list
            answer = new String[] {Device.THEME_PACK + ".png", PACK + "mint.png", PACK + ".png", PACK + "zest.png"};
            // Only mint remains. Its title is the name between the prefix and .png, capitalised,
            // plus Theme. The image path joins the master app, the token, the OnlineThemes folder
            // and the full name, and the store link appends mint to the store base ending in the
            // prefix.
            assertEquals(Arrays.asList("Mint Theme /admin/apps/" + Device.MASTER_APP + "/tok/OnlineThemes/" + PACK + "mint.png " + store + "mint"),
                    describe(service.getFolderApps(start, "tok")));
            answer = new String[] {"All_All-" + PACK + "sea_blue.png", "All_All-" + PACK + "mint.png", "Asia_Tokyo-" + PACK + "rose.png",
                    "Europe_Paris-" + PACK + "city.png", "All_All-" + Device.THEME_PACK + ".png"};
            // Names carry a region before the dash. For Asia/Tokyo, the All_All and Asia_Tokyo
            // entries stay in the service's order, while Europe_Paris and the installed pack drop
            // out. Only the first letter is capitalised, as in Sea_blue, and the images sit in the
            // Recommanded folder.
            assertEquals(Arrays.asList("Sea_blue Theme /admin/apps/" + Device.MASTER_APP + "/tok/Recommanded/All_All-" + PACK + "sea_blue.png " + store + "sea_blue",
                    "Mint Theme /admin/apps/" + Device.MASTER_APP + "/tok/Recommanded/All_All-" + PACK + "mint.png " + store + "mint",
                    "Rose Theme /admin/apps/" + Device.MASTER_APP + "/tok/Recommanded/Asia_Tokyo-" + PACK + "rose.png " + store + "rose"),
                    describe(service.getRecommendedApps(start, "Asia/Tokyo", "tok")));
            // An Invalid TokenId answer yields empty lists instead of a theme named after it.
            answer = new String[] {"Invalid TokenId"};
            assertTrue(service.getFolderApps(start, "tok").isEmpty());
            assertTrue(service.getRecommendedApps(start, "Asia/Tokyo", "tok").isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void clickCounterShowsAnAdEveryClickCountClicks() throws Exception {
        Device d = Fixture.device(true);
        SharedPreferences prefs = Fixture.prefs(d);
        // ClickCount 3 sets the interval, and showAFullAd prepares the interstitial as in AdsTest.
        prefs.edit().putInt("ClickCount", 3).putString("ChatAd", "admob").putBoolean("isAFullShow", true).commit();
        new AdManager(d.app).showAFullAd(d.app);
        GridViewWithHeaderAndFooter grid = ThemesScreenTest.page(Fixture.themes(d), ThemesFragment.class);
        Fixture.until(d, () -> grid.isEnabled() && grid.getOriginalAdapter() != null);
        grid.performItemClick(null, grid.getNumColumns(), 0);
        Fixture.until(d, () -> d.front() instanceof ThemesSubThemeActivity);
        ListView list = d.front().findViewById(R.id.gridView1);
        // TotalClick is cleared just before the loop, so the Start tap and the grid tap do not
        // count.
        prefs.edit().putInt("TotalClick", 0).commit();
        List<Boolean> shown = new ArrayList<>();
        for (int click = 1; click <= 4; click++) {
            // Cleared each round, so a true afterwards means this click showed an ad.
            AppFlags.active = false;
            list.performItemClick(null, 0, 0);
            Fixture.themeChange(d, click);
            d.run(Duration.ofMillis(200));
            shown.add(AppFlags.active);
        }
        // Ads show on clicks 1 and 4: on the first click, then every third click after it, and
        // every click is still counted.
        assertEquals(Arrays.asList(true, false, false, true), shown);
        assertEquals(4, prefs.getInt("TotalClick", 0));

        StartupTest.offline(d); // the splash resets the counter past 1000
        prefs.edit().putInt("TotalClick", 1000).commit();
        d.launch();
        // 1000 is kept; the launch zeroes the counter only once it is above 1000.
        assertEquals(1000, prefs.getInt("TotalClick", 0));
        prefs.edit().putInt("TotalClick", 1001).commit();
        d.launch();
        assertEquals(0, prefs.getInt("TotalClick", -1));
    }

    @Test
    public void adAdxBannersTakeTurns() throws Exception {
        Device d = Fixture.device(true);
        // ad-adx with both banner flags on lets the start screen use both banner units.
        Fixture.prefs(d).edit().putString("HomeNative", "ad-adx").putBoolean("isABannerShow", true).putBoolean("isAxBannerShow", true).commit();
        List<String> units = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Activity start = d.bringToFront(new Intent(d.app, ThemesStartActivity.class));
            d.run(Duration.ofMillis(100));
            ViewGroup banner = start.findViewById(R.id.ad_container);
            ((AdView) banner.getChildAt(0)).loadAd(null); // the banner refreshes: loaded once more
            d.run(Duration.ofMillis(100));
            assertEquals(1, banner.getChildCount());
            // The ad view is read as a TextView showing its unit name.
            units.add(((TextView) banner.getChildAt(0)).getText().toString());
        }
        String a = "Ad " + d.app.getString(R.string.Ad_banner), ax = "Ad " + d.app.getString(R.string.Axbanner);
        // Three successive openings give a, ax, a, so the two units take turns.
        assertEquals(Arrays.asList(a, ax, a), units);
    }

    @Test
    public void updateThemeLeavesMinusOneAndNullColumnsAlone() throws Exception {
        Device d = Fixture.device(true);
        ThemesStartActivity start = (ThemesStartActivity) d.bringToFront(new Intent(d.app, ThemesStartActivity.class));
        // A fresh start screen seeds one row: static theme 1 from the staticTheme folder, with the
        // static column set.
        assertEquals("0,1,staticTheme/static 1.png,staticTheme,0,0,0,0", themeRow());
        // -1 and null mean leave as is, so only the fifth and sixth columns change to 1.
        start.themeDb.updateTheme("1", -1, -1, null, null, 1, 1, -1, -1);
        assertEquals("0,1,staticTheme/static 1.png,staticTheme,1,1,0,0", themeRow());
        // Any other value, 0 included, overwrites its column.
        start.themeDb.updateTheme("1", 1, 0, "a/b.png", "a", 0, 0, 1, 1);
        assertEquals("1,0,a/b.png,a,0,0,1,1", themeRow());
    }

    @Test
    public void fileCacheAndTheLoadersSampling() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Cache file names are the decimal String.hashCode of the key.
        String hash = String.valueOf("pic".hashCode());
        // Before external storage is marked mounted, the files sit in the app's cache directory.
        assertEquals(new File(app.getCacheDir(), hash), new FileCache(app).getCacheFile("pic"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new FileCache(app).getCacheFile("pic");
        // Once storage is mounted, the files go under DCIM in LazyList, and that folder is
        // created.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "LazyList/" + hash), cached);
        assertTrue(cached.getParentFile().isDirectory());
        // One 640x480 image, written where all three loaders find it under the key pic.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", cached);
        ImageView[] views = {new ImageView(app), new ImageView(app), new ImageView(app)};
        new AlbumImageLoader(app, Device.MASTER_APP).displayImage("pic", views[0]);
        new app.themes.ImageLoader(app, Device.MASTER_APP).displayImage("pic", views[1]);
        new ThumbnailLoadTask(app, views[2]).execute("pic");
        for (ImageView view : views) {
            // The loaders finish off the main thread, so the test alternates 20 ms sleeps with
            // draining the main looper, up to about 10 s per view.
            for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Tracing the sizes: 640x480 halves to 320x240 and then to 160x120; one more halving
            // would give 80x60, and 60 is under 70, so sampling stops at a factor of 4.
            BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
            assertEquals(160, shown.getBitmap().getWidth()); // halved while both sides stay 70 or more
            assertEquals(120, shown.getBitmap().getHeight());
        }
    }

    @Test
    public void connectivityCheckerWithoutANetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // getInstance returns a checker that remembers its last answer.
        ConnectivityChecker checker = ConnectivityChecker.getInstance(app);
        assertTrue(checker.isNetworkAvailable(app));
        assertTrue(checker.isNetworkAvailable(null)); // a failed check answers the last result
        // Clearing the active network makes the next check false, and the null-context call then
        // repeats that false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(checker.isNetworkAvailable(app));
        assertFalse(checker.isNetworkAvailable(null));
    }
}
