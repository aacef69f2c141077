/*
 * Exercises route handling in both generations. In selrovia the routes come as FlutterBoost native
 * pushes and through JumpUtil.openUrl. In elvovia the routes go through its JumpUtil and CRouter,
 * whose Flutter pages open com.fentafen.flutter containers. Each step pushes or opens a url and
 * reads what was started through host.started, host.next or host.follow. Later steps show the
 * BRIDGE channel answering for whichever container is current: the module container's bridge, then
 * the main page's again after host.resume.
 */
package com.selrovia.app.router;

import static com.elvovia.ServerHost.BRIDGE;
import static com.elvovia.ServerHost.args;
import static com.elvovia.ServerHost.dart;
import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.params;
import static com.elvovia.ServerHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.elvovia.ServerHost;
import com.elvovia.activity.MainActivity;
import com.elvovia.qrcode.QRCodeScanActivity;
import com.elvovia.utils.Settings;
import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.selrovia.app.activity.WebOverseaActivity;
import com.selrovia.app.config.Config;
import com.selrovia.app.flutter.CFlutterActivity;

import io.flutter.embedding.engine.dart.DartExecutor.Reply;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J4: the route delegate of com.selrovia.app.flutter.FlutterInit with JumpUtil; J11: the com.fentafen.flutter generation. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Rule
    public final ServerHost host = new ServerHost(true);

    /**
     * Kept so the module test can resume it at the end.
     */
    private CFlutterActivity mainPage;

    @Before
    public void setUp() throws Exception {
        mainPage = host.start();
    }

    /** Dart pushing a native page through FlutterBoost. */
    private static void pushNative(String url, Map<String, Object> arguments, int requestCode) {
        FlutterBoost.instance().getPlugin().pushNativeRoute(new FlutterBoostRouteOptions.Builder()
                .pageName(url).arguments(arguments).requestCode(requestCode).build());
        // Runs pending work so the started activity can be read right after.
        ServerHost.idle();
    }

    private Uri chosen() {
        Intent chooser = host.started().intent;
        // Several routes open their url through a chooser; this checks the action and returns the
        // wrapped url.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
    }

    @Test
    public void flutterRoutesOpenNativeScreensAndContainers() {
        pushNative("cyclient://app/utils/scan", args("source", "wallet_to"), 7);
        ShadowActivity.IntentForResult scan = host.started();
        assertEquals(com.selrovia.app.activity.QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(7, scan.requestCode);
        assertEquals("1", scan.intent.getStringExtra("fromFlutter"));
        // The scan route starts the selrovia scanner for result with code 7, marks it fromFlutter,
        // and passes the arguments as JSON under "arguments".
        assertEquals(args("source", "wallet_to"), new Gson().fromJson(scan.intent.getStringExtra("arguments"), Map.class));

        pushNative("cyclient://app/utils/jumpUserPrivate", null, 0);
        // Privacy and agreement routes open the Config urls through a chooser.
        assertEquals(Uri.parse(Config.privacyUrl()), chosen());
        pushNative("cyclient://app/utils/jumpUserAgreement", null, 0);
        assertEquals(Uri.parse(Config.agreementUrl()), chosen());

        String h5 = host.server.baseUrl() + "h5/activity?id=3";
        pushNative(h5, null, 0);
        assertEquals(h5, host.next(WebOverseaActivity.class).getStringExtra("url"));

        pushNative("tel:10086", null, 0);
        Intent dial = host.started().intent;
        // A pushed tel: url opens with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());

        // A Flutter route reaches pushFlutterRoute, which opens the container with the decoded query.
        pushNative("cyclient://flutter/order/detail?orderNo=O%2042&bad=a=b", null, 0);
        Intent page = host.next(CFlutterActivity.class);
        assertEquals("cyclient://flutter/order/detail", page.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        // Trace: "orderNo=O%2042" decodes to "O 42", while "bad=a=b", with two '=' signs, is
        // dropped.
        assertEquals("O 42", params(page).get("orderNo"));
        assertFalse(params(page).containsKey("bad"));

        // Other app routes and a null url open nothing.
        pushNative("cyclient://app/unknown/page", null, 0);
        JumpUtil.openUrl(null);
        assertNull(host.started());
        // So does a scheme that no installed app handles, in both generations.
        shadowOf(host.app).checkActivities(true);
        pushNative("nosuchapp://open", null, 0);
        com.elvovia.router.JumpUtil.openUrl("nosuchapp://open");
        assertNull(host.started());
    }

    /** CRouter (elvovia screens) opens the module container, whose bridge answers through FlutterModuleImpl. */
    @Test
    public void elvoviaRoutesOpenTheModuleContainerAndItsBridgeAnswers() {
        com.elvovia.router.JumpUtil.goShop("S 1");
        com.fentafen.flutter.CFlutterActivity shop = host.follow(com.fentafen.flutter.CFlutterActivity.class);
        assertEquals("cyclient://flutter/shop/detail", shop.getUrl());
        // goShop passes "S 1" on as storeNo unchanged.
        assertEquals("S 1", shop.getUrlParams().get("storeNo"));
        // A route's own query, escaped, comes off its path and into the params.
        com.elvovia.router.JumpUtil.openUrl("cyclient://flutter/order/detail?orderNo=O%2042");
        com.fentafen.flutter.CFlutterActivity order = host.follow(com.fentafen.flutter.CFlutterActivity.class);
        assertEquals("cyclient://flutter/order/detail", order.getUrl());
        assertEquals("O 42", order.getUrlParams().get("orderNo"));

        // Logged out: checkLogin answers "false" and asks for the login page.
        assertEquals("false", dart(BRIDGE, "checkLogin", null).getResult());
        // Logged out, checkLogin also opens the login page.
        assertEquals("cyclient://flutter/user/welcome_login",
                host.next(com.fentafen.flutter.CFlutterActivity.class).getStringExtra(FlutterBoostActivity.EXTRA_URL));
        Reply asked = dart(BRIDGE, "getBasicParams", "askLogin");
        assertTrue(asked.isSuccess());
        // "askLogin" replies success with null and likewise opens the login page, which host.next
        // consumes.
        assertNull(asked.getResult());
        host.next(com.fentafen.flutter.CFlutterActivity.class);
        Map<?, ?> common = new Gson().fromJson((String) dart(BRIDGE, "getBasicParams", null).getResult(), Map.class);
        assertEquals("android", common.get("platform"));
        // Without "askLogin" the params come back, still without a token.
        assertFalse(common.containsKey("token"));

        assertTrue(dart(BRIDGE, "showToast", "Welcome").isSuccess());
        assertEquals("Welcome", lastToast());
        dart(BRIDGE, "loading", args("show", "1"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        dart(BRIDGE, "loading", args("show", "0"));
        // "1" shows the progress dialog and "0" dismisses that same dialog.
        assertFalse(progress.isShowing());

        // Its appOpenUrl goes through the elvovia JumpUtil.
        dart(BRIDGE, "appOpenUrl", args("url", "cyclient://app/home/page"));
        // The home page route reopens MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, host.next(MainActivity.class).getFlags());
        dart(BRIDGE, "appOpenUrl", args("url", "cyclient://app/root/page"));
        host.next(MainActivity.class);
        dart(BRIDGE, "appOpenUrl", args("url", "cyclient://app/utils/scan"));
        host.next(QRCodeScanActivity.class);
        String h5 = host.server.baseUrl() + "h5/help";
        dart(BRIDGE, "appOpenUrl", args("url", h5));
        assertEquals(h5, host.next(com.elvovia.activity.WebOverseaActivity.class).getStringExtra("url"));
        dart(BRIDGE, "appOpenUrl", args());
        // With no url nothing is started.
        assertNull(host.started());

        // Back on the main/tab page, the shared engine's bridge is that page's again.
        assertTrue(dart(BRIDGE, "getCurrentCountryCode", null).isNotImplemented());
        host.resume(mainPage);
        assertTrue(dart(BRIDGE, "getCurrentCountryCode", null).isSuccess());
    }

    @Test
    public void moduleBridgePaysUnpaidAndEndsAnExpiredSession() {
        host.flutterLogin();
        // Logged in, then restarted before the module page opens.
        host.start();
        com.elvovia.router.JumpUtil.openUrl("cyclient://flutter/order/list");
        host.follow(com.fentafen.flutter.CFlutterActivity.class);
        assertEquals("true", dart(BRIDGE, "checkLogin", null).getResult());
        // When logged in, "askLogin" returns the params with the user number.
        assertTrue(((String) dart(BRIDGE, "getBasicParams", "askLogin").getResult()).contains("\"userNo\":\"10001\""));

        dart(BRIDGE, "goPayOrder", args("channel", "ZFB", "tn", "app_id=2021000000000000"));
        waitForToast("支付失败");
        dart(BRIDGE, "goPayOrder", args("channel", "YL", "tn", "UP-TN-9"));
        waitForToast("用户取消支付");
        dart(BRIDGE, "goPayOrder", args("channel", "WX", "tn", "{\"appid\":\"wx1\"}"));
        waitForToast("支付失败");
        Reply paypal = dart(BRIDGE, "goPayOrder", args("channel", "PAYPAL", "tn", "PP-1"));
        assertTrue(paypal.isSuccess());
        // PAYPAL replies success and shows the same failure toast.
        assertEquals("支付失败", lastToast());
        // No channel sent a FlutterBoost event.
        assertTrue(FlutterBoost.instance().getSentEvents().isEmpty());

        dart(BRIDGE, "tokenExpired", null);
        assertEquals("token失效，请重新登录", lastToast());
        // tokenExpired toasts and ends the session, so checkLogin turns "false" again.
        assertFalse(Settings.isLoggedIn());
        assertEquals("false", dart(BRIDGE, "checkLogin", null).getResult());
    }
}
