package com.elvovia.dialog;

import static com.elvovia.ServerHost.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.selrovia.app.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** J28: ShareChannelDialog hands on to WechatShareCodeDialog, whose share goes to WeChat (not installed) and the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerHost session = new ServerHost(true);

    @Before
    public void setUp() throws Exception {
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        Settings.setUserId("");
    }

    @Test
    public void sharesTheCodeToWechat() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareChannelDialog channels = new ShareChannelDialog();
        channels.setCall(() -> {
            WechatShareCodeDialog.newInstance("INVITE-8848").show(host.getSupportFragmentManager(), "share_code");
            return kotlin.Unit.INSTANCE;
        });
        channels.show(host.getSupportFragmentManager(), "share_channel");
        shadowOf(Looper.getMainLooper()).idle();
        channels.requireView().findViewById(R.id.weixinButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(channels.isAdded());

        WechatShareCodeDialog code = (WechatShareCodeDialog) host.getSupportFragmentManager().findFragmentByTag("share_code");
        assertEquals("INVITE-8848", ((TextView) code.requireView().findViewById(R.id.shareText)).getText().toString());
        code.requireView().findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信", lastToast());

        long end = System.currentTimeMillis() + 10_000;
        while (session.server.biEvents("shareEvent").isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        List<Map<String, String>> events = session.server.biEvents("shareEvent");
        assertEquals(1, events.size());
        assertEquals("INVITE-8848", events.get(0).get("shareContent"));
        assertEquals("WX_FRIENDS", events.get(0).get("shareWayEnum"));
        assertEquals("STORE", events.get(0).get("shareContentTypeEnum"));
        assertEquals("10001", events.get(0).get("memberSn"));
    }
}
