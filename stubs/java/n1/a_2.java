// Stand-in for a bottom-sheet dialog library (obfuscated name n1.a_2): a framework Dialog holding header, title, message and full-width buttons, built by a_2.k_2.
package n1;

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

public class a_2 extends Dialog {
    public enum o_2 { BOTTOM_SHEET }

    public enum n_2 { POSITIVE, NEGATIVE }

    public enum l_2 { JUSTIFIED }

    a_2(Activity activity) {
        super(activity);
    }

    public static class k_2 {
        final Activity activity;
        final LinearLayout box;
        o_2 style;
        boolean cancelable = true;
        a_2 dialog;

        public k_2(Activity activity) {
            this.activity = activity;
            box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(24, 24, 24, 24);
        }

        public k_2 d(o_2 style) {
            this.style = style;
            return this;
        }

        public k_2 e(View header) {
            box.addView(header);
            return this;
        }

        public k_2 g(String title) {
            text(title, 20).setTypeface(Typeface.DEFAULT_BOLD);
            return this;
        }

        public k_2 f(String message) {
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

        public k_2 c(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // Buttons fill the width (the only alignment, JUSTIFIED); which is BUTTON_POSITIVE or BUTTON_NEGATIVE.
        public k_2 a(String text, int textColor, int backgroundColor, n_2 type, l_2 alignment, DialogInterface.OnClickListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setTextColor(textColor);
            button.setBackgroundColor(backgroundColor);
            int which = type == n_2.POSITIVE ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            button.setOnClickListener(v -> listener.onClick(dialog, which));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 12;
            box.addView(button, params);
            return this;
        }

        public a_2 b() {
            dialog = new a_2(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (style == o_2.BOTTOM_SHEET) {
                window.setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }

        public void h() {
            dialog.show();
        }
    }
}
