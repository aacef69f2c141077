package com.elvovia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvovia.R;
import com.elvovia.utils.Settings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrovia.app.utils.AppInit;
import com.selrovia.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the screen tests of this package share: the server stand-in, waiting, screens and toasts. */
final class ScreenHost {

    final Application app = RuntimeEnvironment.getApplication();
    final StubServer server;

    /** Starts the server stand-in, points the app at it, and starts logged out. */
    ScreenHost() throws IOException {
        server = StubServer.start(0);
        System.setProperty("selrovia.hostUrl", server.baseUrl());
        System.setProperty("selrovia.h5Url", server.baseUrl());
        AppInit.init(app);
        Settings.setToken("");
        Settings.setUserId("");
        ShadowToast.reset();
    }

    void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.mToastText)).getText().toString();
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    /** The activity the app asked for next, started as the system would. */
    <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent(type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> Intent nextIntent(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(new ComponentName(app, type), intent.getComponent());
        return intent;
    }

    static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view; the toasts read afterwards are the ones since this click. */
    static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The on-screen view (laid out first, as a frame would) whose text is exactly this, or null. */
    static View viewWithText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a direct child of a RecyclerView) that shows this text. */
    static View row(Activity activity, String text) {
        View view = viewWithText(activity, text);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Calls the server directly, as another device of the same user would: its {code, msg, content}. */
    JsonObject call(String method, String token, Map<String, String> body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "changyou-wap-service/app/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** Logs in on the server by password and stores the session as the app's login does. */
    String logIn(String area, String phone, String password) throws IOException {
        JsonObject content = call("login", null, Map.of("account", phone, "areaCode", area, "password", password, "type", "1"))
                .getAsJsonObject("content");
        Settings.setToken(content.get("access_token").getAsString());
        Settings.setUserId(content.get("user_no").getAsString());
        return Settings.getToken();
    }
}
