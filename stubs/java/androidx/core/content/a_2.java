// Stand-in for the support library's context helper (obfuscated name androidx.core.content.a_2): a(context, permission) is the permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
