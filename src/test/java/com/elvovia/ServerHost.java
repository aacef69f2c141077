package com.elvovia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvovia.network.api.AppApi;
import com.elvovia.network.model.LoginInfo;
import com.elvovia.utils.Settings;
import com.selrovia.app.network.httpclient.RTHttpClient;
import com.selrovia.app.network.model.BaseResp;
import com.selrovia.app.utils.AppInit;
import com.selrovia.server.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test support for the com.elvovia screens: the server stand-in, login, waiting and reading the screen. */
public final class ServerHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final StubServer server;

    public ServerHost() throws Exception {
        server = StubServer.start(0);
        System.setProperty("selrovia.hostUrl", server.baseUrl());
        System.setProperty("selrovia.h5Url", server.baseUrl());
        AppInit.init(app);
        Settings.setToken("");
        Settings.setUserId("");
    }

    private boolean stopped;

    public void stop() {
        if (!stopped) server.stop();
        stopped = true;
        System.clearProperty("selrovia.hostUrl");
        System.clearProperty("selrovia.h5Url");
    }

    /** Logs in through AppApi.login (password) and stores the session as the login screen does. */
    public void login(String areaCode, String phone, String password) {
        Map<String, Object> p = new HashMap<>();
        p.put("account", phone);
        p.put("areaCode", areaCode);
        p.put("type", "1");
        p.put("password", password);
        BaseResp<LoginInfo> resp = RTHttpClient.create(AppApi.class, Config.hostUrl()).login(p).toBlocking().first();
        Settings.loginSuccess(resp.content);
    }

    /** Runs the main looper (with the clock) until the condition holds; network calls answer on Rx io threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** The text of the last toast shown through ToastUtil (its custom view), or null. */
    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.mToastText)).getText().toString();
    }
}
