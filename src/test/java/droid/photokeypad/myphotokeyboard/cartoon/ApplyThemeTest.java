/*
 * Applies themes from the offline tab and checks each result in three places: the
 * OUT_KEYBOARD_THEME_CHANGED broadcast's extras, the default shared preferences and the start
 * screen's theme database row. Helpers open the tab, open a theme list and tap an item, and wrap
 * the photo question that appears when isPhotoSet is true. Broadcasts are counted from the start
 * of each test, so every step names the index of the broadcast it expects.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import static belnobex.Fixture.themeChange;
import static belnobex.Fixture.themeRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import belnobex.Fixture;
import belnobex.ThemesFragment;
import droid.photokeypad.online.ThemesOnlineSubThemeActivity;
import host.Device;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {
    /**
     * These fields are set by openOfflineTab; every test calls it, directly or through
     * openBundledThemes, before using them.
     */
    Device d;
    GridViewWithHeaderAndFooter grid;
    SharedPreferences theme;

    /** The themes screen's offline tab, loaded, as the app shows it after Start. */
    void openOfflineTab() throws Exception {
        d = Fixture.device(true);
        grid = ThemesScreenTest.page(Fixture.themes(d), ThemesFragment.class);
        // Waits until the grid is enabled and has an adapter, the sign that the tab has finished
        // loading.
        Fixture.until(d, () -> grid.isEnabled() && grid.getOriginalAdapter() != null);
        // Theme choices are kept in the default preferences, which are separate from the ad
        // preferences file.
        theme = PreferenceManager.getDefaultSharedPreferences(d.app);
    }

    /** Opens a theme list from the offline tab, taps an item, comes back; returns the n-th broadcast. */
    Intent apply(View open, int position, int item, int n) throws Exception {
        Activity main = d.front();
        // A negative position taps the given view instead. Otherwise the grid position is offset
        // by getNumColumns to skip the header row's cells; for example, with 3 columns item 1 is
        // clicked at 4.
        if (position < 0) open.performClick(); else grid.performItemClick(null, position + grid.getNumColumns(), position);
        Fixture.until(d, () -> d.front() != main);
        Activity list = d.front();
        ((ListView) list.findViewById(R.id.gridView1)).performItemClick(null, item, item);
        Intent sent = themeChange(d, n);
        // Going back and waiting for the grid to be enabled again leaves the tab ready for the
        // next call.
        list.onBackPressed();
        Fixture.until(d, () -> d.front() == main && grid.isEnabled());
        return sent;
    }

    /** Opens this pack's bundled themes from the offline tab. */
    Activity openBundledThemes() throws Exception {
        openOfflineTab();
        // Position getNumColumns is the first cell after the header, which holds this pack's own
        // bundled themes.
        grid.performItemClick(null, grid.getNumColumns(), 0);
        Fixture.until(d, () -> d.front() instanceof ThemesSubThemeActivity);
        return d.front();
    }

    /** Sets a custom photo, taps, and checks that the photo question holds back the broadcast. */
    AlertDialog askedFirst(Runnable tap, int sent) throws Exception {
        // With isPhotoSet true, tapping a theme raises the photo question instead of applying the
        // theme.
        theme.edit().putBoolean("isPhotoSet", true).commit();
        tap.run();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(d.app.getString(R.string.Alert_string), shadowOf(question).getMessage().toString());
        // sent is the broadcast count before the tap; half a second of looper time must pass
        // without it growing while the dialog waits.
        d.run(Duration.ofMillis(500));
        assertEquals(sent, shadowOf(d.app).getBroadcastIntents().size());
        return question;
    }

    @Test
    public void bundledThemeAppliesAfterThePhotoQuestionOrAllAtOnce() throws Exception {
        Activity sub = openBundledThemes();
        String pkg = d.app.getPackageName();
        ListView list = sub.findViewById(R.id.gridView1);

        // List item 1 is theme2; with no photo set it applies at once as a photo change.
        list.performItemClick(null, 1, 1);
        Intent sent = themeChange(d, 1);
        assertEquals("themes/theme2.png", sent.getStringExtra("selectedTheme"));
        assertEquals(pkg, sent.getStringExtra("folderName"));
        assertEquals(0xFF000000, sent.getIntExtra("textColorCode", 0));
        assertEquals(0xFF1A237E, sent.getIntExtra("swipeColorCode", 0));
        assertTrue(sent.getBooleanExtra("photochange", false));
        assertEquals("themes/theme2.png", theme.getString("selectedTheme", null));
        assertEquals(pkg, theme.getString("folderName", null));
        assertFalse(theme.getBoolean("staticTheme", true));
        // The row columns after ID are a select-all flag, the static flag, the theme path, the
        // folder and four more ints; here a single, non-static theme from the pack.
        assertEquals("0,0,themes/theme2.png," + pkg + ",0,0,0,0", themeRow());

        // Answering Yes to the photo question clears the photo and applies the theme as a photo
        // change.
        askedFirst(() -> list.performItemClick(null, 2, 2), 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        sent = themeChange(d, 2);
        assertTrue(sent.getBooleanExtra("photochange", false));
        assertFalse(sent.getBooleanExtra("isPhotoSet", true));
        assertFalse(theme.getBoolean("isPhotoSet", true));

        // Answering No keeps the photo: theme1 is stored, but photochange is false, so the photo
        // stays in use.
        askedFirst(() -> list.performItemClick(null, 0, 0), 2).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        sent = themeChange(d, 3);
        assertEquals("themes/theme1.png", sent.getStringExtra("selectedTheme"));
        assertFalse(sent.getBooleanExtra("photochange", true));
        assertTrue(sent.getBooleanExtra("isPhotoSet", false));
        assertTrue(theme.getBoolean("isPhotoSet", false));

        // With the photo cleared, Use all applies at once to every theme of the pack, repeating;
        // the 3 matches the three list items tapped above.
        theme.edit().putBoolean("isPhotoSet", false).commit();
        sub.findViewById(R.id.btnkeyboardSetting).performClick();
        sent = themeChange(d, 4);
        assertTrue(sent.getBooleanExtra("isSelectAll", false));
        assertTrue(sent.getBooleanExtra("isAllRepeat", false));
        assertEquals(3, sent.getIntExtra("totalOnlineThemes", 0));
        // Select-all stores the pack name as both path and folder, and sets the first column.
        assertEquals("1,0," + pkg + "," + pkg + ",0,0,0,0", themeRow());
    }

    @Test
    public void useAllAsksFirstWhenAPhotoIsSet() throws Exception {
        View useAll = openBundledThemes().findViewById(R.id.btnkeyboardSetting);
        d.run(Duration.ofMillis(200));
        assertTrue(shadowOf(d.app).getLatestPopupWindow().isShowing()); // the tip, 100 ms after the list opens
        // checked then Yes (CheckedRepeat), unchecked then No (UncheckedKeep),
        // checked then No (CheckedNoRepeat), unchecked then Yes (CheckedReset)
        int[] answers = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};
        // Each Use all click toggles the check, so odd rounds are checked and even rounds
        // unchecked, and round n expects broadcast n after n-1 earlier ones.
        for (int n = 1; n <= 4; n++) {
            boolean yes = answers[n - 1] == AlertDialog.BUTTON_POSITIVE, checked = n % 2 == 1;
            askedFirst(useAll::performClick, n - 1).getButton(answers[n - 1]).performClick();
            Intent sent = themeChange(d, n);
            assertEquals(!yes, sent.getBooleanExtra("isPhotoSet", yes)); // Yes clears the photo, No keeps it
            assertEquals(!yes, theme.getBoolean("isPhotoSet", yes));
            assertEquals(checked, sent.getBooleanExtra("isSelectAll", false));
            // When checked, Yes turns on repeat; when unchecked, Yes becomes a photo change
            // instead.
            if (checked) assertEquals(yes, sent.getBooleanExtra("isAllRepeat", !yes));
            else assertEquals(yes, sent.getBooleanExtra("photochange", !yes));
        }
        assertFalse(theme.getBoolean("staticTheme", true)); // no longer the static themes, as Start stored
    }

    @Test
    public void albumUseAllAppliesTheWholeAlbumOrAsksFirst() throws Exception {
        openOfflineTab();
        // Grid item 1 is the 1Cartoon album, which opens in the online sub-theme screen.
        grid.performItemClick(null, 1 + grid.getNumColumns(), 1);
        Fixture.until(d, () -> d.front() instanceof ThemesOnlineSubThemeActivity);
        d.run(Duration.ofMillis(200));
        assertTrue(shadowOf(d.app).getLatestPopupWindow().isShowing());
        View useAll = d.front().findViewById(R.id.btnkeyboardSetting);
        useAll.performClick();
        Intent sent = themeChange(d, 1);
        // Use all on an album sends the album name as the theme and stores it as both path and
        // folder.
        assertEquals("1Cartoon", sent.getStringExtra("selectedTheme"));
        assertTrue(sent.getBooleanExtra("isSelectAll", false));
        assertTrue(sent.getBooleanExtra("isAllRepeat", false));
        assertEquals("1,0,1Cartoon,1Cartoon,0,0,0,0", themeRow());

        useAll.performClick(); // unchecked: the album's first theme
        themeChange(d, 2);
        // The third click checks it again; answering No keeps the photo and sends select-all
        // without repeat.
        askedFirst(useAll::performClick, 2).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        sent = themeChange(d, 3);
        assertTrue(sent.getBooleanExtra("isSelectAll", false));
        assertFalse(sent.getBooleanExtra("isAllRepeat", true));
        assertTrue(sent.getBooleanExtra("isPhotoSet", false));
    }

    @Test
    public void masterPackAndStaticThemesApply() throws Exception {
        openOfflineTab();
        // Grid item 1, list item 1 is the master app's 1Cartoon album at its second image, and
        // folderPosition carries the grid index.
        Intent sent = apply(null, 1, 1, 1);
        assertEquals("1Cartoon/c2.png", sent.getStringExtra("selectedTheme"));
        assertEquals("1Cartoon", sent.getStringExtra("folderName"));
        assertEquals(1, sent.getIntExtra("folderPosition", -1));
        assertFalse(sent.getBooleanExtra("isOnline", true));
        assertFalse(sent.getBooleanExtra("staticTheme", true));
        assertEquals("1Cartoon/c2.png", theme.getString("selectedTheme", null));
        assertEquals("1Cartoon", theme.getString("folderName", null));
        assertEquals("0,0,1Cartoon/c2.png,1Cartoon,0,0,0,0", themeRow());

        // Grid item 3 is the separate theme pack; its themes are sent with isOnline true and with
        // their own colors.
        sent = apply(null, 3, 0, 2);
        assertEquals("themes/s1.png", sent.getStringExtra("selectedTheme"));
        assertEquals(Device.THEME_PACK, sent.getStringExtra("folderName"));
        assertTrue(sent.getBooleanExtra("isOnline", false));
        assertEquals(0xFF000000, sent.getIntExtra("textColorCode", 0));
        assertEquals(0xFF1565C0, sent.getIntExtra("swipeColorCode", 0));
        assertEquals("themes/s1.png", theme.getString("selectedTheme", null));
        assertEquals(Device.THEME_PACK, theme.getString("folderName", null));
        assertEquals("0,0,themes/s1.png," + Device.THEME_PACK + ",0,0,0,0", themeRow());

        // The Static themes entry is tapped through the parent of its label, since only the label
        // is found by its text.
        sent = apply((View) Fixture.find(grid, "Static themes").getParent(), -1, 1, 3);
        assertEquals("staticTheme/static 2.png", sent.getStringExtra("selectedTheme"));
        assertEquals("staticTheme", sent.getStringExtra("folderName"));
        assertTrue(sent.getBooleanExtra("staticTheme", false));
        // Static themes report folderPosition 0 and set the static column of the row.
        assertEquals(0, sent.getIntExtra("folderPosition", -1));
        assertTrue(theme.getBoolean("staticTheme", false));
        assertEquals("staticTheme", theme.getString("folderName", null));
        assertEquals("0,1,staticTheme/static 2.png,staticTheme,0,0,0,0", themeRow());
    }
}
