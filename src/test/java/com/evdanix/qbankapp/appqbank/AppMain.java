/*
 * Boots the app inside Robolectric as a launcher would and reports the screen it reaches.
 * startServer runs once, before the Application exists. run() takes the launch Intent from the
 * package manager, builds that activity, and, when a target screen is given, looks through the
 * starts the launcher recorded for one aimed at it. show() prints the view tree through dump(),
 * which recurses with growing indent, and draws the decor view into a PNG.
 */
package com.evdanix.qbankapp.appqbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evdanix.stubserver.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: starts the server stand-in (stubs/README-server.md; it sets the one host setting,
 * app.server.port), then the app the way a launcher does (the Application from the manifest, then its
 * MAIN/LAUNCHER activity), prints the view tree and saves a screenshot to target/screen.png.
 * With -Dapp.screen=&lt;activity class&gt; it goes on to that screen: with the Intent the current
 * screen started for it when there is one, else with a plain Intent for that class.
 * Run: mvn -q test -Dtest=AppMain      (left out of plain "mvn test" by surefire's excludes)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {
    /**
     * Captured when the class loads, so the report keeps going to that stream even if System.out
     * is replaced later.
     */
    private static final PrintStream OUT = System.out;

    /** Before the Application is made, so that its start-up already reaches the server stand-in. */
    @BeforeClass
    public static void startServer() {
        // Prints the port StubServer.start returns.
        OUT.println("Server stand-in on 127.0.0.1:" + StubServer.start());
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OUT.println("Application: " + app.getClass().getName());
        // Null when the manifest declares no MAIN/LAUNCHER activity; handled next.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            OUT.println("The manifest names no MAIN/LAUNCHER activity.");
            return;
        }
        String launcher = launch.getComponent().getClassName();
        OUT.println("Launcher activity: " + launcher);
        // start() returns null when the launcher class is not on the classpath.
        Activity activity = start(launcher, launch);
        String target = System.getProperty("app.screen", "");
        // With no screen built and no target named, there is nothing left to show.
        if (activity == null && target.isEmpty()) {
            return;
        }
        // A target equal to the launcher is already on screen, so it is not started again.
        if (!target.isEmpty() && !target.equals(launcher)) {
            Intent next = null;
            Intent started;
            // Drains every recorded start; a later match overwrites an earlier one, so if the
            // screen started target, then another screen, then target again, the second target
            // Intent is used. Skipped when the launcher was not built.
            while (activity != null && (started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && target.equals(started.getComponent().getClassName())) {
                    next = started;
                }
            }
            // With no matching start, a plain Intent is used; Class.forName throws
            // ClassNotFoundException here if the target is not in the build, which ends the run
            // with that exception.
            if (next == null) {
                next = new Intent(app, Class.forName(target));
                OUT.println("Going on to " + target + " (plain Intent)");
            } else {
                OUT.println("Going on to " + target + " (the Intent the screen started)");
            }
            // If the target cannot be built, the launcher screen stays the one shown.
            Activity shown = start(target, next);
            if (shown != null) {
                activity = shown;
            }
        }
        if (activity != null) {
            show(activity);
        }
    }

    /**
     * Builds the activity through setup(), which takes it through create, start and resume to
     * visible. It then idles the main looper so posted work runs before the screen is read.
     * Returns null instead of throwing when the class is missing; asSubclass throws
     * ClassCastException for a class that is not an Activity.
     */
    private static Activity start(String className, Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            OUT.println("Activity " + className + " is not in the build yet.");
            return null;
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void show(Activity activity) throws Exception {
        // The decor view is the window's root, so the dump and the picture cover everything in the
        // window.
        View root = activity.getWindow().getDecorView();
        OUT.println("Screen " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight()
            + "), title=\"" + activity.getTitle() + "\":");
        dump(root, "  ");
        // The output path can be changed with -Dapp.screenshot; a relative path resolves against
        // the working directory.
        String out = System.getProperty("app.screenshot", "target/screen.png");
        // Bitmap.createBitmap rejects a zero width or height, so no screenshot is taken for an
        // unsized window.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream f = new FileOutputStream(out)) {
                // PNG is lossless and ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            OUT.println("Screenshot: " + new File(out).getAbsolutePath());
        }
    }

    /**
     * Prints one line per view: class name, id name (or the hex id when it has no name), a
     * TextView's text, left and top within the parent, size, and a hidden mark. For example: two
     * spaces, then TextView id/title "Hi" [0,0 200x48]. Children follow with two more spaces of
     * indent.
     */
    private static void dump(View v, String indent) {
        StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry, so getResourceEntryName throws
                // NotFoundException and the hex form is printed instead.
                s.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                s.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        s.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
            .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        // Marks INVISIBLE and GONE alike.
        if (v.getVisibility() != View.VISIBLE) s.append(" (hidden)");
        OUT.println(s);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
