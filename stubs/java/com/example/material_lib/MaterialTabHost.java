// Stand-in for a material tab bar library's host (MaterialTabHost): a horizontal row of MaterialTab tabs; the first added tab starts selected.
package com.example.material_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {
    final List<MaterialTab> tabs = new ArrayList<>();

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    public void addTab(MaterialTab tab) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setSelected(tabs.size() == 1);
    }

    // Selects a tab without calling the listeners.
    public void setSelectedNavigationItem(int position) {
        for (int k = 0; k < tabs.size(); k++) {
            tabs.get(k).setSelected(k == position);
        }
    }
}
