package com.elvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvovia.network.api.AppApi;
import com.elvovia.network.model.LoginInfo;
import com.elvovia.utils.Settings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.selrovia.app.activity.SplashActivity;
import com.selrovia.app.base.MainAppInit;
import com.selrovia.app.flutter.CFlutterActivity;
import com.selrovia.app.network.httpclient.OkHttpDumpLoggingInterceptor;
import com.selrovia.app.network.httpclient.RTHttpClient;
import com.selrovia.app.utils.AppInit;
import com.selrovia.app.utils.CYSpUtils;
import com.selrovia.app.utils.NetUtils;
import com.selrovia.server.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test support, used as a @Rule: the server stand-in with the hostUrl / h5Url settings pointed at it
 * and the app logged out (before consent: AppInit; after consent: MainAppInit and the SDKs), logins,
 * the app shell (launcher, Dart's calls on a channel, the activities the app starts), waiting for
 * what the main looper delivers, and reading the screen and its toasts.
 */
public final class ServerHost extends ExternalResource {
    public static final String BRIDGE = "fentafen.flutter.bridge";

    public final Application app = RuntimeEnvironment.getApplication();
    public StubServer server;
    private final boolean afterConsent;
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** Any activity: Robolectric keeps the started activities of the whole app in one list. */
    private Activity probe;
    private boolean stopped;
    private boolean dumping;

    public ServerHost() {
        this(false);
    }

    public ServerHost(boolean afterConsent) {
        this.afterConsent = afterConsent;
    }

    @Override
    protected void before() throws IOException {
        server = StubServer.start(0);
        System.setProperty("selrovia.hostUrl", server.baseUrl());
        System.setProperty("selrovia.h5Url", server.baseUrl());
        if (afterConsent) {
            // MainApplication starts the SDKs (MainAppInit) when the consent flag is stored.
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
        } else {
            AppInit.init(app);
        }
        Settings.logout();
        ShadowToast.reset();
        idle();
    }

    /** Destroys the activities this test followed (they leave the event bus) and stops the server. */
    @Override
    protected void after() {
        if (dumping) {
            RTHttpClient.setEnableDumpHttp(app, false);
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        stop();
        System.clearProperty("selrovia.hostUrl");
        System.clearProperty("selrovia.h5Url");
    }

    /** Stops the server stand-in, so that the app finds it unreachable (the end of the test stops it otherwise). */
    public void stop() {
        if (!stopped) server.stop();
        stopped = true;
    }

    /** Dumps the HTTP calls, from none, as the debug build would (the HTTP monitor is a debug tool), until the test ends. */
    public void dumpHttp() {
        RTHttpClient.setEnableDumpHttp(app, true);
        OkHttpDumpLoggingInterceptor.INSTANCE.getHttpRecords().clear();
        dumping = true;
    }

    private static LoginInfo signIn(String areaCode, String phone, String password) {
        Map<String, Object> p = new HashMap<>();
        p.put("account", phone);
        p.put("areaCode", areaCode);
        p.put("type", "1");
        p.put("password", password);
        return RTHttpClient.create(AppApi.class, Config.hostUrl()).login(p).toBlocking().first().content;
    }

    /** Logs in through AppApi.login (password) and stores the session as the login screen does. */
    public LoginInfo login(String areaCode, String phone, String password) {
        LoginInfo info = signIn(areaCode, phone, password);
        Settings.loginSuccess(info);
        return info;
    }

    /** Logs the seeded user 10001 in at the server and keeps the session where the Flutter side keeps it. */
    public LoginInfo flutterLogin() {
        LoginInfo info = signIn("86", "13800000001", "pass1234");
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.accessToken", info.token()).putString("flutter.userId", info.userId()).commit();
        return info;
    }

    /** Submits an order of the logged-in user (to the seeded address A1) through the server; its number. */
    public String submitOrder(String skuSn, int goodsNum) {
        Map<String, Object> line = new HashMap<>();
        line.put("skuSn", skuSn);
        line.put("goodsNum", goodsNum);
        Map<String, Object> map = new HashMap<>(NetUtils.getCommonMap());
        map.put("recipientId", "A1");
        map.put("skuReqList", Collections.singletonList(line));
        return RTHttpClient.create(AppApi.class, Config.hostUrl()).submit(map).toBlocking().first().content.get(0);
    }

    /** Calls the server directly, as another device of the same user would: its {code, msg, content}. */
    public JsonObject call(String method, String token, Map<String, ?> body) throws IOException {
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

    /** Starts the app from its launcher and opens the Flutter page it routes to. */
    public CFlutterActivity start() {
        started.add(Robolectric.buildActivity(SplashActivity.class).setup());
        idle();
        return follow(CFlutterActivity.class);
    }

    /** The next activity start the app made, with its request code (-1 for a plain start), or null. */
    public ShadowActivity.IntentForResult started() {
        if (probe == null) {
            probe = Robolectric.buildActivity(Activity.class).get();
        }
        ShadowActivity.IntentForResult start = shadowOf(probe).getNextStartedActivityForResult();
        if (start != null) {
            shadowOf(app).getNextStartedActivity(); // the same start, kept in the plain list too
        }
        return start;
    }

    /** The next activity the app asked for, checked to be of this class. */
    public Intent next(Class<? extends Activity> type) {
        idle();
        ShadowActivity.IntentForResult start = started();
        assertNotNull("no activity was started", start);
        assertEquals(new ComponentName(app, type), start.intent.getComponent());
        return start.intent;
    }

    /** Starts the next activity the app asked for, as the system would. */
    public <T extends Activity> T follow(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, next(type)).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The route arguments a Flutter container was started with. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> params(Intent container) {
        return (Map<String, Object>) container.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
    }

    /** A device's crop app, which answers the crop intent. */
    public void installCropApp() throws IntentFilter.MalformedMimeTypeException {
        ComponentName crop = new ComponentName("com.android.gallery3d", "com.android.gallery3d.CropActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(crop, filter);
    }

    /** Brings a followed activity back to the front, as going back to it does. */
    public void resume(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) controller.pause().resume();
        }
        idle();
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

    /**
     * Runs the main looper until the condition holds, moving its clock by step each round (zero: only
     * what is due runs); other threads (Rx io, pay threads) answer meanwhile. At most 10 s.
     */
    public static void waitFor(String what, Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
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

    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, Duration.ZERO, condition);
    }

    /** Waits with the clock moving 50 ms a round (for what the app delays). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor("the condition", Duration.ofMillis(50), condition);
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

    /** The non-empty texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The first view under root that shows this text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page a laid-out pager shows now (its child at the scroll position). */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    /** Taps this button of the alert dialog on screen. */
    public static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    /** The on-screen view (laid out first, as a frame would) whose text is exactly this, or null. */
    public static View viewWithText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findText(root, text);
    }

    /** The list row (a direct child of a RecyclerView) that shows this text. */
    public static View row(Activity activity, String text) {
        View view = viewWithText(activity, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view; the toasts read afterwards are the ones since this click. */
    public static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        idle();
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
