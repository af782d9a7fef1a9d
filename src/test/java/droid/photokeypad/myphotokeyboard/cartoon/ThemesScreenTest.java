/*
 * Robolectric tests of the themes screen, ThemesMainActivity, and the screens it opens: tabs and
 * pager kept in step, the offline page of bundled albums and packs and its reload once the master
 * app is removed, the online and recommended pages and the preview they lead to, and the dots
 * progress view. page finds a page's view through the activity's support fragments, and titles
 * reads the text each grid item would show. Started intents are taken with nextStarted, and time
 * passes through Device.run and Fixture.until. Each test makes its own Device.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import static belnobex.Fixture.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.themes.ThemesOnlineFragment;
import belnobex.Fixture;
import belnobex.OnlineThemesFragment;
import belnobex.ThemesFragment;
import com.google.android.gms.ads.nativead.NativeAdView;
import host.Device;
import host.StandInServers;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import online.ApiConstants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ThemesScreenTest {
    /**
     * Shared package prefix: PACK + "ocean" forms the pack name the intents carry, and the preview
     * test drops the trailing dot to get the value of Device.MASTER_APP.
     */
    static final String PACK = "droid.photokeypad.myphotokeyboard.";

    /** The view of the themes screen's page of the given kind. */
    static <T extends ViewGroup> T page(Activity main, Class<? extends Fragment> type) {
        // Takes the first added fragment of the given class. A fragment whose view is not yet made
        // gives null, and a view that is not the caller's type fails with ClassCastException.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    static List<String> titles(Device d, GridView grid) throws Exception {
        // Waits for the adapter, then builds every item's view afresh (convertView null) and reads
        // textView1, so the list follows adapter order and includes items that are off screen.
        Fixture.until(d, () -> grid.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView1)).getText().toString());
        }
        return titles;
    }

    @Test
    public void tabsAndPagerFollowEachOther() throws Exception {
        Device d = Fixture.device(true);
        ThemesMainActivity main = Fixture.themes(d);
        ViewGroup tabs = main.findViewById(R.id.tabHost);
        ViewPager pager = main.findViewById(R.id.viewPager);
        List<String> titles = new ArrayList<>();
        // The tabs are read in order as the TextView children of tabHost.
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("OFFLINE", "ONLINE", "RECOMMANDED"), titles);
        // Both directions are checked: a tab tap moves the pager, and moving the pager selects
        // only the matching tab.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void offlineTabListsBundledAlbumsAndPacks() throws Exception {
        Device d = Fixture.device(true);
        ThemesMainActivity main = Fixture.themes(d);
        GridViewWithHeaderAndFooter grid = page(main, ThemesFragment.class);
        // The page counts as loaded once the grid is enabled and has its original adapter.
        Fixture.until(d, () -> grid.isEnabled() && grid.getOriginalAdapter() != null);
        assertEquals(4, grid.getOriginalAdapter().getCount());
        // Pausing and resuming twice while the items load must not add them twice; the count is
        // still 4 a second later.
        d.stack.get(d.stack.size() - 1).pause().resume().pause().resume(); // resumed again while loading
        d.run(Duration.ofMillis(1000));
        assertEquals(4, grid.getOriginalAdapter().getCount());
        int row = grid.getNumColumns(); // the header fills the first row
        // Click positions count the header's row, so with N columns item i sits at position N + i
        // (with 2 columns, item 0 is position 2). The last argument is the item id, here the
        // index.
        grid.performItemClick(null, row, 0);
        // The first item is the bundled themes, opened in ThemesSubThemeActivity on the "themes"
        // folder.
        Intent bundled = nextStarted(d);
        assertEquals(ThemesSubThemeActivity.class.getName(), bundled.getComponent().getClassName());
        assertEquals("themes", bundled.getStringExtra("folderName"));
        // Items 1 to 3 open the online sub-theme screen, named by class: Cartoon and Nature are
        // master albums with isMaster true, and the third is the installed theme pack with
        // isMaster false.
        for (int i = 1; i <= 3; i++) {
            grid.performItemClick(null, row + i, i);
            Intent album = nextStarted(d);
            assertEquals("droid.photokeypad.online.ThemesOnlineSubThemeActivity", album.getComponent().getClassName());
            assertEquals(i < 3, album.getBooleanExtra("isMaster", false));
            assertEquals(Arrays.asList("1Cartoon", "2Nature", Device.THEME_PACK).get(i - 1), album.getStringExtra("folderName"));
        }
        ((ViewGroup) Fixture.find(grid, "Static themes").getParent()).performClick();
        // The "Static themes" entry is tapped through the parent of its text; it opens a master
        // album flagged isStatic on the staticTheme folder.
        Intent statics = nextStarted(d);
        assertTrue(statics.getBooleanExtra("isStatic", false));
        assertTrue(statics.getBooleanExtra("isMaster", false));
        assertEquals("staticTheme", statics.getStringExtra("folderName"));
    }

    @Test
    public void themesScreenCarriesOnWhenTheMasterAppIsRemoved() throws Exception {
        Device d = Fixture.device(true);
        ThemesMainActivity main = Fixture.themes(d);
        GridViewWithHeaderAndFooter grid = page(main, ThemesFragment.class);
        Fixture.until(d, () -> grid.isEnabled() && grid.getOriginalAdapter() != null);
        // Removing the master app takes effect only when the page loads again, which home brings
        // about; the count then drops from 4 to 2.
        shadowOf(d.app.getPackageManager()).removePackage(Device.MASTER_APP);
        d.home(); // the offline tab loads again on its return
        Fixture.until(d, () -> grid.isEnabled() && grid.getOriginalAdapter().getCount() == 2); // bundled and the pack
        // The bundled entry still opens, and without the master app its sub-theme list shows three
        // entries.
        grid.performItemClick(null, grid.getNumColumns(), 0);
        Fixture.until(d, () -> d.front() instanceof ThemesSubThemeActivity);
        assertEquals(3, ((ListView) d.front().findViewById(R.id.gridView1)).getAdapter().getCount());
        d.front().onBackPressed();
        // Back finishes the sub-theme screen; Device.run closes it and brings the themes screen
        // back to the front.
        Fixture.until(d, () -> d.front() == main);
        d.stack.get(d.stack.size() - 1).recreate(); // turned: the pages are made anew
        // The old grid belongs to the discarded fragment, so the page is looked up again on the
        // front activity. It must still count 2, not the 4 of a first load.
        GridViewWithHeaderAndFooter again = page(d.front(), ThemesFragment.class);
        Fixture.until(d, () -> again.isEnabled() && again.getOriginalAdapter() != null);
        assertEquals(2, again.getOriginalAdapter().getCount());
    }

    @Test
    public void onlineTabShowsTheServiceThemes() throws Exception {
        Device d = Fixture.device(true);
        GridView grid = page(Fixture.themes(d), OnlineThemesFragment.class);
        // The online page lists the themes from the service, in order.
        assertEquals(Arrays.asList("Ocean Theme", "Space Theme"), titles(d, grid));
        // Item 0 opens the pager preview with the theme's name and its pack name, which is PACK
        // plus the short name.
        grid.performItemClick(null, 0, 0);
        Intent preview = nextStarted(d);
        assertEquals(ThemesOnlineViewPagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Ocean Theme", preview.getStringExtra("themeName"));
        assertEquals(PACK + "ocean", preview.getStringExtra("packName"));
    }

    @Test
    public void recommandedTabShowsThemesForThisPlace() throws Exception {
        // The JVM's default zone is shared with later tests, so it is pinned to UTC here and
        // restored in finally even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        try {
            Device d = Fixture.device(true);
            ThemesMainActivity main = Fixture.themes(d);
            ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(2).performClick();
            // The recommended page uses a different fragment class,
            // app.themes.ThemesOnlineFragment, from the online page's
            // belnobex.OnlineThemesFragment.
            GridView grid = page(main, ThemesOnlineFragment.class);
            assertEquals(Arrays.asList("Forest Theme", "Desert Theme"), titles(d, grid));
            // Item 1 is the second title, Desert Theme, which becomes the preview's theme name and
            // pack.
            grid.performItemClick(null, 1, 1);
            Intent preview = nextStarted(d);
            assertEquals(ThemesOnlineViewPagerActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals("Desert Theme", preview.getStringExtra("themeName"));
            assertEquals(PACK + "desert", preview.getStringExtra("packName"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void onlinePreviewShowsSevenImagesTheNativeAdAndTheStorePage() throws Exception {
        Device d = Fixture.device(true);
        // The native ad flag is written before the themes screen opens, so the preview sees it
        // when it starts.
        Fixture.prefs(d).edit().putBoolean("isANativeShow", true).commit();
        GridView grid = page(Fixture.themes(d), OnlineThemesFragment.class);
        // Called only to wait until the online grid has its items.
        titles(d, grid);
        // Item 1 is Space Theme, whose images and store link are checked below.
        grid.performItemClick(null, 1, 1);
        Fixture.until(d, () -> d.front() instanceof ThemesOnlineViewPagerActivity);
        Activity preview = d.front();
        // loadingDialog is a static field of the preview class, and the preview is ready once the
        // dialog stops showing.
        Fixture.until(d, () -> !ThemesOnlineViewPagerActivity.loadingDialog.isShowing());
        assertEquals(7, ((ViewPager) preview.findViewById(R.id.pager)).getAdapter().getCount());
        ViewGroup ad = preview.findViewById(R.id.ad_container);
        // The ad container holds a NativeAdView filled with the test ad's headline and body.
        assertTrue(ad.getChildAt(0) instanceof NativeAdView);
        assertEquals("Test ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Test ad body", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        for (int i = 0; i < 7; i++) {
            // themeNames holds the seven image addresses, numbered from 1. For i = 0 the address
            // is the service URL, /admin/apps/, the master package, ApiConstants.trackerId,
            // /OnlineThemes/, then the space pack and /m1.png.
            assertEquals(StandInServers.URL + "/admin/apps/" + PACK.substring(0, PACK.length() - 1) + "/" + ApiConstants.trackerId
                    + "/OnlineThemes/" + PACK + "space/m" + (i + 1) + ".png", ApiConstants.themeNames[i]);
        }
        preview.findViewById(R.id.button2).performClick();
        // button2 opens the pack's store page as an https link.
        assertEquals("https://play.google.com/store/apps/details?id=" + PACK + "space", nextStarted(d).getDataString());
    }

    @Test
    public void dotsProgressBounces() {
        // The view is built without attributes and is not attached to a window, yet it animates on
        // the main looper from the start.
        ThemesDotsProgressBar dots = new ThemesDotsProgressBar(RuntimeEnvironment.getApplication(), null);
        List<Integer> active = new ArrayList<>();
        // Runs what the view posted at construction before the first reading.
        shadowOf(Looper.getMainLooper()).idle();
        // One reading is taken every 300 ms. The sequence 0,1,2,3,4,3,2,1,0,1 shows the active dot
        // runs to the last of five, turns back without repeating an end, and turns again at 0.
        for (int step = 0; step < 10; step++) {
            active.add(activeDot(dots));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 3, 2, 1, 0, 1), active);

        ViewGroup screen = Robolectric.setupActivity(Activity.class).findViewById(android.R.id.content);
        // The view is attached to an activity's content, then detached after one step, as when its
        // screen closes.
        screen.addView(dots);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        screen.removeView(dots); // its screen closes
        int stopped = activeDot(dots);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Once detached, it keeps the same active dot over a further step, so the animation has
        // stopped.
        assertEquals(stopped, activeDot(dots));
    }

    static int activeDot(View dots) {
        // Draws the view into a bare Canvas whose shadow records each circle. The index of the
        // first circle painted opaque black (0xff000000), in drawing order, is the active dot; -1
        // means none is.
        Canvas canvas = new Canvas();
        dots.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            if (drawn.getDrawnCircle(i).paint.getColor() == 0xff000000) return i;
        }
        return -1;
    }
}
