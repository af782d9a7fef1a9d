// The README's start: Android hosts this app, and Robolectric is the host here. It starts the
// stand-in servers, boots a device with the stand-in apps installed, launches the manifest's
// launcher activity and prints each screen that comes to the front (its activity and texts),
// saving a picture of it under target/screens/. With -Dtaps=a,b,… it then taps, in turn, the view
// with each id name or text (name#N: item N of that list or grid; "back": the back key; "home": the
// app goes to the background and comes back).
package host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import belnobex.AppConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    Device device;
    int screens;
    int reported;

    @Test
    public void start() throws Exception {
        StandInServers.start();
        AppConstants.serviceHost = StandInServers.URL;
        device = new Device();
        show(device.launch());
        settle();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            System.out.println("--- tap " + tap);
            tap(tap.trim());
            settle();
        }
    }

    void settle() throws Exception {
        boolean any = false;
        for (List<Activity> shown; !(shown = device.run(Duration.ofSeconds(8))).isEmpty(); any = true) {
            for (Activity activity : shown) show(activity);
        }
        for (; reported < device.started.size(); reported++) {
            if (device.started.get(reported).getComponent() == null) System.out.println("opened outside the app: " + device.started.get(reported));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) show(dialog.getWindow().getDecorView(), "dialog over " + device.front().getLocalClassName());
        else if (!any) show(device.front());
    }

    void show(Activity activity) throws Exception {
        if (activity != null) show(activity.getWindow().getDecorView(), activity.getLocalClassName());
    }

    void show(View root, String name) throws Exception {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen " + (++screens) + ": " + name + texts);
        if (root.getWidth() == 0) return;
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + screens + "-" + name.replaceAll("\\W+", "_") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    void tap(String target) throws InterruptedException {
        Activity front = device.front();
        if (target.equals("home")) {
            device.home();
            return;
        }
        if (target.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
            else front.onBackPressed();
            return;
        }
        String[] parts = target.split("#");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
        View view = find(root, parts[0], front.getResources().getIdentifier(parts[0], "id", front.getPackageName()));
        if (view == null) throw new IllegalArgumentException("nothing to tap: " + target);
        if (parts.length > 1) {
            AdapterView<?> list = (AdapterView<?>) view;
            int position = Integer.parseInt(parts[1]);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        } else {
            // A touch goes to the nearest view that takes clicks.
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            // performClick runs the click handling directly, so no touch events are sent and touch
            // listeners never run, unlike a finger's tap on a device.
            view.performClick();
        }
    }

    View find(View view, String text, int id) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if ((id != 0 && view.getId() == id)
                || (view instanceof TextView && text.contentEquals(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
