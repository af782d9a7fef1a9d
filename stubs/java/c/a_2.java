// Stand-in for the support library's fragment activity base (obfuscated name c.a_2): a framework Activity; r() gives its fragment manager.
package c;

import android.app.Activity;

import c0.i_2;

public class a_2 extends Activity {
    public i_2 r() {
        return new i_2(getFragmentManager());
    }
}
