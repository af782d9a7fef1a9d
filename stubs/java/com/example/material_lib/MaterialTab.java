// Stand-in for a material tab bar library's tab: a TextView in a MaterialTabHost; the selected one is dark with white text; a tap selects it and tells the listeners.
package com.example.material_lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialTab {
    final TextView view;
    MaterialTabListener listener;

    MaterialTab(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> tap());
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return ((MaterialTabHost) view.getParent()).tabs.indexOf(this);
    }

    void setSelected(boolean selected) {
        view.setSelected(selected);
        view.setBackgroundColor(selected ? 0xFF303F9F : 0xFFC5CAE9);
        view.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    void tap() {
        if (view.isSelected()) {
            listener.onTabReselected(this);
            return;
        }
        MaterialTabHost host = (MaterialTabHost) view.getParent();
        for (MaterialTab tab : host.tabs) {
            if (tab.view.isSelected()) {
                tab.listener.onTabUnselected(tab);
            }
        }
        host.setSelectedNavigationItem(getPosition());
        listener.onTabSelected(this);
    }
}
