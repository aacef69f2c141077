/*
 * Exercises the debug tooling: DoKit is installed with the app's kits, a kit is clicked over
 * QuickDebugActivity, and the intent it starts is checked. The monitor test opens
 * NetworkMonitorActivity, makes a real verify-code call through LoginViewModel, and follows the
 * captured HttpRecord from its list row into NetworkDetailActivity and through its copy, open and
 * back buttons. The last test sends a UTF-16 form body straight through the shared OkHttp client
 * and checks how the dump interceptor decoded it.
 */
package com.elvovia.network.httpclient;

import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.doraemonkit.DoKit;
import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.activity.MainActivity;
import com.elvovia.activity.QuickDebugActivity;
import com.elvovia.utils.DebugConfigKit;
import com.elvovia.utils.EnterOverseaKit;
import com.elvovia.utils.NetworkMonitorKit;
import com.elvovia.viewmodel.LoginViewModel;
import com.selrovia.app.network.httpclient.HttpRecord;
import com.selrovia.app.network.httpclient.OkHttpDumpLoggingInterceptor;
import com.selrovia.app.network.httpclient.OkHttpSingleton;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J17: the DoKit kits open their screens; the HTTP monitor lists captured calls and shows one. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerHost session = new ServerHost();
    private QuickDebugActivity host;

    @Before
    public void setUp() {
        session.dumpHttp();
        // The screen the debug panel floats over.
        host = Robolectric.buildActivity(QuickDebugActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getPrimaryClip returns null until something has been copied, so this is only called right
     * after a copy button is clicked.
     */
    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private Intent clickKit(com.didichuxing.doraemonkit.kit.AbstractKit kit) {
        // DoKit is installed again with the two fixed kits plus the kit under test, so the kit
        // being clicked is always registered; DoKit.click reports whether the click was handled,
        // and then the started intent is popped.
        DoKit.install(app, Arrays.asList(new DebugConfigKit(), new EnterOverseaKit(), kit));
        assertTrue(DoKit.click(host, kit));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theMonitorListsACapturedCallAndItsDetailShowsIt() throws Exception {
        NetworkMonitorKit kit = new NetworkMonitorKit();
        Intent open = clickKit(kit);
        assertEquals("Network monitor", app.getString(kit.getName()));
        assertEquals(new ComponentName(app, NetworkMonitorActivity.class), open.getComponent());
        NetworkMonitorActivity monitor = Robolectric.buildActivity(NetworkMonitorActivity.class, open).setup().get();
        ListView list = monitor.findViewById(R.id.networklistView);
        // The list starts empty because the screen has been opened but no call has been made
        // since.
        assertEquals(0, list.getAdapter().getCount());

        // A call made while the screen is open shows up in it.
        LoginViewModel login = new LoginViewModel();
        Map<String, String> phone = new HashMap<>();
        phone.put("phoneNo", "13800000001");
        phone.put("areaCode", "+86");
        // The map carries phoneNo and areaCode to the verify-code endpoint; waiting on the
        // LiveData value shows that the response has come back.
        login.getVerifyCode(phone);
        waitFor("the code", () -> login.getVerifyCodeData().getValue() != null);
        // The main looper is run before the count is read, so that any pending work that updates
        // the monitor's list has completed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // A ListView has no child views until it is laid out; populateItems makes Robolectric
        // create the rows so that getChildAt(0) is not null.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("POST", text(row, R.id.method));
        assertEquals("/changyou-wap-service/app/getVerCode", text(row, R.id.path));
        assertEquals("完成", text(row, R.id.status));
        assertEquals("200", text(row, R.id.statusCode));
        assertEquals("application/json; charset=UTF-8", text(row, R.id.contentType));

        // A tap opens the detail of that exchange.
        shadowOf(list).performItemClick(0);
        // The row click starts the detail screen with the record serialized under httpRecord, and
        // that same intent is then used to build NetworkDetailActivity.
        Intent detailIntent = shadowOf(monitor).getNextStartedActivity();
        HttpRecord record = (HttpRecord) detailIntent.getSerializableExtra("httpRecord");
        NetworkDetailActivity detail = Robolectric.buildActivity(NetworkDetailActivity.class, detailIntent).setup().get();
        LinearLayout content = detail.findViewById(R.id.networkContentView);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) lines.add(((TextView) content.getChildAt(i)).getText().toString());
        }
        String all = String.join("\n", lines);
        assertEquals(session.server.baseUrl() + "changyou-wap-service/app/getVerCode", lines.get(0));
        assertTrue(all.contains("返回码:200"));
        // Exactly one line may start with the response-length label, so the length must not be
        // printed twice.
        assertEquals(1, lines.stream().filter(l -> l.startsWith("返回长度:")).count());
        assertTrue(all.contains("POST /changyou-wap-service/app/getVerCode"));
        assertTrue(all.contains("\"phoneNo\": \"13800000001\""));   // the pretty-printed answer

        ServerHost.findText(detail.getWindow().getDecorView(), "Copy URL").performClick();
        // The copied retry url carries the request body as compact JSON, with no space after the
        // colon, unlike the pretty-printed answer.
        assertEquals(record.retryUrlGet, clipboard());
        assertTrue(record.retryUrlGet.contains("\"phoneNo\":\"13800000001\""));
        ServerHost.findText(detail.getWindow().getDecorView(), "Copy JSON").performClick();
        // Copy JSON copies the pretty-printed response, which is why there is a space after the
        // colon.
        assertTrue(clipboard().contains("\"code\": \"0\""));
        ServerHost.findText(detail.getWindow().getDecorView(), "Open URL").performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open URL starts ACTION_VIEW with the same retry url that Copy URL put on the clipboard.
        assertEquals(Uri.parse(record.retryUrlGet), view.getData());
        ServerHost.findText(detail.getWindow().getDecorView(), "Back").performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theOtherKitsOpenQuickConfigAndTheHomeScreen() {
        Intent config = clickKit(new DebugConfigKit());
        assertEquals(new ComponentName(app, QuickDebugActivity.class), config.getComponent());
        Intent home = clickKit(new EnterOverseaKit());
        assertEquals(new ComponentName(app, MainActivity.class), home.getComponent());
    }

    @Test
    public void aRequestBodyIsReadInItsDeclaredCharset() throws Exception {
        // The body is encoded as UTF-16, as its media type declares, so the interceptor has to
        // decode it with that charset to get the name back in both the raw text and the parsed
        // form.
        Request request = new Request.Builder().url(session.server.baseUrl() + "changyou-wap-service/app/homeData")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-16"), "nickName=林美"))
                .build();
        // execute runs synchronously and the body is read in full, so the exchange is complete
        // before its record is inspected.
        OkHttpSingleton.getOkHttpInstance(app).getOkHttpClient().newCall(request).execute().body().string();
        HttpRecord record = OkHttpDumpLoggingInterceptor.INSTANCE.getHttpRecords().get(0);
        assertTrue(record.request.raw.endsWith("nickName=林美"));
        assertEquals("林美", record.request.form.getFirst("nickName"));
    }
}
