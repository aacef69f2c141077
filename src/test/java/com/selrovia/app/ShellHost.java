package com.selrovia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.elvovia.network.api.AppApi;
import com.elvovia.network.model.LoginInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.idlefish.flutterboost.FlutterBoost;
import com.selrovia.app.activity.SplashActivity;
import com.selrovia.app.base.MainAppInit;
import com.selrovia.app.config.Config;
import com.selrovia.app.flutter.CFlutterActivity;
import com.selrovia.app.network.httpclient.RTHttpClient;
import com.selrovia.app.utils.CYSpUtils;
import com.selrovia.server.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test support for the app shell (J4-J14): the server stand-in with the settings pointed at it, the
 * app as it runs after consent, the launcher opening the first Flutter page, Dart's calls on a
 * channel, following the activities the app starts, and waiting for what the main looper delivers.
 */
public final class ShellHost {
    public static final String BRIDGE = "fentafen.flutter.bridge";

    public final Application app = RuntimeEnvironment.getApplication();
    public final StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** Any activity: Robolectric keeps the started activities of the whole app in one list. */
    private final Activity probe = Robolectric.buildActivity(Activity.class).get();

    public ShellHost() throws IOException {
        server = StubServer.start(0);
        System.setProperty("selrovia.hostUrl", server.baseUrl());
        System.setProperty("selrovia.h5Url", server.baseUrl());
        // A run after consent: MainApplication starts the SDKs (MainAppInit) when the flag is stored.
        CYSpUtils.setAgreeUserPrivacyPolicy(app, true);
        MainAppInit.Companion.init(app);
        FirebaseCrashlytics.getInstance().clearRecords();
        // FileProvider keeps its roots per authority in a static cache, while each test has its own files dir.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** Destroys the activities this test started (they leave the event bus) and stops the server. */
    public void stop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        server.stop();
        System.clearProperty("selrovia.hostUrl");
        System.clearProperty("selrovia.h5Url");
    }

    /** Logs the seeded user 10001 in at the server and keeps the session where the Flutter side keeps it. */
    public LoginInfo login() {
        Map<String, Object> p = new HashMap<>();
        p.put("account", "13800000001");
        p.put("areaCode", "86");
        p.put("type", "1");
        p.put("password", "pass1234");
        LoginInfo info = RTHttpClient.create(AppApi.class, Config.hostUrl()).login(p).toBlocking().first().content;
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.accessToken", info.token()).putString("flutter.userId", info.userId()).commit();
        return info;
    }

    /** Starts the app from its launcher and opens the Flutter page it routes to. */
    public CFlutterActivity start() {
        started.add(Robolectric.buildActivity(SplashActivity.class).setup());
        idle();
        return follow(CFlutterActivity.class);
    }

    /** The next activity start the app made, with its request code (-1 for a plain start), or null. */
    public ShadowActivity.IntentForResult started() {
        ShadowActivity.IntentForResult start = shadowOf(probe).getNextStartedActivityForResult();
        if (start != null) {
            shadowOf(app).getNextStartedActivity(); // the same start, kept in the plain list too
        }
        return start;
    }

    /** The next activity the app asked for, checked to be of this class. */
    public Intent next(Class<? extends Activity> type) {
        ShadowActivity.IntentForResult start = started();
        assertNotNull("no activity was started", start);
        assertEquals(type.getName(), start.intent.getComponent().getClassName());
        return start.intent;
    }

    /** Starts the next activity the app asked for, as the system would. */
    public <T extends Activity> T follow(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, next(type)).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Dart calling a method on a channel of the shared engine. */
    public static DartExecutor.Reply dart(String channel, String method, Object arguments) {
        DartExecutor.Reply reply = FlutterBoost.instance().getEngine().getDartExecutor().invokeMethod(channel, method, arguments);
        idle();
        return reply;
    }

    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Runs what is due on the main looper (without moving its clock). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; other threads (Rx io, pay threads) answer meanwhile. At most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast: ToastUtil's custom view, or a plain text toast. */
    public static String lastToast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.mToastText);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    /** Writes a picture file as PNG. */
    public static File write(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
