/*
 * Shows a grid of online themes and opens a pager activity for the tapped one, with full-screen
 * ads shown by click count. onCreateView sets up the preferences, their editor and the AdManager,
 * shows progress, and starts a thread. When a network is connected, that thread fetches the list
 * through AppDataService and posts it to showThemes on the UI thread. The click counter lives in
 * the AdPrefs.prefsName store, which ThemesFragment also uses, so clicks in both screens add to
 * one count.
 */
package belnobex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import online.ApiConstants;

import droid.photokeypad.myphotokeyboard.cartoon.R;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesMainActivity;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesOnlineViewPagerActivity;

import fragment.BaseFragment;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OnlineThemesFragment extends BaseFragment implements OnItemClickListener {

	View rootView;
	OnlineThemeAdapter adapter;
	/**
	 * Replaced by showThemes; onItemClick indexes into whichever list was shown last.
	 */
	ArrayList<OnlineTheme> themes = new ArrayList<>();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AdManager adManager;

	/**
	 * Asks through ThemesMainActivity.instance, not the fragment, so it works from the background
	 * thread without the fragment's context.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ThemesMainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * SettingFull picks which full-screen ads to prepare: "admob" the A kind, "adx" the Ax kind,
	 * and "ad-adx" both. Any other value, including the "blank" default, prepares none.
	 */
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

	/**
	 * The ad shows when the count before this click is a multiple of ClickCount. With the default
	 * 2: clicks counted 0, 2, 4… show one, and 1, 3… do not. A stored ClickCount of 0 makes the
	 * modulo throw ArithmeticException.
	 */
	private void countClickAndShowAd() {
		if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0) {
			loadAds();
			showFullScreenAd();
		}
		// Incremented after the check, so the first click, at count 0, always qualifies.
		prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
		prefsEditor.commit();
		prefsEditor.apply();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)  {
		rootView = inflater.inflate(R.layout.ssonline_frag, container, false);
		prefs = getActivity().getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		adManager = new AdManager(getActivity());
		ThemesMainActivity.instance.showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isNetworkAvailable()) {
					final ArrayList<OnlineTheme> appList = new AppDataService().getFolderApps(getActivity(),
							ApiConstants.trackerId);
					ThemesMainActivity.instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showThemes(appList);
						}
					});
				}
			}
		}).start();
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int p, long id) {
		Intent intent = new Intent(ThemesMainActivity.instance, ThemesOnlineViewPagerActivity.class);
		intent.putExtra("themeName", themes.get(p).title);
		String url = themes.get(p).storeLink;
		// The package name is the value after the first '=' of the store link
		intent.putExtra("packName", url.substring(url.indexOf("=") + 1, url.length()));
		startActivity(intent);
		countClickAndShowAd();
	}

	/**
	 * Must run on the UI thread, since it binds the grid and hides the progress indicator shown by
	 * onCreateView.
	 */
	public void showThemes(ArrayList<OnlineTheme> themes) {
		this.themes = themes;
		GridView gridView = rootView.findViewById(R.id.gridView1);
		adapter = new OnlineThemeAdapter(ThemesMainActivity.instance, this.themes);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		ThemesMainActivity.instance.hideProgress();
	}


	/**
	 * Under "ad-adx" it alternates through SettingFullAds: the default true shows A and stores
	 * false, so the next qualifying click shows Ax and stores true.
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
		super.onResume();
	}
}
