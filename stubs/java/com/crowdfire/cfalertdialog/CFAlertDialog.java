// Stand-in for a bottom-sheet alert dialog library (CFAlertDialog): a framework Dialog holding header, title, message and full-width buttons, built by CFAlertDialog.Builder.
package com.crowdfire.cfalertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CFAlertDialog extends Dialog {
    public enum CFAlertStyle { BOTTOM_SHEET }

    public enum CFAlertActionStyle { POSITIVE, NEGATIVE }

    public enum CFAlertActionAlignment { JUSTIFIED }

    CFAlertDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        final Activity activity;
        final LinearLayout box;
        CFAlertStyle style;
        boolean cancelable = true;
        CFAlertDialog dialog;

        public Builder(Activity activity) {
            this.activity = activity;
            box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(24, 24, 24, 24);
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            this.style = style;
            return this;
        }

        public Builder setHeaderView(View header) {
            box.addView(header);
            return this;
        }

        public Builder setTitle(String title) {
            text(title, 20).setTypeface(Typeface.DEFAULT_BOLD);
            return this;
        }

        public Builder setMessage(String message) {
            text(message, 16);
            return this;
        }

        TextView text(String s, int size) {
            TextView view = new TextView(activity);
            view.setText(s);
            view.setTextSize(size);
            view.setTextColor(Color.BLACK);
            box.addView(view);
            return view;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // Buttons fill the width (the only alignment, JUSTIFIED); which is BUTTON_POSITIVE or BUTTON_NEGATIVE.
        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle type, CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setTextColor(textColor);
            button.setBackgroundColor(backgroundColor);
            int which = type == CFAlertActionStyle.POSITIVE ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            button.setOnClickListener(v -> listener.onClick(dialog, which));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 12;
            box.addView(button, params);
            return this;
        }

        public CFAlertDialog create() {
            dialog = new CFAlertDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (style == CFAlertStyle.BOTTOM_SHEET) {
                window.setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }

        /**
         * Shows only the dialog that create() already built, so create() must be called first; the
         * library's Builder.show() creates the dialog itself and returns it.
         */
        public void show() {
            dialog.show();
        }
    }
}
