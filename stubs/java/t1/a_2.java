// Stand-in for the mobile ads SDK's app-open ad (obfuscated name t1.a_2): no network; a load answers on the main looper, failing when the unit id is empty; showing works as the interstitial's.
package t1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class a_2 extends b2.a_2 {
    public abstract static class a_3 {
        public abstract void a(r1.i_2 error);

        public abstract void b(a_2 ad);
    }

    public static void b(Context context, String unitId, AdRequest request, int orientation, a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                loadCallback.a(new r1.i_2("No ad unit id"));
            } else {
                loadCallback.b(new a_2());
            }
        });
    }

    public void d(Activity activity) {
        e(activity);
    }
}
