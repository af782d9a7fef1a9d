// Stand-in for the mobile ads SDK's interstitial ad (obfuscated name b2.a_2): no network; a load answers on the main looper, failing when the unit id is empty; showing reports shown, then dismissed.
package b2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    r1.h_2 callback;

    public static void b(Context context, String unitId, com.google.android.gms.ads.c_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                loadCallback.a(new r1.i_2("No ad unit id"));
            } else {
                loadCallback.b(new a_2());
            }
        });
    }

    public void c(r1.h_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.e();
            callback.b();
        });
    }
}
