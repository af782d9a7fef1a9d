/*
 * Tests the ad paths on a fresh device from Fixture. The home banner and the intro interstitial
 * follow the flags in the ad preferences file. The app-open ad runs its callback after it shows,
 * and it is held back while a full-screen ad is up. The advertising-id stub answers both remote
 * and local callers.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adid.AdvertisingIdService;
import adid.AdvertisingIdStub;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import belnobex.AdManager;
import belnobex.AppFlags;
import belnobex.Fixture;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import host.Device;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerAndInterstitialFollowTheSettings() throws Exception {
        Device d = Fixture.device(true);
        SharedPreferences prefs = Fixture.prefs(d);
        // Turns on the admob banner and the admob intro interstitial, and commits before anything
        // reads them.
        prefs.edit().putString("HomeNative", "admob").putBoolean("isABannerShow", true)
                .putString("IntroFull", "admob").putBoolean("isAFullShow", true).commit();
        new AdManager(d.app).showAFullAd(d.app); // as the splash does when the settings arrive
        Activity start = d.bringToFront(new Intent(d.app, ThemesStartActivity.class));
        // Looper time lets the banner request finish before the container is inspected.
        d.run(Duration.ofMillis(200));
        ViewGroup banner = start.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        start.findViewById(R.id.imageButton1).performClick(); // the first click shows the intro ad
        d.run(Duration.ofMillis(200));
        // AppFlags.active turning true is taken as the sign that the interstitial showed.
        assertTrue(AppFlags.active);

        // With the banner flag off, a freshly opened start screen hides the container and adds no
        // ad view, even though the previous screen had one.
        prefs.edit().putBoolean("isABannerShow", false).commit();
        banner = d.bringToFront(new Intent(d.app, ThemesStartActivity.class)).findViewById(R.id.ad_container);
        d.run(Duration.ofMillis(200));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void appOpenAdShowsThenCallsBack() throws Exception {
        Device d = Fixture.device(true);
        SharedPreferences prefs = Fixture.prefs(d);
        Activity start = d.bringToFront(new Intent(d.app, ThemesStartActivity.class));
        // An array, so the lambdas can increment a count captured from this scope.
        int[] done = {0};
        prefs.edit().putBoolean("isShowAppOpen", true).commit();
        // The callback does not run at once; it runs within the next 100 ms of looper time, after
        // the ad has shown.
        MyApplication.instance.showAdThenRun(start, () -> done[0]++);
        assertEquals(0, done[0]);
        d.run(Duration.ofMillis(100));
        assertEquals(1, done[0]);
        assertTrue(MyApplication.appOpenManager.isAdAvailable()); // the next one, loaded after the shown one closed
        // The second call uses the ad loaded after the first one closed, and it also defers the
        // callback until looper time passes.
        MyApplication.instance.showAdThenRun(start, () -> done[0]++);
        assertEquals(1, done[0]);
        d.run(Duration.ofMillis(100));
        assertEquals(2, done[0]);

        // With app-open ads switched off, the callback runs synchronously, with no looper time
        // needed.
        prefs.edit().putBoolean("isShowAppOpen", false).commit();
        MyApplication.instance.showAdThenRun(start, () -> done[0]++);
        assertEquals(3, done[0]);
    }

    @Test
    public void appOpenAdShowsOnReturnOnceTheFullScreenAdHasClosed() throws Exception {
        Device d = Fixture.device(true);
        SharedPreferences prefs = Fixture.prefs(d);
        d.launch();
        // Waits for the splash to write isSplash, then expects app-open ads to be enabled in the
        // same file.
        Fixture.until(d, () -> prefs.contains("isSplash"));
        assertTrue(prefs.getBoolean("isShowAppOpen", false));
        // Turns on the show-on-return path that the home presses below exercise.
        prefs.edit().putBoolean("isLoadOnResume", true).commit();
        Fixture.until(d, () -> d.front() instanceof ThemesStartActivity && AppFlags.active); // the splash's ad closed
        AppOpenAd cached = MyApplication.appOpenManager.appOpenAd;
        assertNotNull(cached);
        // Going home and coming back swaps the cached ad for a different object.
        d.home();
        assertNotNull(MyApplication.appOpenManager.appOpenAd);
        assertNotSame(cached, MyApplication.appOpenManager.appOpenAd); // shown, then a fresh one loaded

        // Calling the interstitial's show callback directly puts the app in its full-screen-ad
        // state without a real ad on screen.
        Fixture.interstitialShowCallback().onAdShowedFullScreenContent(); // a full-screen ad shows
        cached = MyApplication.appOpenManager.appOpenAd;
        d.home();
        // The cached ad is unchanged, so no app-open ad showed over the full-screen one.
        assertSame(cached, MyApplication.appOpenManager.appOpenAd);
    }

    @Test
    public void advertisingIdAnswersThroughTheBinder() throws Exception {
        String descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
        Binder remote = new Binder() { // a service in another process: no local interface
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the proxy wrote this same descriptor first, so
                // the request header is checked as well.
                data.enforceInterface(descriptor);
                reply.writeNoException();
                // Code 1 answers the id string; code 6 answers 1 and any other code answers 0, so
                // the no-argument flag call below passes only if the proxy sends code 6.
                if (code == 1) reply.writeString("id-42");
                else reply.writeInt(code == 6 ? 1 : 0);
                return true;
            }
        };
        AdvertisingIdService proxy = AdvertisingIdStub.asInterface(remote);
        assertEquals("id-42", proxy.getId());
        assertTrue(proxy.isLimitAdTrackingEnabled());
        // An in-process stub: asInterface must hand back this very object rather than wrapping it
        // in a proxy.
        AdvertisingIdStub local = new AdvertisingIdStub() {
            public String getId() { return "local"; }
            public boolean isLimitAdTrackingEnabled() { return false; }
            public boolean isLimitAdTrackingEnabled(boolean z) { return z; }
        };
        assertSame(local, AdvertisingIdStub.asInterface(local));
        // A null binder gives null rather than a proxy.
        assertNull(AdvertisingIdStub.asInterface(null));
    }
}
