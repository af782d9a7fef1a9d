// Stand-in for the mobile ads SDK's banner view (obfuscated name r1.f_2): no network; a plain labelled box with the unit id; a load answers on the main looper, failing when the unit id is empty.
package r1;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class f_2 extends TextView {
    String unitId;
    b_2 listener;

    public f_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
        setText("Ad " + unitId);
    }

    public void setAdSize(d_2 size) {
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (size.width * density));
        setHeight((int) (size.height * density));
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void b(com.google.android.gms.ads.c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.e(new i_2("No ad unit id"));
            } else {
                listener.g();
            }
        });
    }
}
