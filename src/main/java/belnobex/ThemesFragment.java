/*
 * Offline theme picker. It shows a header cell for static themes, then the built-in asset theme,
 * the albums listed in the master app's assets, and installed packages whose names contain the
 * keyboard prefix. onCreateView loads the current selection into static AdPrefs fields and wires
 * the header. Each onResume reads the selection again and starts a LoadThemesTask, which builds
 * the list in the background and binds a new ThemeAdapter. That task is also the grid's click
 * listener. Clicks open sub-theme activities and add to the TotalClick count shared with
 * OnlineThemesFragment.
 */
package belnobex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import droid.photokeypad.myphotokeyboard.cartoon.R;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesMainActivity;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesSubThemeActivity;
import droid.photokeypad.online.ThemesOnlineSubThemeActivity;

import fragment.BaseFragment;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ThemesFragment extends BaseFragment {

	View rootView;
	View headerView;
	GridViewWithHeaderAndFooter gridView;
	ArrayList<ThemeItem> themes = new ArrayList<>();
	String[] folderNames;
	ThemeAdapter adapter;
	ImageView checkBox;
	Context context;
	SharedPreferences prefs;
	/**
	 * Name of the preferences file read from the master app's package context.
	 */
	private String prefsName = "THEME_PREFS";
	SharedPreferences.Editor prefsEditor;
	AdManager adManager;


	/**
	 * Lists the names directly under folderName in the master app's assets. Returns null when the
	 * app is not installed or the listing fails.
	 */
	private String[] listAlbumAssets(String folderName) {
		try {
			Resources remoteResources = ThemesMainActivity.instance.getPackageManager().getResourcesForApplication(AdPrefs.masterPackage);
			return remoteResources.getAssets().list(folderName);
		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void loadAds() {
		if (prefs.getString("SettingFull", "blank").equals("admob")) {
			adManager.prepareAFull(getActivity(), getActivity());
		}else if (prefs.getString("SettingFull", "blank").equals("adx")) {
			adManager.prepareAxFull(getActivity(), getActivity());
		}else if (prefs.getString("SettingFull", "blank").equals("ad-adx")){
			adManager.prepareAFull(getActivity(), getActivity());
			adManager.prepareAxFull(getActivity(), getActivity());
		}
	}

	private void countClickAndShowAd() {
		if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0) {
			loadAds();
			showFullScreenAd();
		}
		prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
		prefsEditor.commit();
		prefsEditor.apply();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ssofflline_frag, container, false);
		prefs = getActivity().getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		adManager = new AdManager(getActivity());
		// Set here before onResume starts LoadThemesTask, which needs it both to list albums and
		// to exclude the master package.
		AdPrefs.masterPackage = getResources().getString(R.string.master_app_package);
		try {
			// CONTEXT_IGNORE_SECURITY lets this app open a context for a package it does not share
			// a user ID with.
			context = ThemesMainActivity.instance.createPackageContext(AdPrefs.masterPackage, Context.CONTEXT_IGNORE_SECURITY);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Without the master app there is no context to read; the default preferences below serve.
		if (context != null) {
			AdPrefs.themePrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		AdPrefs.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ThemesMainActivity.instance);
		AdPrefs.themePrefs = AdPrefs.defaultPrefs;

		AdPrefs.packName = AdPrefs.themePrefs.getString("packName", ThemesMainActivity.instance.getPackageName());
		AdPrefs.defaultFolder = AdPrefs.themePrefs.getString("folderName", "themes");

		// A non-null overrideSettings makes defaultPrefs the source of the folder and static
		// flags.
		if (AdPrefs.overrideSettings != null) {
			AdPrefs.folderName = AdPrefs.defaultPrefs.getString("folderName", "themes");
			AdPrefs.staticTheme = AdPrefs.defaultPrefs.getBoolean("staticTheme", true);
		} else {
			AdPrefs.folderName = AdPrefs.themePrefs.getString("folderName", "themes");
			AdPrefs.staticTheme = AdPrefs.themePrefs.getBoolean("staticTheme", true);
		}

		// A folder name equal to this app's package means the built-in theme is selected. It
		// becomes the asset URL that LoadThemesTask uses as the name of its first item, so
		// ThemeAdapter's check mark lands on that item.
		if (AdPrefs.folderName.equals(ThemesMainActivity.instance.getPackageName())) {
			AdPrefs.folderName = "file:///android_asset/" + "album_icon.png";
			AdPrefs.staticTheme = false;
		}

		AdPrefs.themeNo = AdPrefs.themePrefs.getInt("theme_no", 0);
		AdPrefs.folderPosition = AdPrefs.themePrefs.getInt("folderPosition", 0);
		AdPrefs.selectedAll = AdPrefs.themePrefs.getBoolean("isSelectedAll", false);
		AdPrefs.themePrefs.edit();

		gridView = rootView.findViewById(R.id.gridView1);
		// Built once per view; onPostExecute adds it to the grid only when none is there, so
		// repeated resumes add only one header.
		headerView = ThemesMainActivity.instance.getLayoutInflater().inflate(
				R.layout.sslayotu_header_view, null);
		headerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The header opens the master app's static themes, marked with isStatic, isMaster
				// and the "staticTheme" folder.
				Intent intent = new Intent(ThemesMainActivity.instance, ThemesOnlineSubThemeActivity.class);
				intent.putExtra("isStatic", true);
				intent.putExtra("folderName", "staticTheme");
				intent.putExtra("isMaster", true);
				startActivity(intent);
				countClickAndShowAd();
			}
		});
		return this.rootView;
	}

	/**
	 * Under "ad-adx" it alternates through SettingFullAds, as in OnlineThemesFragment, shared
	 * through the same preferences file.
	 */
	public void showFullScreenAd() {
		if (prefs.getString("SettingFull", "blank").equals("admob")) {
			adManager.startDelayedA();
		}else if(prefs.getString("SettingFull", "blank").equals("adx")) {
			adManager.startDelayedAx();
		}else if(prefs.getString("SettingFull", "blank").equals("ad-adx")){
			if (prefs.getBoolean("SettingFullAds", true)) {
				adManager.startDelayedA();
				prefsEditor.putBoolean("SettingFullAds", false);
			}else {
				adManager.startDelayedAx();
				prefsEditor.putBoolean("SettingFullAds", true);
			}
			prefsEditor.commit();
			prefsEditor.apply();
		}
	}

	@Override
	public void onResume() {
		// Each load fills a new list of its own, so a load still running from an earlier resume
		// adds nothing to the one that this resume shows.
		if (themes != null) {
			themes = new ArrayList<>();
		}
		if (AdPrefs.defaultPrefs != null) {
			if (AdPrefs.overrideSettings != null) {
				AdPrefs.folderName = AdPrefs.defaultPrefs.getString("folderName", "themes");
				AdPrefs.staticTheme = AdPrefs.defaultPrefs.getBoolean("staticTheme", true);
			} else {
				AdPrefs.folderName = AdPrefs.themePrefs.getString("folderName", "themes");
				AdPrefs.staticTheme = AdPrefs.themePrefs.getBoolean("staticTheme", true);
			}
		}

		// Repeated because onResume runs on every return to this screen, not only after
		// onCreateView.
		if (AdPrefs.folderName.equals(ThemesMainActivity.instance.getPackageName())) {
			AdPrefs.folderName = "file:///android_asset/" + "album_icon.png";
			AdPrefs.staticTheme = false;
		}
		// A new task for every resume; it captures the list created just above.
		new LoadThemesTask().execute();
		super.onResume();
	}

	private class LoadThemesTask extends AsyncTask<String, Void, ArrayList<ThemeItem>> implements
			AdapterView.OnItemClickListener {
		// The list of the resume that started this task: filled here, shown and clicked through it.
		final ArrayList<ThemeItem> themes = ThemesFragment.this.themes;

		@Override
		protected void onPreExecute() {
			ThemesMainActivity.instance.showProgress();
			// Off until onPostExecute, so no clicks reach the grid while the list is filled.
			gridView.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ThemeItem> doInBackground(String... params) {
			// The built-in theme is always the first item; its name matches the value onResume
			// puts in AdPrefs.folderName for this app's own package.
			themes.add(new ThemeItem("file:///android_asset/" + "album_icon.png", 0));
			folderNames = listAlbumAssets("albums");
			// Without the master app there are no albums to list.
			for (String folder : folderNames != null ? folderNames : new String[0]) {
				// "cats.png" becomes "cats", which AlbumImageLoader turns back into
				// "albums/cats.png". replace removes every ".png" in the name, not only the
				// ending.
				themes.add(new ThemeItem(folder.replace(".png", ""), 1));
			}
			try {
				List<ApplicationInfo> packages = ThemesMainActivity.instance.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
				String currentPack = ThemesMainActivity.instance.getPackageName();
				for (ApplicationInfo applicationInfo : packages) {
					Log.d("main", "packName: " + applicationInfo.packageName);
					// Keeps packages with the keyboard prefix, except this app and the master app,
					// which have their own entries.
					if (applicationInfo.packageName.contains("droid.photokeypad.myphotokeyboard")
							&& !applicationInfo.packageName.equals(currentPack) 
							&& !applicationInfo.packageName.equals(AdPrefs.masterPackage)) {
						themes.add(new ThemeItem(applicationInfo.packageName, 2));
					}
				}
			} catch (Exception e) {
				// Fall back to the launcher activities when the installed apps can't be listed
				try {
					// Lists home-screen activities instead; this path leaves out only the current
					// package. If it fails too, the list keeps whatever was added before.
					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.addCategory(Intent.CATEGORY_HOME);  
					String currentPack = ThemesMainActivity.instance.getPackageName();
					List<ResolveInfo> packages = ThemesMainActivity.instance.getPackageManager().queryIntentActivities(homeIntent, 0);
					for (ResolveInfo resolveInfo : packages) {
						if (resolveInfo.activityInfo.packageName.contains("droid.photokeypad.myphotokeyboard")
								&& !resolveInfo.activityInfo.packageName.equals(currentPack)) {
							themes.add(new ThemeItem(resolveInfo.activityInfo.packageName, 2));
						}
					}
				} catch (Exception ex) {
				}
			}
			return themes;
		}

		@Override
		protected void onPostExecute(ArrayList<ThemeItem> result) {
			checkBox = headerView
					.findViewById(R.id.iv_checkbox);
			// With a static theme selected, the header's check mark shows and packName becomes
			// "Static Selected".
			if (AdPrefs.staticTheme) {
				checkBox.setVisibility(View.VISIBLE);
				AdPrefs.packName = "Static Selected";
			} else {
				checkBox.setVisibility(View.GONE);
			}
			// A new adapter each time, so the check mark follows the AdPrefs.folderName just read
			// in onResume.
			adapter = new ThemeAdapter(ThemesMainActivity.instance, themes, AdPrefs.packName);
			if (gridView.getHeaderViewCount() == 0) {
				gridView.addHeaderView(headerView);
			}
			gridView.setAdapter(adapter);
			gridView.setEnabled(true);
			// The task itself handles clicks, so positions index into the list this task filled.
			gridView.setOnItemClickListener(this);
			ThemesMainActivity.instance.hideProgress();
			super.onPostExecute(result);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ThemeItem theme = themes.get(position);
			Intent intent = null;
			switch (theme.type) {
			case 0:
				intent = new Intent(ThemesMainActivity.instance, ThemesSubThemeActivity.class);
				intent.putExtra("folderName", "themes");
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(ThemesMainActivity.instance, ThemesOnlineSubThemeActivity.class);
				intent.putExtra("folderName", theme.name);
				intent.putExtra("isMaster", true);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(ThemesMainActivity.instance, ThemesOnlineSubThemeActivity.class);
				intent.putExtra("folderName", theme.name);
				startActivity(intent);
				break;
			default:
				return;
			}
			countClickAndShowAd();
		}
	}
}
