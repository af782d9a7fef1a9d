// Stand-in for the support library's fragment manager (obfuscated name c0.i_2): wraps the framework FragmentManager.
package c0;

import android.app.FragmentManager;

public class i_2 {
    final FragmentManager manager;

    public i_2(FragmentManager manager) {
        this.manager = manager;
    }
}
