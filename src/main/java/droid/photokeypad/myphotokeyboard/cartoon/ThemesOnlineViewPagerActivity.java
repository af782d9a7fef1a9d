/*
 * Shows the preview images of one app, named by the packName intent extra, in an auto-scrolling
 * pager with a dot indicator, plus a native ad chosen from prefs. onCreate shows a loading dialog
 * and, when the network is available, starts LoadThemesTask. Its background step fetches preview
 * URLs into the static ApiConstants.themeNames, and its UI step builds one ThemePreviewFragment
 * per URL and wires up the pager. Tapping the pager or button2 opens that app's Play Store page,
 * and the dialog and pager can be reached through static fields.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import droid.photokeypad.viewpager.autoscroll.CirclePageIndicator;
import droid.photokeypad.viewpager.autoscroll.ThemesAutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import belnobex.AppDataService;
import belnobex.AdManager;
import belnobex.AdPrefs;

import belnobex.ConnectivityChecker;
import online.ApiConstants;

import preview.ThemePreviewFragment;

public class ThemesOnlineViewPagerActivity extends FragmentActivity {

	public class LoadThemesTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch. It stores this app's own package, while the
			// fetch itself sends packName from the intent.
			ApiConstants.packageName = getPackageName();
		};

		@Override
		public Boolean doInBackground(Void... params) {
			// Any exception from the service yields false; the array written to ApiConstants is
			// the only result passed on.
			try {
				AppDataService service = new AppDataService();
				ApiConstants.themeNames = service.getPreviewUrls(packName,ApiConstants.trackerId);
			} catch (Exception e) {
				return false;
			}

			return true;

		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// With false nothing below runs, so autoScrollPager stays null and no pages are built.
			if (success) {
				// len is also captured by onPageScrolled for its end checks.
				int len = ApiConstants.themeNames.length;
				for (int i = 0; i < len; i++) {
					ThemePreviewFragment theme = new ThemePreviewFragment();
					// Each fragment gets its URL, its index and the target package.
					theme.setPreviewData(ApiConstants.themeNames[i], i, packageName);
					themes.add(theme);
				}
				pagerAdapter = new ThemeImagePagerAdapter(getSupportFragmentManager(),themes);
				autoScrollPager = findViewById(R.id.pager);
				autoScrollPager.setAdapter(pagerAdapter);
				pageIndicator = findViewById(R.id.indicator);
				pageIndicator.setViewPager(autoScrollPager);
				autoScrollPager.startAutoScroll();
				autoScrollPager.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ packageName));
						startActivity(browserIntent);
					}
				});

				autoScrollPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						pageIndicator.setCurrentItem(position);
					}

					@Override
					public void onPageScrolled(int position, float arg1, int arg2) {
						// The direction changes only at the two ends: 0 on reaching the last page,
						// 1 on the first. With 4 pages, position 3 sets 0, position 0 sets 1, and
						// positions 1 and 2 leave it as it is.
						if(position==len-1){
							autoScrollPager.setDirection(0);
						}else if(position==0){
							autoScrollPager.setDirection(1);
						}
					}

					@Override
					public void onPageScrollStateChanged(int position) {
					}
				});
			}
		}

	}
	private class ThemeImagePagerAdapter extends FragmentStatePagerAdapter {
		private List<ThemePreviewFragment> items;
		

		public ThemeImagePagerAdapter(FragmentManager fm, List<ThemePreviewFragment> items) {
			super(fm);
			// Keeps the caller's list itself, not a copy.
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment built earlier for this position instead of creating a new one.
			return this.items.get(position);
		}
	}
	public static ThemesOnlineViewPagerActivity instance;
	/**
	 * Static; assigned only after a successful fetch, and null until then and after destroy.
	 */
	public static ThemesAutoScrollViewPager autoScrollPager;
	/**
	 * Both fields get the packName extra in onCreate: packName is sent by the fetch, and
	 * packageName builds the store links and the fragment data.
	 */
	private String packageName;
	String packName = null;

	private CirclePageIndicator pageIndicator;
	private ThemeImagePagerAdapter pagerAdapter;
	/**
	 * Static so that dismissLoadingDialog can reach it without an instance; null until the first
	 * showLoadingDialog.
	 */
	public static ProgressDialog loadingDialog;

	public static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			ThemesOnlineViewPagerActivity.loadingDialog.dismiss();
		}
	}

	/**
	 * Filled on a successful fetch and handed to the adapter.
	 */
	ArrayList<ThemePreviewFragment> themes = new ArrayList<ThemePreviewFragment>();

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	AdManager adManager;

	private void loadBanner(RelativeLayout adContainer) {
		// BackNative picks the native ad network and defaults to admob when unset. ad-adx
		// alternates through backtest, default false, so admob comes first. Any other value hides
		// the container.
		if (prefs.getString("BackNative", "admob").equals("admob")) {
			adManager.showNativeAd(getApplicationContext(), this, adContainer, true);
		} else {
			if (prefs.getString("BackNative", "admob").equals("adx")) {
				adManager.showAxNativeAd(getApplicationContext(), this, adContainer, true);
			} else {
				if (prefs.getString("BackNative", "admob").equals("ad-adx")) {
					if (prefs.getBoolean("backtest", false)) {
						adManager.showAxNativeAd(getApplicationContext(), this, adContainer, true);
						prefsEditor.putBoolean("backtest", false);

					} else {
						adManager.showNativeAd(getApplicationContext(), this, adContainer, true);
						prefsEditor.putBoolean("backtest", true);
					}
					prefsEditor.commit();
					prefsEditor.apply();
				} else {
					adContainer.setVisibility(View.GONE);
					return;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssactivity_online_view_pager);

		prefs = getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		adManager = new AdManager(getApplicationContext());
		loadBanner(findViewById(R.id.ad_container));

		// Shown on every create; the static loadingDialog then points at this instance's dialog.
		showLoadingDialog();
		instance = this;

		packName=packageName = getIntent().getStringExtra("packName");
		((TextView) findViewById(R.id.textView1)).setText(getIntent().getStringExtra("themeName"));
		// Without a network only a toast appears, and no fetch runs.
		if(ConnectivityChecker.getInstance(this).isNetworkAvailable(this))
		{
			LoadThemesTask task = new LoadThemesTask();
			task.execute();
		}
		else
		{
			Toast.makeText(this, "Please Connect to Internet!!!!", Toast.LENGTH_LONG).show();
		}


		((ImageButton) findViewById(R.id.BackButton))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exceptions from starting the activity, such as no app being able to open the
				// URL, are ignored.
				try {
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ packageName));
					startActivity(browserIntent);
				} catch (Exception e) {

				}
			}
		});
	}

	public void showLoadingDialog() {
		// A full-screen translucent theme. requestFeature must run before any content is added,
		// which Android enforces, so it comes before show and setContentView.
		loadingDialog = new ProgressDialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		Window window = loadingDialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setCancelable(true);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.sstheme_load_dialog, null);
		ImageView imageView = dialogView
				.findViewById(R.id.imageDialog);
		Animation rotationAnimation = AnimationUtils.loadAnimation(this,
				R.anim.progress_rotate);
		imageView.startAnimation(rotationAnimation);
		loadingDialog.show();
		// The custom layout with the rotating image replaces the dialog's content after show.
		loadingDialog.setContentView(dialogView);
	}

	@Override
	protected void onDestroy() {
		// Clearing the static pager drops the reference to this activity's view once the activity
		// is destroyed.
		autoScrollPager = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action; every other item goes to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
