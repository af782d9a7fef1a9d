/*
 * Reports network availability through one shared instance; the last computed answer is kept in
 * connected and reused when a check fails.
 */
package belnobex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    boolean connected = false;

    private static ConnectivityChecker instance = new ConnectivityChecker();

    public static ConnectivityChecker getInstance(Context context) {
        return instance;
    }

    ConnectivityManager connectivityManager;

    /**
     * True only when an active network exists and reports both available and connected; no active
     * network gives false. If the system call throws, the exception is logged and the previous
     * result is returned, which is false before any successful check.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            return connected;


        } catch (Exception e) {
            System.out
                    .println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
