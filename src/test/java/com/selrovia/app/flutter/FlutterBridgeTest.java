/*
 * Calls the Flutter container's bridge methods as Dart would and checks each Reply together with
 * what the call did on the device. A Reply may carry a result, succeed with null, be not
 * implemented or never be replied. Device-side checks cover toasts, the clipboard, started
 * intents, stored settings and recorded crashes. setUp starts the host and keeps the container
 * page for the test that feeds it an activity result. Many methods answer the string "true" rather
 * than a boolean, and some, such as appOpenUrl, saveClipboard and unionSign, never reply, which
 * the tests check with isReplied.
 */
package com.selrovia.app.flutter;

import static com.elvovia.ServerHost.BRIDGE;
import static com.elvovia.ServerHost.args;
import static com.elvovia.ServerHost.dart;
import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.waitFor;
import static com.elvovia.ServerHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.elvovia.ServerHost;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.selrovia.app.R;
import com.selrovia.app.activity.QRCodeScanActivity;
import com.selrovia.app.activity.WebOverseaActivity;
import com.selrovia.app.utils.CYSpUtils;

import io.flutter.embedding.engine.dart.DartExecutor.Reply;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/** J5-J8 and J10: the bridge channels of the Flutter container, called as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {

    @Rule
    public final ServerHost host = new ServerHost(true);
    /**
     * Kept so the Google sign-in result can be delivered to this page.
     */
    private CFlutterActivity page;

    @Before
    public void setUp() throws Exception {
        page = host.start();
    }

    private static Reply call(String method, Object arguments) {
        return dart(BRIDGE, method, arguments);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> json(Object text) {
        // Results come back as JSON strings; the unchecked Map fits because the fields read here
        // are strings.
        return new Gson().fromJson((String) text, Map.class);
    }

    @Test
    public void informationAndUtilityMethodsAnswer() throws Exception {
        Locale before = Locale.getDefault();
        // UK as the default locale makes the country code "+44"; the finally restores the old
        // default even when the assertion fails.
        Locale.setDefault(Locale.UK);
        try {
            assertEquals("+44", call("getCurrentCountryCode", null).getResult());
        } finally {
            Locale.setDefault(before);
        }

        Map<String, String> params = json(call("getBasicParams", null).getResult());
        assertEquals("android", params.get("platform"));
        assertEquals(host.server.baseUrl(), params.get("baseUrl"));
        assertEquals(host.server.baseUrl(), params.get("h5BaseUrl"));
        // Logged out, the params carry no token key at all.
        assertFalse(params.containsKey("token"));
        String token = host.flutterLogin().token();
        // After the Flutter login the host is started again before the token and userNo "10001"
        // show up in the params.
        host.start();
        params = json(call("getBasicParams", null).getResult());
        assertEquals(token, params.get("token"));
        assertEquals("10001", params.get("userNo"));

        // The language is stored where CYSpUtils reads it, and the call answers "true".
        assertEquals("true", call("setLocalizedCurrent", args("language", "en")).getResult());
        assertEquals("en", CYSpUtils.getLocalizedCurrent(host.app));

        Reply toast = call("showToast", "Saved");
        assertTrue(toast.isSuccess());
        // showToast takes a bare string and replies success with a null result.
        assertNull(toast.getResult());
        assertEquals("Saved", lastToast());
        assertTrue(call("loading", null).isSuccess());

        Reply clip = call("saveClipboard", args("text", "INV-77"));
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV-77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The text reaches the clipboard, but the call never replies.
        assertFalse(clip.isReplied());

        assertEquals("true", call("clearLocalStorage", null).getResult());
        // Any unknown method answers not implemented.
        assertTrue(call("noSuchMethod", null).isNotImplemented());
    }

    @Test
    public void navigationMethodsOpenTheirPages() throws Exception {
        String h5 = host.server.baseUrl() + "h5/coupon";
        Reply open = call("appOpenUrl", args("url", h5));
        assertEquals(h5, host.next(WebOverseaActivity.class).getStringExtra("url"));
        // Opening the page does not reply either.
        assertFalse(open.isReplied());
        call("appOpenUrl", args("url", "cyclient://app/utils/scan"));
        // The scan route marks its intent with fromFlutter "1".
        assertEquals("1", host.next(QRCodeScanActivity.class).getStringExtra("fromFlutter"));
        call("appOpenUrl", args());
        // With no url nothing is started.
        assertNull(host.started());

        assertEquals("true", call("appSystemOpenUrl", args("url", h5)).getResult());
        Intent chooser = host.started().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // appSystemOpenUrl hands the url to a chooser, wrapped as the inner intent's data.
        assertEquals(Uri.parse(h5), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        call("setLocalizedCurrent", args("language", "zh-HK"));
        assertEquals("true", call("jumpHomePageWithParameter", null).getResult());
        Intent home = host.next(CFlutterActivity.class);
        assertEquals("cyclient://flutter/main/tab", home.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        // The language set just before travels to the home tab as CYILocalizationsParams.
        assertEquals("zh-HK", ((Map<?, ?>) home.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM)).get("CYILocalizationsParams"));
        assertEquals("true", call("jumpHomePageAfterLogin", null).getResult());
        assertEquals("cyclient://flutter/main/tab", host.next(CFlutterActivity.class).getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("true", call("jumpLoginPageAfterLogout", null).getResult());
        assertEquals("cyclient://flutter/user/welcome_login", host.next(CFlutterActivity.class).getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("true", call("jumpMerchantHomePageAfterLogin", null).getResult());
        assertEquals("cyclient://flutter/merchant/home", host.next(CFlutterActivity.class).getStringExtra(FlutterBoostActivity.EXTRA_URL));

        assertEquals("true", call("saveCalendar", args("title", "Flash sale", "startDate", "2025-03-01 10:00:00", "endDate", "2025-03-01 12:30:00")).getResult());
        Intent event = host.started().intent;
        // Expected times are parsed with the same pattern in the default zone, so they match what
        // the bridge computed from the same strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals("Flash sale", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(format.parse("2025-03-01 10:00:00").getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(format.parse("2025-03-01 12:30:00").getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        assertEquals("true", call("goGooglePay", null).getResult());
        Intent store = host.started().intent;
        assertEquals(Uri.parse("market://details?id=com.selrovia.app"), store.getData());
        // The store listing for com.selrovia.app is pinned to the com.android.vending package.
        assertEquals("com.android.vending", store.getPackage());
    }

    /** Each pay service answers unpaid here; the bridge shows the code's own answer and never opens the pay-result page. */
    @Test
    public void eachPayChannelGivesItsFailureAnswer() {
        call("goPayOrder", args("channel", "PAYPAL", "tn", "PP-ORDER-1"));
        // PAYPAL answers at once with a toast naming the order.
        waitForToast("PayPal checkout is not available in this build (order PP-ORDER-1)");

        // Alipay's own SDK runs: it answers this host with a failure status (not 9000 / 6001).
        call("goPayOrder", args("channel", "ZFB", "tn", "app_id=2021000000000000&biz_content=%7B%7D"));
        waitForToast("支付失败");

        // UnionPay's answer reaches the container's onActivityResult.
        call("goPayOrder", args("channel", "YL", "tn", "UP-TN-1"));
        waitForToast("用户取消支付");
        call("goPayOrder", args("channel", "YL", "tn", ""));
        // An empty YL tn gives the failure toast rather than the cancel one.
        waitForToast("支付失败");

        // WeChat is not installed: WeChatPay answers onPayError, which the bridge leaves silent.
        String shown = lastToast();
        Reply wx = call("goPayOrder", args("channel", "WX", "tn",
                "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}"));
        assertFalse(wx.isReplied());
        assertEquals(shown, lastToast());

        assertNull(host.started());
        // No channel started a screen or sent a FlutterBoost event.
        assertTrue(FlutterBoost.instance().getSentEvents().isEmpty());
    }

    @Test
    public void accountMethodsSignInSignAndShowAnAd() {
        call("unionLogin", args("type", "Google"));
        ShadowActivity.IntentForResult signIn = host.started();
        // No Google account can sign in here: the sign-in screen comes back without one.
        shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals(page.getString(R.string.google_net_error), lastToast());
        assertTrue(FlutterBoost.instance().getSentEvents().isEmpty());
        call("unionLogin", args("type", "Apple"));
        // The Apple type starts nothing.
        assertNull(host.started());

        String signUrl = host.server.baseUrl() + "wallet/sign?msg=abc";
        Reply sign = call("unionSign", args("url", signUrl));
        Intent chooser = host.started().intent;
        assertEquals(Uri.parse(signUrl), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        // The sign call opens the chooser and leaves its reply pending.
        assertFalse(sign.isReplied());

        Reply ad = call("launchGoogleAd", args("userNo", "10001"));
        // The ad answers later, hence the wait; its toast shows the response info, with both
        // fields "null" here.
        waitFor("the ad answer", ad::isReplied);
        assertEquals("true", ad.getResult());
        assertEquals("{\"Response ID\":\"null\",\"Mediation Adapter Class Name\":\"null\"}", lastToast());
        assertEquals("true", call("launchGoogleAd", args()).getResult());
        // Without userNo it still answers "true" and toasts the null value.
        assertEquals("userNo = null.", lastToast());
    }

    @Test
    public void apmChannelRecordsTheFlutterError() {
        Reply reply = dart("fentafen.flutter.apm_error_bridge", "uploadErrorOnChannel", args("error", "RangeError", "page", "order/detail"));
        assertEquals("true", reply.getResult());
        Throwable recorded = FirebaseCrashlytics.getInstance().getRecordedExceptions().get(0);
        // The error arguments are recorded as the exception's JSON message; comparing them as maps
        // ignores key order.
        assertEquals(args("error", "RangeError", "page", "order/detail"), new Gson().fromJson(recorded.getMessage(), Map.class));
        // Any other method on the apm channel is not implemented.
        assertTrue(dart("fentafen.flutter.apm_error_bridge", "other", null).isNotImplemented());
    }
}
