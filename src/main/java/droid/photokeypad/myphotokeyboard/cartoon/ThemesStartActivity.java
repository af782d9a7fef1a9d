/*
 * Entry screen that lets the user open the theme picker only when a separately installed keyboard
 * app is present; that app's package name comes from a string resource. On creation it shows a
 * banner ad and builds the exit dialog. It also seeds the theme database when empty and stores a
 * tracker id taken from the app's signing certificates. Pressing start copies the theme rows into
 * the default shared preferences and opens the theme screen; if the keyboard app is absent, it
 * offers that app's store page instead. Strings in the AdPrefs preferences pick the ad network for
 * each slot, and "ad-adx" alternates between the two networks on each use.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import droid.anyltic.tracker.DroidAnaylticTraker;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.gms.ads.AdSize;

import belnobex.AdManager;
import belnobex.AdPrefs;

public class ThemesStartActivity extends Activity {
   /**
    * Set in onCreate and used as the Context for package checks, default preferences and the
    * unlock dialog. It holds the most recently created instance.
    */
   public static ThemesStartActivity instance;

   ImageButton startButton, tutorialButton;
   String targetPackage;
   /**
    * Whether the master keyboard package was found. It is refreshed on each start-button press and
    * read by exitApp.
    */
   boolean appInstalled;

   /**
    * Assigned only inside syncThemeToPrefs, so it stays null until the start button has been
    * pressed with the keyboard app installed.
    */
   SharedPreferences defaultPrefs;
   SharedPreferences.Editor defaultPrefsEditor;

   AdManager adManager;
   /**
    * Preferences file named by AdPrefs.prefsName. It holds the ad network choices and the
    * alternation and click counters.
    */
   SharedPreferences prefs;
   SharedPreferences.Editor prefsEditor;

   /**
    * Static, so it is shared across instances. showExitDialog replaces it after No and Rate Us, so
    * each later back press shows a dialog whose header has a newly loaded native ad.
    */
   static CFAlertDialog.Builder exitDialog;

   public ThemeDatabase themeDb;

   @Override
   public void onBackPressed (){
      dismissDialog();
   }

   private void dismissDialog()
   {
      // Builder.show creates and shows a new dialog on each call. If the builder is null nothing
      // happens; if showing throws, the app exits without asking.
      try {
         if (exitDialog!=null)
            exitDialog.show();
      }
      catch (Exception e){
         exitApp();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState){

      super.onCreate(savedInstanceState);
      setContentView(R.layout.ssactivity_start);

      prefs = getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
      prefsEditor = prefs.edit();
      adManager = new AdManager(getApplicationContext());
      // Must run after prefs and adManager are assigned, since the ad network choice is read from
      // prefs.
      loadHomeNativeAd(findViewById(R.id.ad_container));

      startButton = findViewById(R.id.imageButton1);
      tutorialButton = findViewById(R.id.btn_tutorial);
      tutorialButton.setOnClickListener(new View.OnClickListener(){

         @Override
         public void onClick(View arg0) {
            startActivity(new Intent(ThemesStartActivity.this, ThemesTutorialActivity.class));
         }
      });
      instance = this;
      AdPrefs.masterPackage = getResources().getString(R.string.master_app_package);
      // Creates a folder under the public DCIM directory named after the master package. The
      // boolean result of mkdirs is ignored.
      File mydir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Android/data/"+ AdPrefs.masterPackage+"/");
      if (!mydir.exists()) {
         mydir.mkdirs();
      }

      // The default row is inserted only when the table has no rows, so the start button always
      // has at least one row to copy. The cursor is closed here because queryThemes leaves closing
      // to its caller.
      themeDb = new ThemeDatabase(getApplicationContext(),getFilesDir().getAbsolutePath());
      Cursor c = themeDb.queryThemes();
      if (c.getCount() == 0) {
         themeDb.insertDefaultTheme();
      }
      c.close();

      // Register each signing certificate with the analytics tracker
      try {
         // Each loop pass overwrites trackerId, so the last signature decides its value. Either
         // exception leaves trackerId empty, which later makes the start button show a toast
         // instead of opening the themes.
         PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
         for (Signature signature : info.signatures) {
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signature.toByteArray());
            ThemesTutorialActivity.trackerId=new DroidAnaylticTraker().droidAnaylticTracker(ThemesStartActivity.this,""+signature.hashCode());
         }
      } catch (PackageManager.NameNotFoundException e) {
         ThemesTutorialActivity.trackerId="";
      } catch (NoSuchAlgorithmException e) {
         ThemesTutorialActivity.trackerId="";

      }

      targetPackage = AdPrefs.masterPackage;
      appInstalled = isAppInstalled(targetPackage, instance);
      if (!appInstalled)targetPackage = AdPrefs.masterPackage;

      startButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {

            // Installation is checked again on each press, so installing the keyboard app while
            // this screen is open takes effect without restarting it.
            appInstalled = isAppInstalled(AdPrefs.masterPackage, instance);
            if (appInstalled)
            {
               // syncThemeToPrefs returns trackerId, or its "" literal when it throws. A result
               // that is that literal shows the toast; any other result opens the theme screen.
               if(syncThemeToPrefs()=="") {
                  Toast.makeText(getApplicationContext(), "Please Open My Photo Keyboard, enable and set My photo keyboard!" , Toast.LENGTH_LONG).show();
               }else {
                  startActivity(new Intent(getApplicationContext(), ThemesMainActivity.class));
                  // Counts this press toward the interstitial schedule after the theme screen has
                  // been launched.
                  handleThemeClick();
               }
            }
            else {
               showUnlockDialog();
            }

         }
      });
      ImageView privacy=findViewById(R.id.imageView1);
      privacy.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            startActivity(new Intent(getApplicationContext(), ThemesPrivacyPolicyActivity.class));
         }
      });

      showExitDialog();
   }

   /**
    * Copies each theme row into the default shared preferences, turning integer flags into
    * booleans where only 1 counts as true. With several rows, every row writes the same keys, so
    * the last row's values remain. It also publishes the preferences through AdPrefs.defaultPrefs
    * for use elsewhere.
    */
   private String syncThemeToPrefs() {
      String resultCode="";
      try {
         defaultPrefs = PreferenceManager.getDefaultSharedPreferences(instance);
         AdPrefs.defaultPrefs = defaultPrefs;
         defaultPrefsEditor = defaultPrefs.edit();
         if (themeDb != null) {
            Cursor c = themeDb.queryThemes();
            if (c != null && c.getCount() != 0 && c.moveToFirst()) {
               do {
                  defaultPrefsEditor.putBoolean("isSelectedAll", c.getInt(c.getColumnIndex("isSelectedAll")) == 1);
                  defaultPrefsEditor.putBoolean("staticTheme", c.getInt(c.getColumnIndex("staticTheme")) == 1);
                  defaultPrefsEditor.putString("selectedTheme", c.getString(c.getColumnIndex("selectedTheme")));
                  defaultPrefsEditor.putString("folderName", c.getString(c.getColumnIndex("folderName")));
                  defaultPrefsEditor.putBoolean("isPhotoSet", c.getInt(c.getColumnIndex("isPhotoSet")) == 1);
                  defaultPrefsEditor.putBoolean("isLandScapePhotoSet", c.getInt(c.getColumnIndex("isLandScapePhotoSet")) == 1);
                  defaultPrefsEditor.putBoolean("ispotraitbgcolorchange", c.getInt(c.getColumnIndex("ispotraitbgcolorchange")) == 1);
                  defaultPrefsEditor.putBoolean("islandscapebgcolorchange", c.getInt(c.getColumnIndex("islandscapebgcolorchange")) == 1);
                  // Committing inside the loop writes each row's values synchronously before the
                  // next row is read.
                  defaultPrefsEditor.commit();
                  c.getInt(c.getColumnIndex("isSelectedAll"));
                  c.getInt(c.getColumnIndex("staticTheme"));
                  c.getString(c.getColumnIndex("selectedTheme"));
                  c.getString(c.getColumnIndex("folderName"));
               } while (c.moveToNext());
            }
            c.close();
         }
         // The return value is the tracker id, not a copy status: a successful copy still returns
         // an empty string when no tracker id was set.
         resultCode=ThemesTutorialActivity.trackerId;
      }catch (Exception e){
      }
      return resultCode;
   }


   /**
    * Builds the bottom-sheet exit dialog with a native ad loaded into its header view.
    * setCancelable(false) means only the three buttons close it. If building fails, exitDialog
    * becomes null and back presses then do nothing.
    */
   private void showExitDialog() {

      View customView = View.inflate(getApplicationContext(), R.layout.exit_header, null);
      RelativeLayout rl = customView.findViewById(R.id.ad_container);
      loadBackNativeAd(rl);
      try {
         (exitDialog = new CFAlertDialog.Builder(this)
                 .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
                 .setHeaderView(customView)
                 .setTitle("Exit Dialog")
                 .setMessage("Are You Want to Exit?")
                 .setCancelable(false)
                 .addButton("Yes", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::onExitConfirmed)
                 .addButton("No", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::onExitCancelled)
                 .addButton("Rate Us", Color.WHITE, getResources().getColor(R.color.ad_color), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, this::onRateClicked))
                 .create();
      }
      catch (Exception e){
         exitDialog = null;
      }
   }


   /**
    * Removes the task from the recents list on API 21 and later, and uses a plain finish before
    * that.
    */
   public void exitApp() {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         finishAndRemoveTask();
      }else {
         finish();
      }
      try {
         // defaultPrefs is still null if syncThemeToPrefs never ran. The exception this raises is
         // swallowed, and the process is not ended.
         if (appInstalled && defaultPrefs.getString("getPackagenamee", "") == "")
            System.exit(0);
      }catch (Exception e){}
   }





   /**
    * Relies on getPackageInfo throwing NameNotFoundException when the package is absent. The
    * returned info is not used.
    */
   private boolean isAppInstalled(String packageName,Context ct) {
      PackageManager pm = ct.getPackageManager();
      boolean installed;
      try {
         pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
         installed = true;
      } catch (PackageManager.NameNotFoundException e) {
         installed = false;

      }
      return installed;
   }
   private void onExitConfirmed(android.content.DialogInterface dialog, int which) {
      dialog.dismiss(); // Dismiss the dialog
      // The Handler is bound to the thread that runs this callback, so exitApp runs there 500 ms
      // after the dialog is dismissed.
      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
            exitApp();
         }
      }, 500);
   }

   private void onExitCancelled(android.content.DialogInterface dialog, int which) {
      dialog.dismiss(); // Dismiss the dialog
      showExitDialog(); // Rebuild the exit dialog
   }

   private void onRateClicked(android.content.DialogInterface dialog, int which) {
      dialog.dismiss(); // Dismiss the dialog
     rateApp();
     showExitDialog(); // Rebuild the exit dialog
   }

    /**
     * Opens this app's store listing through ACTION_VIEW. If no activity handles it, a second
     * attempt is made, and a failure there ends in a short toast.
     */
    private void rateApp() {


      Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
      Intent i = new Intent(Intent.ACTION_VIEW,
              uri);
      try {
         startActivity(i);
      } catch (ActivityNotFoundException e) {
         try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
         } catch (Exception ei) {
            Toast.makeText(getApplicationContext(), "Sorry! Not Rate Now!", Toast.LENGTH_SHORT).show();
         }
      }

   }

   @Override
   protected void onActivityResult(final int requestCode, final int resultCode,
                                   final Intent data) {
      super.onActivityResult(requestCode, resultCode, data);


   }

   /**
    * The HomeNative value picks the banner network: "admob", "adx", or "ad-adx" to alternate. Any
    * other value, including the "blank" default, hides the container. In ad-adx mode the
    * HomeNativeAds flag starts false, so the first call shows the AdMob banner and sets the flag
    * true; the next call shows the Ax banner and sets it false.
    */
   private void loadHomeNativeAd(RelativeLayout idOfContainer) {
      if (prefs.getString("HomeNative", "blank").equals("admob")) {
         adManager.showBannerAd(getApplicationContext(), idOfContainer,
                 AdSize.BANNER, false);
      } else
         if (prefs.getString("HomeNative", "blank").equals("adx")) {
            adManager.showAxBannerAd(getApplicationContext(), idOfContainer,
                    AdSize.BANNER, false);
         } else
            if (prefs.getString("HomeNative", "blank").equals("ad-adx")) {
               if (prefs.getBoolean("HomeNativeAds", false)) {
                  prefsEditor.putBoolean("HomeNativeAds", false);
                  adManager.showAxBannerAd(getApplicationContext(),
                          idOfContainer, AdSize.BANNER, false);
               } else {
                  prefsEditor.putBoolean("HomeNativeAds", true);
                  adManager.showBannerAd(getApplicationContext(),
                          idOfContainer, AdSize.BANNER, false);
               }
               // The flipped flag is saved, so alternation continues across launches from the
               // network shown last.
               prefsEditor.apply();
               prefsEditor.commit();
            } else {
               idOfContainer.setVisibility(View.GONE);
            }

   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   /**
    * Starts a full-screen ad chosen by IntroFull. Unlike the banner, its ad-adx flag IntroFullAds
    * defaults to true, so AdMob goes first and Ax second. An unrecognised value shows nothing.
    */
   public void showIntroAd() {
      if (prefs.getString("IntroFull", "blank").equals("admob")) {
         adManager.startDelayedA();
      } else
         if (prefs.getString("IntroFull", "blank").equals("adx")) {
            adManager.startDelayedAx();
         } else
            if (prefs.getString("IntroFull", "blank").equals("ad-adx")) {
               if (prefs.getBoolean("IntroFullAds", true)) {
                  prefsEditor.putBoolean("IntroFullAds", false);
                  adManager.startDelayedA();
               } else {
                  prefsEditor.putBoolean("IntroFullAds", true);
                  adManager.startDelayedAx();
               }
               prefsEditor.commit();
               prefsEditor.apply();
            }
   }

   /**
    * Prepares the interstitials that showIntroAd may start. In ad-adx mode both networks are
    * prepared, because either one may be shown next.
    */
   private void loadIntroAd() {
      if (prefs.getString("IntroFull", "blank").equals("admob")) {
         adManager.prepareAFull(this, this);
      } else
         if (prefs.getString("IntroFull", "blank").equals("adx")) {
            adManager.prepareAxFull(this, this);
         } else
            if (prefs.getString("IntroFull", "blank").equals("ad-adx")) {
               adManager.prepareAFull(this, this);
               adManager.prepareAxFull(this, this);
            }
   }

   /**
    * Loads the native ad for the exit dialog header. BackNative defaults to "admob" rather than
    * "blank", so the AdMob native ad loads when no value is stored. The ad-adx mode alternates on
    * the backtest flag, starting with AdMob.
    */
   private void loadBackNativeAd(RelativeLayout idOfContainer) {
      if (prefs.getString("BackNative", "admob").equals("admob")) {
         adManager.showNativeAd(getApplicationContext(), this, idOfContainer, false);
      } else
         if (prefs.getString("BackNative", "admob").equals("adx")) {
            adManager.showAxNativeAd(getApplicationContext(), this, idOfContainer, false);
         } else
            if (prefs.getString("BackNative", "admob").equals("ad-adx")) {
               if (prefs.getBoolean("backtest", false)) {
                  adManager.showAxNativeAd(getApplicationContext(), this,
                          idOfContainer, false);
                  prefsEditor.putBoolean("backtest", false);
               } else {
                  adManager.showNativeAd(getApplicationContext(), this,
                          idOfContainer, false);
                  prefsEditor.putBoolean("backtest", true);
               }
               prefsEditor.commit();
               prefsEditor.apply();
            } else {
               idOfContainer.setVisibility(View.GONE);
            }

   }

   /**
    * Shows an interstitial when the number of earlier presses is a multiple of ClickCount, then
    * adds one to that number. With the default ClickCount of 2, TotalClick is 0, 1, 2, 3, 4 on the
    * first five presses, so the first, third and fifth show an ad. A stored ClickCount of 0 makes
    * the modulo throw ArithmeticException.
    */
   private void handleThemeClick() {
      if (prefs.getInt("TotalClick", 0)
              % prefs.getInt("ClickCount", 2) == 0) {

         loadIntroAd();
         showIntroAd();


      }
      prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
      prefsEditor.commit();
      prefsEditor.apply();
   }
   /**
    * Translucent full-screen dialog for when the keyboard app is missing. Its OK button opens the
    * store page of targetPackage through ACTION_VIEW and then dismisses the dialog.
    */
   private void showUnlockDialog() {
      final Dialog dialog_in_app = new Dialog(instance, android.R.style.Theme_Translucent_NoTitleBar);
      View dialog_view = getLayoutInflater().inflate(R.layout.ssconfirm_dialog, null);
      dialog_in_app.setContentView(dialog_view);
      dialog_view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + targetPackage));
            startActivity(i);
            dialog_in_app.dismiss();
         }
      });
      dialog_in_app.show();
   }
}
