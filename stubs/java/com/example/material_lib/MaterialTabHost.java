// Stand-in for a material tab bar library's host (MaterialTabHost): a horizontal row of q1.a_2 tabs; the first added tab starts selected.
package com.example.material_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import q1.a_2;

public class MaterialTabHost extends LinearLayout {
    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a_2 b() {
        return new a_2(getContext());
    }

    public void a(a_2 tab) {
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setSelected(getChildCount() == 1);
    }

    // Selects a tab without calling the listeners.
    public void setSelectedNavigationItem(int position) {
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).setSelected(k == position);
        }
    }
}
