// Stand-in for the Android device that hosts the app under Robolectric: it installs the stand-in
// master keyboard app and theme pack (APKs the build makes from stubs/), starts the manifest's
// androidx.startup provider, answers the permission prompt as a person granting it, and brings
// each activity the app starts to the front in turn.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

public class Device {
    public static final String MASTER_APP = "droid.photokeypad.myphotokeyboard";
    public static final String THEME_PACK = "droid.photokeypad.myphotokeyboard.sample";

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> started = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;

    /** A device with the master app and the theme pack installed and the process started. */
    public Device() throws Exception {
        this(true);
    }

    public Device(boolean withMasterApp) throws Exception {
        PackageManager pm = app.getPackageManager();
        // A device's own package carries its signing certificate.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(app.getPackageName().getBytes())};
        if (withMasterApp) install(MASTER_APP, "target/master-app.apk");
        install(THEME_PACK, "target/theme-pack.apk");
        newProcess();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    }

    /**
     * This JVM keeps androidx.startup's and ProcessLifecycleOwner's singletons from one test to the
     * next; a new device starts them over, as a new process does, before the manifest's provider
     * sets them up for this application.
     */
    static void newProcess() throws ReflectiveOperationException {
        field(AppInitializer.class, "sInstance").set(null, null);
        LifecycleOwner process = ProcessLifecycleOwner.get();
        for (String count : new String[] {"startedCounter", "resumedCounter"}) field(ProcessLifecycleOwner.class, count).setInt(process, 0);
        for (String sent : new String[] {"pauseSent", "stopSent"}) field(ProcessLifecycleOwner.class, sent).setBoolean(process, true);
        ((LifecycleRegistry) process.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
    }

    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public void install(String packageName, String apk) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = new File(apk).getAbsolutePath();
        info.applicationInfo.dataDir = Files.createTempDirectory(packageName).toString();
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(packageName, app.createPackageContext(packageName, 0).getResources());
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    public Activity launch() {
        return bringToFront(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity bringToFront(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity previous = front();
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
            stack.add(next);
            // Here the new activity is created, started and resumed before the previous one is
            // paused and stopped. On Android the previous activity is paused first and stopped
            // only after the new one has resumed.
            next.setup();
            if (previous != null) stack.get(stack.size() - 2).pause().stop();
            return next.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app leaves the foreground (the front activity stops) and comes back, as the home key and a return do. */
    public void home() throws InterruptedException {
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
        front.pause().stop();
        run(Duration.ofSeconds(1));
        front.restart().resume();
        run(Duration.ofSeconds(1));
    }

    /**
     * Lets the main looper and the app's threads run for the given looper time, answering a
     * permission request with a grant, bringing started activities to the front and closing
     * finished ones. Every intent the app starts is kept in started.
     */
    public List<Activity> run(Duration time) throws InterruptedException {
        List<Activity> shown = new ArrayList<>();
        for (long left = time.toMillis(); left > 0; left -= 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Activity front = front();
            ShadowActivity.PermissionsRequest request = front == null ? null : shadowOf(front).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(intent);
                // An intent for another package, or with no component, is only kept in started and
                // opens nothing here. A device would hand it to a matching app, such as the store
                // for a store link.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    shown.add(bringToFront(intent));
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    ActivityController<? extends Activity> done = stack.remove(i);
                    (top ? done.pause().stop() : done).destroy();
                    if (top && !stack.isEmpty()) shown.add(stack.get(stack.size() - 1).restart().resume().get());
                }
            }
        }
        return shown;
    }
}
