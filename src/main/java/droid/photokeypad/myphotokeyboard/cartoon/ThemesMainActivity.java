/*
 * Hosts a three-page theme browser: a ViewPager of fragments kept in step with a MaterialTabHost,
 * plus a banner ad and an optional interstitial chosen from shared prefs. onCreate loads the prefs
 * and the ad manager before the banner, fills several static AdPrefs values, initialises the image
 * loader and then wires the pager and tabs. The ad network follows string prefs, where the value
 * "ad-adx" alternates between two networks through a stored boolean. onStop schedules a check that
 * ends the process if, half a second later, the activity manager does not report this app first.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.ads.AdSize;

import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabHost;
import com.example.material_lib.MaterialTabListener;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import belnobex.AdManager;
import belnobex.AdPrefs;
import belnobex.ThemesFragment;
import belnobex.OnlineThemesFragment;

import app.themes.ThemesOnlineFragment;

import online.ApiConstants;

public class ThemesMainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, MaterialTabListener {

	private class ThemesPagerAdapter extends FragmentPagerAdapter {

		public ThemesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Must not exceed the length of tabTitles, since onCreate adds one tab per page and
			// indexes tabTitles with each position.
			return 3; // item count
		}

		@Override
		public Fragment getItem(int pos) {
			switch (pos) {
				case 0:
					return new ThemesFragment();
				case 1:
					return new OnlineThemesFragment();
				case 2:
					return new ThemesOnlineFragment();
				default:
					break;
			}

			// Reached only for positions outside 0..2, which getCount never produces.
			return new ThemesFragment();
		}

		public CharSequence getTabTitle(int pos) {

			// Upper-cases with the default locale, so "Offline" becomes "OFFLINE".
			return tabTitles[pos].toString().toUpperCase();
		}
	}
	/**
	 * Static reference to the most recently created instance, set in onCreate and never cleared
	 * here.
	 */
	public static ThemesMainActivity instance;
	ThemesPagerAdapter pagerAdapter;
	ViewPager viewPager;
	ProgressBar progressBar;
	String[] tabTitles = { "Offline", "Online", "Recommanded" };
	DisplayImageOptions imageOptions;

	MaterialTabHost tabHost;

	String processName = "";
	AdManager adManager;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int pos) {
	}

    @Override
    public void onTabSelected(MaterialTab tab) {
        // The tab host and the pager update each other: a tab tap moves the pager, and a page
        // change selects the matching tab, since tab i and page i share an index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onPageSelected(int tab) {
        tabHost.setSelectedNavigationItem(tab);
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab)  {
    }

	private void initImageLoader() {
		// RGB_565 uses two bytes per pixel instead of four, and images are cached both in memory
		// and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// WeakMemoryCache holds bitmaps through weak references, so the collector can drop them
		// when memory is short.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(imageOptions)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onBackPressed() {
		// With showOnBack set, an interstitial is prepared and then started before the activity
		// finishes; otherwise back just finishes.
		if(prefs.getBoolean("showOnBack", false)) {
			showFullAd();
			toggleFullAd();
		}
		super.onBackPressed();
	}

	private void showFullAd()
	{
		// AllFull picks the network: admob, adx, or ad-adx, which prepares both. Any other value,
		// including the default "blank", prepares nothing.
		if(prefs.getString("AllFull","blank").equals("admob"))
		{
			adManager.prepareAFull(this,this);
		}
		else
		{
			if(prefs.getString("AllFull","blank").equals("adx"))
			{
				adManager.prepareAxFull(this, this);
			}
			else
			{
				if(prefs.getString("AllFull","blank").equals("ad-adx"))
				{
					// Load both so either network can be shown on the next toggle.
					adManager.prepareAFull(this,this);
					adManager.prepareAxFull(this, this);
				}
				else
				{
					return;
				}
			}
		}
	}

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}
	private void loadBanner(RelativeLayout adContainer)
	{

		// AllBanner picks the network. For ad-adx the stored AllBannerAds flag flips on each call,
		// so with the default false the first call shows the admob banner, the next the adx one,
		// and so on across screens. Any other value hides the container.
		if(prefs.getString("AllBanner","blank").equals("admob"))
		{
			adManager.showBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
		}
		else
		{
			if(prefs.getString("AllBanner","blank").equals("adx"))
			{
				adManager.showAxBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
			}
			else
			{
				if(prefs.getString("AllBanner","blank").equals("ad-adx"))
				{
					if(prefs.getBoolean("AllBannerAds", false))
					{
						prefsEditor.putBoolean("AllBannerAds", false);
						adManager.showAxBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
					}
					else {
						prefsEditor.putBoolean("AllBannerAds", true);
						adManager.showBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
					}
					// The flipped flag is saved at once so that the next screen creation reads the
					// new value.
					prefsEditor.apply();
					prefsEditor.commit();
				}
				else
				{
					adContainer.setVisibility(View.GONE);
					return;
				}
			}
		}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sslist_online_theme_activity);
		// Any exception while copying the tracker id is ignored, and setup continues.
		try {
			ApiConstants.trackerId = ThemesTutorialActivity.trackerId;
		}catch (Exception e) {
		}
		// prefs, prefsEditor and adManager must exist before loadBanner, which uses all three.
		prefs = getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		adManager=new AdManager(getApplicationContext());	
		loadBanner(findViewById(R.id.ad_container));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AdPrefs.sdkSupported = true;
		}
		tabHost = this.findViewById(R.id.tabHost);
		progressBar = findViewById(R.id.progressBar1);

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		instance = this;
		// These static AdPrefs values, the master package and the screen size in pixels, are
		// refilled on every create from resources and the default display metrics.
		AdPrefs.masterPackage = getResources().getString(R.string.master_app_package);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AdPrefs.screenWidth = metrics.widthPixels;
		AdPrefs.screenHeight = metrics.heightPixels;

		// Initialised before the pager is given its adapter and fragments.
		initImageLoader();

		viewPager = findViewById(R.id.viewPager);
		pagerAdapter = new ThemesPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// One tab per page, in page order, so tab indices match pager positions.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			tabHost.addTab(tabHost.newTab()
					.setText(pagerAdapter.getTabTitle(i))
					.setTabListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// The activity manager is fetched now but queried 500 ms later, in the posted runnable.
		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Above API 20 it compares the name of the first running app process; on older
				// versions, the package of the top activity of the first task. If that is not this
				// app's package, System.exit(0) ends the process.
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH) {
					processName=activityManager.getRunningAppProcesses().get(0).processName;
				}else{
					processName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
				}
				if (!processName.equals(ThemesMainActivity.this.getPackageName())) {
					System.exit(0);
				}
			}
		}, 500);
		super.onStop();
	}

	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void toggleFullAd()
	{
		// Starts the ad that showFullAd prepared. For ad-adx the AllFullAds flag, default true,
		// picks admob first and then flips, so successive calls alternate.
		if(prefs.getString("AllFull","blank").equals("admob"))
		{
			adManager.startDelayedA();
		}
		else
		{
			if(prefs.getString("AllFull","blank").equals("adx"))
			{
				adManager.startDelayedAx();
			}
			else
			{
				if(prefs.getString("AllFull","blank").equals("ad-adx"))
				{
					if(prefs.getBoolean("AllFullAds", true))
					{

						adManager.startDelayedA();
						prefsEditor.putBoolean("AllFullAds", false);
					}
					else {

						adManager.startDelayedAx();

						prefsEditor.putBoolean("AllFullAds", true);
					}
					prefsEditor.commit();
					prefsEditor.apply();

				}
				else
				{
					return;
				}
			}
		}
	}

}
