/*
 * A Robolectric test opens a web page through JumpUtil and feeds share info to the page's
 * NativeMethod JavaScript interface. It then follows the share through ShareChannelDialog and
 * WechatShareCodeDialog, finding each by its fragment tag. The final share only toasts that the
 * app is missing, yet still records a shareEvent on the server, which the test polls for. The user
 * id set in setUp must appear on that event, and tearDown clears it so later tests do not inherit
 * it.
 */
package com.elvovia.dialog;

import static com.elvovia.ServerHost.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.activity.WebOverseaActivity;
import com.selrovia.app.webview.OverseaJSBridge;
import com.selrovia.app.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** J28: a web page's share opens ShareChannelDialog, which hands on to WechatShareCodeDialog, whose share goes to WeChat (not installed) and the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Rule
    public final ServerHost session = new ServerHost(true);

    @Before
    public void setUp() throws Exception {
        session.start();
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        Settings.setUserId("");
    }

    @Test
    public void sharesTheWebPagesTextToWechat() throws Exception {
        com.elvovia.router.JumpUtil.openUrl(session.server.baseUrl() + "h5/shop");
        WebOverseaActivity page = session.follow(WebOverseaActivity.class);
        // The bridge is taken straight from the WebView's shadow by its interface name, so the
        // test calls the native side without running any page script.
        OverseaJSBridge<?> js = (OverseaJSBridge<?>) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("NativeMethod");
        // The share info is set before goShare so that the share has a store to describe.
        js.setShareInfo("{\"type\":\"store\",\"storeNo\":\"S8848\",\"storeName\":\"Tea House\"}");
        js.goShare();
        // Idling the main looper lets the dialog transaction commit before the fragment is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ShareChannelDialog channels = (ShareChannelDialog) page.getSupportFragmentManager().findFragmentByTag("share_channel");
        channels.requireView().findViewById(R.id.weixinButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the channel closes the channel dialog, and the code dialog takes its place.
        assertFalse(channels.isAdded());

        // The expected text embeds the store name and the storeNo S8848 taken from the share info.
        String shareText = "【畅由】Tea House— —复制这条口令¥cyistore.S8848¥cyi¥，打开【畅由国际】即可查看";
        WechatShareCodeDialog code = (WechatShareCodeDialog) page.getSupportFragmentManager().findFragmentByTag("share_code");
        assertEquals(shareText, ((TextView) code.requireView().findViewById(R.id.shareText)).getText().toString());
        code.requireView().findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信", lastToast());

        // A plain polling loop waits up to ten seconds for the upload. If it never arrives, the
        // size check below fails.
        long end = System.currentTimeMillis() + 10_000;
        while (session.server.biEvents("shareEvent").isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        List<Map<String, String>> events = session.server.biEvents("shareEvent");
        assertEquals(1, events.size());
        assertEquals(shareText, events.get(0).get("shareContent"));
        assertEquals("WX_FRIENDS", events.get(0).get("shareWayEnum"));
        // The share info's type "store" arrives as STORE on the event.
        assertEquals("STORE", events.get(0).get("shareContentTypeEnum"));
        assertEquals("10001", events.get(0).get("memberSn"));
    }
}
