// Stand-in for a material tab bar library's tab (obfuscated name q1.a_2): a TextView in a MaterialTabHost; the selected one is dark with white text; a tap selects it and tells the listeners.
package q1;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.material_lib.MaterialTabHost;

public class a_2 extends TextView {
    b_2 listener;

    public a_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> tap());
    }

    public a_2 D(CharSequence text) {
        setText(text);
        return this;
    }

    public a_2 C(b_2 listener) {
        this.listener = listener;
        return this;
    }

    public int r() {
        return ((ViewGroup) getParent()).indexOfChild(this);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? 0xFF303F9F : 0xFFC5CAE9);
        setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    void tap() {
        if (isSelected()) {
            listener.i(this);
            return;
        }
        MaterialTabHost host = (MaterialTabHost) getParent();
        for (int k = 0; k < host.getChildCount(); k++) {
            a_2 tab = (a_2) host.getChildAt(k);
            if (tab.isSelected()) {
                tab.listener.j(tab);
            }
        }
        host.setSelectedNavigationItem(r());
        listener.f(this);
    }
}
