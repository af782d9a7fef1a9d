/*
 * Loads and shows ads from two parallel ad-unit sets, A and Ax, each with an adaptive banner, a
 * native ad and an interstitial. Every show or load call first checks ConnectivityChecker and a
 * boolean switch in the AdPrefs preferences that defaults to false. It takes the ad unit id from
 * the same preferences, with a string resource as fallback. Interstitials are shared through
 * static fields: showAFullAd starts a load, InterstitialLoadCallback stores the result,
 * prepareAFull builds the task that startDelayedA posts to the main looper, and that task ends in
 * showAFullIfLoaded. The Ax methods repeat this chain with their own fields and classes.
 */
package belnobex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import droid.photokeypad.myphotokeyboard.cartoon.R;

public class AdManager {

    /**
     * Target layout of the latest showNativeAd call; its listeners read this field when they fire,
     * so they act on the most recent layout.
     */
    RelativeLayout bannerLayout;
     NativeAdView nativeAdView;
    RelativeLayout axBannerLayout;
     NativeAdView axNativeAdView;
    /**
     * Static, so one loaded interstitial is shared by every AdManager; InterstitialLoadCallback
     * sets it on success and clears it to null on failure.
     */
    static InterstitialAd interstitialAd;
    static InterstitialAd adxInterstitialAd;
    /**
     * True from the start of an A interstitial load until a load or show callback resets it; while
     * it is set, showAFullAd starts no second load.
     */
    public static boolean isAFullLoading = false;
    public static boolean isAdxFullLoading = false;
    /**
     * Set by InterstitialLoadCallback when a load fails; prepareAFull and showAFullIfLoaded then
     * clear both flags and retry the load.
     */
    public static boolean pendingAFullShow = false;
    public static boolean pendingAdxFullShow = false;
    private Handler handler;
    /**
     * Built by prepareAFull and posted by startDelayedA; it stays null until prepareAFull has run.
     */
    private Runnable delayedTask;
    private Handler axHandler;
    private Runnable axDelayedTask;
    /**
     * Shared by every native load on this AdManager: a failure sets it to false, nothing here sets
     * it back, and onNativeAdLoaded then hides the slot instead of showing the ad.
     */
    public boolean nativeVisible = true;
    public boolean axNativeVisible = true;
    SharedPreferences prefs;

    /**
     * The preferences hold the per-ad switches and ad unit ids, which every method reads at call
     * time, so changes take effect on the next call.
     */
    public AdManager(Context context) {
        prefs = context.getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Anchored adaptive banner size for the screen width in dp: for example 1080 px at density
     * 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (widthPixels / density));
    }

    /**
     * Binds the asset views of an inflated layout to nativeAd. The layout must contain the ids
     * used here with matching view types, or the casts and getters fail with ClassCastException or
     * NullPointerException. The media view is bound only when fullScreen is false.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView, boolean fullScreen) {

        if (!fullScreen) {
            MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
            nativeAdView.setMediaView(mediaView);
        }

        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Each optional asset follows the same pattern: GONE when the ad omits it, otherwise
        // filled in; body, call to action, icon and advertiser are then made VISIBLE.
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.GONE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.GONE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() != null) {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }
        nativeAdView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, once every asset view is registered and filled, so the ad is attached to
        // the finished view.
        nativeAdView.setNativeAd(nativeAd);

        nativeAd.getMediaContent().getVideoController();
    }

    /**
     * Builds a fresh AdView on each call and adds it to adLayout only once an ad loads. On a load
     * failure, no network or a false isABannerShow switch, the layout is hidden and emptied.
     */
    public void showBannerAd(final Context context, RelativeLayout adLayout, AdSize adSize, final boolean topAd) {
        final ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);

        if (connectivityChecker.isNetworkAvailable(context) && prefs.getBoolean("isABannerShow", false)) {
            final RelativeLayout layout = adLayout;

            final AdView adView = new AdView(context);
            // Ad unit id from the ABanner preference, falling back to the R.string.Ad_banner
            // resource when the key is absent.
            adView.setAdUnitId(prefs.getString("ABanner", context.getResources().getString(R.string.Ad_banner)));
            adView.setAdSize(getAdSize(context));
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Code to be executed when an ad request fails.
                    layout.setVisibility(View.GONE);
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.removeAllViews();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Code to be executed when an ad finishes loading. A refresh loads again into
                    // the view that is already in the layout.
                    layout.removeAllViews();
                    // Removing first matters on a refresh: adView is then already a child of
                    // layout, and addView on a view that has a parent throws
                    // IllegalStateException.
                    layout.addView(adView);
                }
            });

            // loadAd returns before the ad arrives, so the layout params set below are in place
            // when onAdLoaded adds the view.
            adView.loadAd(adRequest);

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // topAd pins the banner to the top of the layout, otherwise to the bottom; either way
            // it is centred horizontally.
            if (topAd) {
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else {
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            adView.setLayoutParams(adParams);

        } else {
            // No network or the switch is off: the slot is emptied and set GONE so it takes no
            // layout space.
            adLayout.setVisibility(View.GONE);
            adLayout.setBackgroundColor(Color.TRANSPARENT);
            adLayout.removeAllViews();
        }
    }

    /**
     * Starts at most one A interstitial load at a time; with isAFullLoading already set the call
     * does nothing. A failed network or isAFullShow check leaves the flags untouched. The result
     * arrives in InterstitialLoadCallback.
     */
    public void showAFullAd(final Context context) {

        final ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
        if (connectivityChecker.isNetworkAvailable(context) && prefs.getBoolean("isAFullShow", false)) {
            if (!isAFullLoading) {
                // Set before the asynchronous load so a second call made during loading is
                // ignored; the load and show callbacks clear it.
                isAFullLoading = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(context, prefs.getString("AFull", context.getResources().getString(R.string.Ad_full)), adRequest, new InterstitialLoadCallback(this, context));
            }
        }
    }

    /**
     * Stores the task that startDelayedA posts, so it must run before startDelayedA. If an earlier
     * load failed (pendingAFullShow), both flags are cleared and a new load starts; any exception
     * is swallowed.
     */
    public void prepareAFull(Activity activity, Context context) {
        try {
            delayedTask = new InterstitialPostTask(this, activity, context);
            if (pendingAFullShow) {
                isAFullLoading = false;
                pendingAFullShow = false;
                showAFullAd(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests one native ad. On load it inflates a layout, fills it through populateNativeAdView
     * and places it in adLayout, replacing earlier content. fullScreen false selects
     * native_full_ads with a media view; true selects native_banner_ads without one.
     */
    public void showNativeAd(final Context context, final Activity activity, RelativeLayout adLayout, final boolean fullScreen) {
        bannerLayout = adLayout;
        final ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);

        if (connectivityChecker.isNetworkAvailable(context) && prefs.getBoolean("isANativeShow", false)) {
            AdLoader.Builder builder =
                    new AdLoader.Builder(
                            context, prefs.getString("ANative", context.getResources().getString(R.string.Ad_native)));

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    if (!fullScreen) {
                        nativeAdView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
                    } else {
                        nativeAdView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                    }
                    populateNativeAdView(nativeAd, nativeAdView, fullScreen);
                    bannerLayout.removeAllViews();
                    if (nativeVisible) {
                        bannerLayout.addView(nativeAdView);
                    } else {
                        bannerLayout.setBackgroundColor(Color.TRANSPARENT);
                        bannerLayout.removeAllViews();
                        bannerLayout.setVisibility(View.GONE);
                    }
                }
            });

            AdLoader adLoader = builder.withAdListener(
                            new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    // Handle the failure.
                                    super.onAdFailedToLoad(adError);
                                    nativeVisible = false;
                                    bannerLayout.setBackgroundColor(Color.TRANSPARENT);
                                    bannerLayout.removeAllViews();
                                    bannerLayout.setVisibility(View.GONE);
                                }
                            })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // No network or isANativeShow is false: the slot is cleared and hidden without any
            // request.
            bannerLayout.setBackgroundColor(Color.TRANSPARENT);
            bannerLayout.removeAllViews();
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as showBannerAd, driven by the isAxBannerShow switch and the AxBanner ad unit id,
     * with R.string.Axbanner as fallback.
     */
    public void showAxBannerAd(final Context context, RelativeLayout adLayout, AdSize adSize, final boolean topAd) {
        final ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);

        if (connectivityChecker.isNetworkAvailable(context) && prefs.getBoolean("isAxBannerShow", false)) {
            final RelativeLayout layout = adLayout;

            final AdView adView = new AdView(context);
            adView.setAdUnitId(prefs.getString("AxBanner", context.getResources().getString(R.string.Axbanner)));
            adView.setAdSize(getAdSize(context));
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Code to be executed when an ad request fails.
                    layout.setVisibility(View.GONE);
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.removeAllViews();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Code to be executed when an ad finishes loading. A refresh loads again into
                    // the view that is already in the layout.
                    layout.removeAllViews();
                    // As in showBannerAd, removing first keeps a refresh from adding a view that
                    // already has a parent.
                    layout.addView(adView);
                }
            });

            adView.loadAd(adRequest);

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (topAd) {
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else {
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            adView.setLayoutParams(adParams);

        } else {
            adLayout.setVisibility(View.GONE);
            adLayout.setBackgroundColor(Color.TRANSPARENT);
            adLayout.removeAllViews();
        }
    }

    /**
     * Ax counterpart of showAFullAd. The switch key here is isShowAdxFull and the id key is
     * AdXFull, not the isAx…/Ax… pattern of the other Ax methods, so whatever writes the
     * preferences must use these exact keys.
     */
    public void showAxFullAd(final Context context) {
        final ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
        if (connectivityChecker.isNetworkAvailable(context) && prefs.getBoolean("isShowAdxFull", false)) {
            if (!isAdxFullLoading) {
                isAdxFullLoading = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(context, prefs.getString("AdXFull", context.getResources().getString(R.string.AdXfull)), adRequest, new AdxInterstitialLoadCallback(this, context));
            }
        }
    }

    /**
     * Ax counterpart of prepareAFull: stores axDelayedTask for startDelayedAx and retries a load
     * that failed earlier.
     */
    public void prepareAxFull(Activity activity, Context context) {
        try {
            axDelayedTask = new AdxInterstitialPostTask(this, activity, context);
            if (pendingAdxFullShow) {
                isAdxFullLoading = false;
                pendingAdxFullShow = false;
                showAxFullAd(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ax counterpart of showNativeAd, using the isAxNativeShow and AxNative keys with its own
     * layout field, view field and axNativeVisible flag.
     */
    public void showAxNativeAd(final Context context, final Activity activity, RelativeLayout adLayout, final boolean fullScreen) {
        final ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
        axBannerLayout = adLayout;

        if (connectivityChecker.isNetworkAvailable(context) && prefs.getBoolean("isAxNativeShow", false)) {
            AdLoader.Builder builder =
                    new AdLoader.Builder(
                            context, prefs.getString("AxNative", context.getResources().getString(R.string.Axnative)));

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    if (!fullScreen) {
                        axNativeAdView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
                    } else {
                        axNativeAdView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                    }
                    populateNativeAdView(nativeAd, axNativeAdView, fullScreen);
                    axBannerLayout.removeAllViews();
                    if (axNativeVisible) {
                        axBannerLayout.addView(axNativeAdView);
                    } else {
                        axBannerLayout.setBackgroundColor(Color.TRANSPARENT);
                        axBannerLayout.removeAllViews();
                        axBannerLayout.setVisibility(View.GONE);
                    }
                }
            });

            AdLoader adLoader = builder.withAdListener(
                            new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    // Handle the failure.
                                    super.onAdFailedToLoad(adError);
                                    // As with nativeVisible, axNativeVisible stays false after a
                                    // failure, so later loads on this AdManager hide the slot.
                                    axNativeVisible = false;
                                    axBannerLayout.setBackgroundColor(Color.TRANSPARENT);
                                    axBannerLayout.removeAllViews();
                                    axBannerLayout.setVisibility(View.GONE);
                                }
                            })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            axBannerLayout.setBackgroundColor(Color.TRANSPARENT);
            axBannerLayout.removeAllViews();
            axBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reached on the UI thread through InterstitialRunTask. Shows the stored interstitial when one
     * is loaded. If a failed load left pendingAFullShow set, it clears both flags and starts a new
     * load. Nothing happens while interstitialAd is null, and any exception from show is
     * swallowed.
     */
    public void showAFullIfLoaded(Activity activity, Context context) {
        try {
            InterstitialAd interstitial = interstitialAd;
            if (interstitial != null) {
                interstitial.show(activity);
                if (pendingAFullShow) {
                    isAFullLoading = false;
                    pendingAFullShow = false;
                    showAFullAd(context);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts delayedTask to the main looper after 1 ms; each call creates a new Handler, and tasks
     * posted through earlier handlers still run.
     */
    public void startDelayedA() {
        try {
            (handler = new Handler(Looper.getMainLooper())).postDelayed(delayedTask, 1L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Ax counterpart of showAFullIfLoaded, reached through AdxInterstitialRunTask and reading the
     * static adxInterstitialAd.
     */
    public void showAxFullIfLoaded(Activity activity, Context context) {
        try {
            InterstitialAd adxInt = adxInterstitialAd;
            if (adxInt != null) {
                adxInt.show(activity);
                if (pendingAdxFullShow) {
                    isAdxFullLoading = false;
                    pendingAdxFullShow = false;
                    showAxFullAd(context);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ax counterpart of startDelayedA, posting the axDelayedTask set by prepareAxFull.
     */
    public void startDelayedAx() {
        try {
            (axHandler = new Handler(Looper.getMainLooper())).postDelayed(axDelayedTask, 1L);
        } catch (Exception ignored) {
        }
    }
}
