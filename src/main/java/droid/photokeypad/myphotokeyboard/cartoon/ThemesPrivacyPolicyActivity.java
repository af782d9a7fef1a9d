/*
 * Shows the privacy policy in a full-screen WebView with a back icon. If ConnectivityChecker
 * reports a network, it loads the remote page. Otherwise it loads the bundled asset copy and shows
 * a toast. A progress dialog is shown before either load. The WebViewClient's onPageFinished
 * dismisses it, and so does a failing loadUrl call. Load errors appear as a toast carrying the
 * WebView's own description.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import belnobex.ConnectivityChecker;

public class ThemesPrivacyPolicyActivity extends Activity {

    WebView webView;
    ImageView backButton;
    ProgressDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs full screen and keeps the display on while the policy is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ssactivity_privacy_policy);

        // Cancelable, so the user can close the dialog by hand if the page never reports
        // finishing.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);

        backButton = findViewById(R.id.fback);
        webView = findViewById(R.id.webView1);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the icon through onBackPressed so it behaves exactly like the system back
                // key.
                onBackPressed();
            }
        });


        webView.getSettings().setJavaScriptEnabled(true);

        // Captured for the anonymous WebViewClient, where `this` would refer to the client rather
        // than the activity.
        final Activity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });

        // The online or offline choice is made once, at creation; a later change in connectivity
        // does not reload the page.
        if (ConnectivityChecker.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
            progressDialog.show();
            try {
                webView.loadUrl("http://appmaker.example/Privacy_Policy.html");

            } catch (Exception e) {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.show();
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");

            } catch (Exception e) {
                progressDialog.dismiss();
            }
            // Shown after the offline copy has been requested, so the user sees the bundled page
            // and this hint together.
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
        }
    }
}
