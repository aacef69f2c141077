package com.elvovia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvovia.network.api.AppApi;
import com.elvovia.network.model.LoginInfo;
import com.elvovia.utils.Settings;
import com.selrovia.app.base.MainAppInit;
import com.selrovia.app.network.httpclient.RTHttpClient;
import com.selrovia.app.utils.NetUtils;
import com.selrovia.server.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared by the main-screen tests: the server stand-in with the settings pointed at it, the app as
 * it is after consent (MainAppInit), a login of a seeded user, and waiting for the Rx calls.
 */
public final class ServerSession {

    public final StubServer server;

    public ServerSession() throws Exception {
        server = StubServer.start(0);
        System.setProperty("selrovia.hostUrl", server.baseUrl());
        System.setProperty("selrovia.h5Url", server.baseUrl());
        MainAppInit.Companion.init(RuntimeEnvironment.getApplication());
        Settings.logout();
    }

    /** Logs the seeded user in through the server's login, and stores it as LoginActivity does. */
    public void login(String phone, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", phone);
        map.put("areaCode", phone.length() == 8 ? "852" : "86");
        map.put("type", "1");
        map.put("password", password);
        LoginInfo info = RTHttpClient.create(AppApi.class, Config.hostUrl()).login(map).toBlocking().first().content;
        Settings.loginSuccess(info);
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

    private boolean stopped;

    public void stop() {
        if (!stopped) {
            server.stop();
            stopped = true;
        }
    }

    /**
     * Runs the main looper, 50 ms of its clock a step, until the condition holds (the io threads
     * answer meanwhile); at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the latest toast (ToastUtil's custom view), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.mToastText)).getText().toString();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()));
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
}
