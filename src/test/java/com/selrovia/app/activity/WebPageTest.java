/*
 * Opens the in-app web page of both packages and calls its "NativeMethod" JS object directly, as
 * page script would. Each test then checks what the call did to the WebView, the header, the
 * started screens and the login state. The bridge answers script by loading a javascript: url, so
 * most checks read the shadow's last loaded url right after a call. setUp logs in through Flutter
 * before starting the host, which gives every test a known token. Pay and signature answers are
 * checked on both packages' pages, with a custom shadow recording whether the JS object exists at
 * each load.
 */
package com.selrovia.app.activity;

import static com.elvovia.ServerHost.BRIDGE;
import static com.elvovia.ServerHost.args;
import static com.elvovia.ServerHost.dart;
import static com.elvovia.ServerHost.idle;
import static com.elvovia.ServerHost.waitFor;
import static com.elvovia.ServerHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elvovia.ServerHost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.selrovia.app.R;
import com.selrovia.app.base.BaseApp;
import com.selrovia.app.base.CommonHeader;
import com.selrovia.app.flutter.CFlutterActivity;
import com.selrovia.app.utils.Settings;
import com.selrovia.app.webview.OverseaJSBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J12: WebOverseaActivity of both packages and its JS object NativeMethod (OverseaJSBridge). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public final ServerHost host = new ServerHost(true);
    /**
     * Token from the Flutter login in setUp; setToken and setLoginInfo must echo it back to the
     * page.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Logging in comes before start, so every page opened later has a user.
        token = host.flutterLogin().token();
        host.start();
    }

    /** A Flutter page's appOpenUrl of an http url. */
    private WebOverseaActivity openFromFlutter(String url) {
        // The same path a Flutter page takes to open an http url; follow then takes the web
        // activity it started.
        dart(BRIDGE, "appOpenUrl", args("url", url));
        return host.follow(WebOverseaActivity.class);
    }

    private static ShadowWebView web(Activity page) {
        // The page's WebView in its Robolectric shadow, which exposes loaded urls and registered
        // JS objects.
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    private static OverseaJSBridge<?> js(Activity page) {
        // The object registered under "NativeMethod", the name page script uses.
        return (OverseaJSBridge<?>) web(page).getJavascriptInterface("NativeMethod");
    }

    private static CommonHeader header(Activity page) {
        return page.findViewById(R.id.mHeader);
    }

    @Test
    public void pageShowsItsUrlAndHeaderAndServesThePage() {
        String url = host.server.baseUrl() + "h5/wallet";
        WebOverseaActivity page = openFromFlutter(url);
        assertEquals(url, web(page).getLastLoadedUrl());
        // Before any share info arrives, only the close button is shown and the right (share)
        // button stays hidden.
        assertEquals(View.VISIBLE, header(page).getCloseImageButton().getVisibility());
        assertEquals(View.GONE, header(page).getRightImageButton().getVisibility());

        OverseaJSBridge<?> js = js(page);
        js.getToken();
        // Each answer is the last loaded url, e.g. getToken loads setToken with the login token
        // quoted inside.
        assertEquals("javascript:setToken('" + token + "')", web(page).getLastLoadedUrl());
        js.getLoginInfo();
        // getLoginInfo answers with JSON holding the token as accessToken and the user code
        // "10001".
        assertEquals("javascript:setLoginInfo('{\"accessToken\":\"" + token + "\",\"userCode\":\"10001\"}')", web(page).getLastLoadedUrl());
        js.checkInOverseaApp();
        assertEquals("javascript:checkInOverseaAppResult('true')", web(page).getLastLoadedUrl());
        // The wallet history keeps the tapped record for the detail page.
        BaseApp.historyDetail = "{\"txHash\":\"0xab\"}";
        // historyDetail is static, so it is reset right after the call to keep other tests clean;
        // the call passes it to getArguments as is.
        js.requestDetail();
        BaseApp.historyDetail = null;
        assertEquals("javascript:getArguments('{\"txHash\":\"0xab\"}')", web(page).getLastLoadedUrl());

        js.setNavBarTitle("My wallet");
        assertEquals("My wallet", header(page).getTitleView().getText().toString());
        // "1" hides the whole header and "0" shows it again.
        js.hideNavBarNative("1");
        assertEquals(View.GONE, header(page).getVisibility());
        js.hideNavBarNative("0");
        assertEquals(View.VISIBLE, header(page).getVisibility());
        // Product share info turns the share button on and builds the share text from spuTitle and
        // skuSn.
        js.setShareInfo("{\"type\":\"product\",\"skuSn\":\"SKU-9\",\"spuTitle\":\"Oolong tea\"}");
        assertEquals(View.VISIBLE, header(page).getRightImageButton().getVisibility());
        // The text embeds the title and the SKU-9 code inside a fixed template.
        assertEquals("【畅由】Oolong tea— —复制这条口令¥cyiproduct.SKU-9¥cyi¥，打开【畅由国际】即可查看", page.getShareText());
        // Share: the channel sheet, then WeChat's code dialog with the page's share text.
        header(page).getRightImageButton().performClick();
        idle();
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share_channel")).requireView().findViewById(R.id.weixinButton).performClick();
        idle();
        View code = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share_code")).requireView();
        assertEquals(page.getShareText(), ((TextView) code.findViewById(R.id.shareText)).getText().toString());

        header(page).getCloseImageButton().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageOpensAppPagesAndEndsTheSession() {
        WebOverseaActivity page = openFromFlutter(host.server.baseUrl() + "h5/home");
        OverseaJSBridge<?> js = js(page);

        js.openAppPage("cyclient://flutter/coupon/list");
        assertEquals("cyclient://flutter/coupon/list", host.next(CFlutterActivity.class).getStringExtra(FlutterBoostActivity.EXTRA_URL));
        js.goProduct("{\"spuNo\":\"SPU-3\"}");
        Intent product = host.next(CFlutterActivity.class);
        assertEquals("cyclient://flutter/product/detail", product.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        // goProduct reads spuNo from its JSON and passes it on as spuId.
        assertEquals("SPU-3", ((java.util.Map<?, ?>) product.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM)).get("spuId"));
        String next = host.server.baseUrl() + "h5/next";
        js.openNewUrlNative(next);
        assertEquals(next, host.next(WebOverseaActivity.class).getStringExtra("url"));
        // Call only dials: ACTION_DIAL with a tel: uri, so nothing is placed without the user.
        js.Call("10086");
        Intent dial = host.started().intent;
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        String sign = host.server.baseUrl() + "sign?msg=hello";
        js.goUnionSign(sign);
        // goUnionSign opens the signing url through a chooser; the url is the data of the wrapped
        // intent.
        assertEquals(Uri.parse(sign), ((Intent) host.started().intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        js.logout();
        // logout ends the session; login then opens the welcome login page.
        assertFalse(Settings.isLoggedIn());
        js.login();
        assertEquals("cyclient://flutter/user/welcome_login", host.next(CFlutterActivity.class).getStringExtra(FlutterBoostActivity.EXTRA_URL));

        js.goBackNative();
        // The finish is queued, so idle runs it before the check.
        idle();
        assertTrue(page.isFinishing());
        // A second page, because the first is already finishing when closeJsCallNative is checked.
        WebOverseaActivity other = openFromFlutter(next);
        js(other).closeJsCallNative();
        idle();
        assertTrue(other.isFinishing());
    }

    /** The wallet signature comes back through the deep link that SplashActivity handles. */
    private void signatureComesBack(String sign) {
        // A single app task with the selrovia web page on top is set up before the deep link
        // arrives.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(host.app, WebOverseaActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("selrovia://open?wallet_sign=" + sign))).setup();
        idle();
    }

    /** goAppPay on each page: every pay service answers unpaid, and the page gets the code's answer. */
    private void payAnswersReach(Activity page) {
        js(page).goAppPay("{\"channel\":\"YL\",\"tn\":\"UP-TN-5\"}");
        waitForToast("用户取消支付");
        // YL gives the cancel toast and answer code '2'.
        assertEquals("javascript:appPayResult('2')", web(page).getLastLoadedUrl());
        js(page).goAppPay("{\"channel\":\"WX\",\"tn\":\"{\\\"appid\\\":\\\"wx1\\\"}\"}");
        // WX answers '1' at once, so no wait is needed.
        assertEquals("javascript:appPayResult('1')", web(page).getLastLoadedUrl());
        ((WebView) page.findViewById(R.id.webView)).loadUrl("about:blank");
        js(page).goAppPay("{\"channel\":\"ZFB\",\"tn\":\"app_id=2021000000000000\"}");
        // The ZFB answer arrives later, hence the wait rather than an assert.
        waitFor("the Alipay answer", () -> "javascript:appPayResult('1')".equals(web(page).getLastLoadedUrl()));
        assertEquals("支付失败", ServerHost.lastToast());
        // Empty params give their own toast.
        js(page).goAppPay("");
        waitForToast("支付参数为空！");
    }

    /** Records, at each page load, whether the page's JS object was already there. */
    @Implements(WebView.class)
    public static class FirstLoadWebView extends ShadowWebView {
        /**
         * Static so the shadow instance can reach it; tests using it must clear it first.
         */
        static final List<Boolean> bridgeAtLoad = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before super, so it reflects the state at the moment each load starts,
            // including the very first.
            bridgeAtLoad.add(getJavascriptInterface("NativeMethod") != null);
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = FirstLoadWebView.class)
    public void payAndSignResultsReachBothPages() {
        FirstLoadWebView.bridgeAtLoad.clear();
        WebOverseaActivity page = openFromFlutter(host.server.baseUrl() + "h5/pay");
        payAnswersReach(page);

        String url = host.server.baseUrl() + "h5/older";
        com.elvovia.router.JumpUtil.openUrl(url);
        // The elvovia page is opened through its own JumpUtil and loads the url directly.
        com.elvovia.activity.WebOverseaActivity older = host.follow(com.elvovia.activity.WebOverseaActivity.class);
        assertEquals(url, web(older).getLastLoadedUrl());
        payAnswersReach(older);
        // Neither page lets an https page load plain-http parts.
        for (Activity shown : new Activity[]{page, older}) {
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) shown.findViewById(R.id.webView)).getSettings().getMixedContentMode());
        }
        // Each page's first load already has its JS object.
        assertFalse(FirstLoadWebView.bridgeAtLoad.contains(false));

        signatureComesBack("0xSIG-1");
        assertEquals("javascript:unionSignResult('0xSIG\\u002d1')", web(page).getLastLoadedUrl());
        assertEquals("javascript:unionSignResult('0xSIG\\u002d1')", web(older).getLastLoadedUrl());
    }
}
