// Stand-in for the mobile ads SDK's ad size (obfuscated name r1.d_2): a width and height in dp.
package r1;

import android.content.Context;

public class d_2 {
    public static final d_2 i = new d_2(320, 50);
    final int width, height;

    d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static d_2 a(Context context, int widthDp) {
        return new d_2(widthDp, 50);
    }
}
