/*
 * Shows a grid of online themes fetched on a background thread, only when a network is connected.
 * The fetch uses AppDataService with the device time zone ID and a tracker id. setThemes then runs
 * on the UI thread to build the adapter and register this fragment as click listener. A click
 * opens ThemesOnlineViewPagerActivity with the theme title and a package name cut from its store
 * link, then counts the click in shared preferences. Every ClickCount-th click shows an
 * interstitial. The "SettingFull" preference picks "admob", "adx" or alternating "ad-adx"
 * behaviour. ThemesMainActivity.instance must be set before this fragment creates its view.
 */
package app.themes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import droid.photokeypad.myphotokeyboard.cartoon.R;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesMainActivity;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesOnlineViewPagerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import online.ApiConstants;

import belnobex.AdManager;
import belnobex.AppDataService;
import belnobex.AdPrefs;
import belnobex.OnlineTheme;
import belnobex.OnlineThemeAdapter;

@TargetApi(11)
public class ThemesOnlineFragment extends Fragment implements AdapterView.OnItemClickListener {

    ArrayList<OnlineTheme> themes = new ArrayList<>();
    OnlineThemeAdapter gridAdapter;
    View rootView;
    AdManager adManager;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                =  (ConnectivityManager) ThemesMainActivity.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Any other SettingFull value, including the default "blank", prepares nothing.
     */
    private void showAdForSetting() {
        // AdMob only
        if (prefs.getString("SettingFull", "blank").equals("admob")) {
            adManager.prepareAFull(getActivity(), getActivity());
        }
        // Adx only
        else if (prefs.getString("SettingFull", "blank").equals("adx")) {
            adManager.prepareAxFull(getActivity(), getActivity());
        }
        // Prepare both ads
        else if (prefs.getString("SettingFull", "blank").equals("ad-adx")) {
            adManager.prepareAFull(getActivity(), getActivity());
            adManager.prepareAxFull(getActivity(), getActivity());
        }
    }

    private void countClick() {
        // The count is tested before incrementing, so the first click shows an ad. With ClickCount
        // 3, clicks at TotalClick 0, 3, 6 trigger it. A stored ClickCount of 0 would throw
        // ArithmeticException.
        if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0) {
            showAdForSetting();
            showInterstitial();
        }
        int a = prefs.getInt("TotalClick", 0);
        a++;
        prefsEditor.putInt("TotalClick", a);
        prefsEditor.commit();
        prefsEditor.apply();

    }

    // Inflates the layout and loads the online themes in the background
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = ThemesMainActivity.instance.getSharedPreferences(AdPrefs.prefsName, Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager(getActivity());
        rootView = inflater.inflate(R.layout.ssonline_frag, container, false);
        // The remote fetch runs on a plain thread to keep it off the UI thread; without a
        // connection the grid is left with no adapter.
        new Thread(new Runnable() {
            public void run() {
                if (isNetworkAvailable()) {
                    AppDataService appDataService = new AppDataService();
                    TimeZone timeZone = Calendar.getInstance().getTimeZone();
                    final ArrayList<OnlineTheme> recommendedApps = appDataService.getRecommendedApps(
                            getActivity(), timeZone.getID(), ApiConstants.trackerId);
                    // setThemes touches views, so it is posted back to the activity's UI thread.
                    ThemesMainActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setThemes(recommendedApps);
                        }
                    });
                }
            }
        }).start();
        return rootView;

    }


    @Override
    public void onItemClick(final AdapterView<?> adapter, View v, final int position, long id) {
        if (prefs.getBoolean("doRate", false) == true) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("rateCount", 2);
            editor.commit();
        }
        Intent i = new Intent(ThemesMainActivity.instance, ThemesOnlineViewPagerActivity.class);
        i.putExtra("themeName", (themes.get(position)).title);
        String link = (themes.get(position)).storeLink;
        // Takes everything after the first '=', e.g. "details?id=com.example.theme" gives
        // "com.example.theme"; a link without '=' gives the whole link, since indexOf returns -1.
        i.putExtra("packName", link.substring(link.indexOf("=") + 1, link.length()));
        startActivity(i);
        countClick();

    }

    /**
     * rootView must already be inflated. Each call replaces the list and builds a new adapter.
     */
    public void setThemes(ArrayList<OnlineTheme> themes) {
        this.themes = themes;
        GridView gridView = rootView.findViewById(R.id.gridView1);
        gridAdapter = new OnlineThemeAdapter(ThemesMainActivity.instance, this.themes);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    public void showInterstitial() {
        if (prefs.getString("SettingFull", "blank").equals("admob")) {
            adManager.startDelayedA();
        } else if (prefs.getString("SettingFull", "blank").equals("adx")) {
            adManager.startDelayedAx();
        } else if (prefs.getString("SettingFull", "blank").equals("ad-adx")) {
            // alternate between the two ads on each call
            boolean ad = prefs.getBoolean("SettingFullAds", true);
            if (ad) {
                adManager.startDelayedA();
                prefsEditor.putBoolean("SettingFullAds",false);
            } else {
                adManager.startDelayedAx();
                prefsEditor.putBoolean("SettingFullAds",true);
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
