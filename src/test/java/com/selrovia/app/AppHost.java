/*
 * Runs one scripted session from start to finish. start seeds shared preferences from -Dprefs,
 * launches SplashActivity with the launcher's intent, then does the optional tap and URL, and
 * finally prints and renders whatever is on top. show keeps the field top pointing at the newest
 * activity by building each explicit activity the app starts, so each later step acts on the
 * screen a user would see. screen lays out the showing dialog, or else top's window, at display
 * size before it is searched, printed or drawn, and find and print walk that tree depth first.
 */
package com.selrovia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvovia.router.JumpUtil;
import com.selrovia.app.activity.SplashActivity;
import com.selrovia.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's host (README, "Start"): starts the server stand-in and points the hostUrl / h5Url setting
 * at it, launches the launcher activity under Robolectric as a device would, starts each activity
 * that the app asks for, taps what -Dtap names (a text or an id name), opens -Durl through
 * JumpUtil.openUrl as a Flutter page's appOpenUrl is handled, prints the texts on screen and writes
 * the window to -Dpng.
 * Not a test: surefire runs it only when asked by name (-Dtest=AppHost).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * The activity now on top; show replaces it each time the app starts another one.
     */
    private Activity top;

    @Test
    public void start() throws IOException {
        StubServer server = StubServer.start(0);
        // Both URLs are set before any activity is built, so the app's first requests already
        // reach this server.
        System.setProperty("selrovia.hostUrl", server.baseUrl());
        System.setProperty("selrovia.h5Url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Each comma-separated entry has the form file/key=value. With a limit of 3, the value may
        // itself contain '/' or '='. For example "FlutterSharedPreferences/flutter.userId=u-1"
        // splits into the file, key and value. Entries with fewer parts, including the empty
        // default, are skipped.
        for (String pref : System.getProperty("prefs", "").split(",")) {
            String[] fileKeyValue = pref.split("[/=]", 3);
            if (fileKeyValue.length == 3) {
                // commit writes the value before it returns, so it is already stored when
                // SplashActivity reads it.
                app.getSharedPreferences(fileKeyValue[0], Context.MODE_PRIVATE).edit()
                        .putString(fileKeyValue[1], fileKeyValue[2]).commit();
            }
        }
        // The launch intent from the package manager gives SplashActivity the same intent a
        // launcher would.
        show(Robolectric.buildActivity(SplashActivity.class, app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName())).setup().get());
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            // Looks on the current screen, so a showing dialog is searched instead of the
            // activity.
            View view = find(screen(), tap);
            if (view == null) {
                throw new IllegalArgumentException("nothing on screen shows " + tap);
            }
            view.performClick();
            // Follows whatever activity the tap started.
            show(top);
        }
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            // openUrl is static and has no activity argument; whatever it starts is picked up by
            // show.
            JumpUtil.openUrl(url);
            show(top);
        }
        View screen = screen();
        // The suffix marks a top activity that has already called finish.
        System.out.println("=== " + top.getClass().getName() + (top.isFinishing() ? " (finished)" : ""));
        print(screen);
        // Bitmap.createBitmap throws for a zero width or height, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Without -Dpng, the picture is written to target/screen.png.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /**
     * Lets the main looper run (giving the server's answers two seconds to arrive), then starts what
     * the app asked for, as the system would.
     */
    private void show(Activity activity) {
        top = activity;
        while (true) {
            // Twenty rounds of 100 ms give 2 s of looper time and 2 s of real time. The sleep lets
            // replies from the server's threads arrive, and idleFor runs what they post.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // A final idle runs anything posted during the last round before started intents are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // Starts made through the application are checked before starts made by the top
            // activity.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            // A null intent, or an implicit one with no component such as a browser link, ends the
            // loop; the implicit one is only printed.
            if (next == null || next.getComponent() == null) {
                if (next != null) {
                    System.out.println("=== handed to the system: " + next);
                }
                return;
            }
            try {
                // The started class is built with the intent it was started with and becomes top,
                // and the loop then waits for its own requests.
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private View screen() {
        // A dialog that has been dismissed is ignored, so the activity window is used again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // Measuring at exactly the display size and laying out gives every view a size, which
        // drawing and printing need.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    /**
     * A view matches when its text equals what, or when its id's resource name does (&& binds
     * tighter than ||). The first match in depth-first order wins, and getId() > 0 leaves out
     * views with no id.
     */
    private static View find(View view, String what) {
        if (view instanceof TextView && what.contentEquals(((TextView) view).getText())
                || view.getId() > 0 && what.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * An id with no resource entry makes getResourceEntryName throw; "" is returned instead, and
     * it never matches the non-empty tap text.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * A view that is not VISIBLE (GONE or INVISIBLE) is skipped together with all its children;
     * non-empty texts are printed in tree order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
