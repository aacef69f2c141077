/*
 * Robolectric tests send page views through AppEventUtils and behaviour events through BiUtils,
 * then read back what the server recorded. Uploads are asynchronous, so each test waits for the
 * expected count before checking fields. The page-view test relies on the second view carrying the
 * first view's spm number and page time, so the calls must run in this order.
 */
package com.elvovia.bi;

import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.elvovia.ServerHost;
import com.elvovia.utils.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J16: page views and behaviour events are sent to and stored by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerHost host = new ServerHost();

    @Test
    public void pageViewsAreStoredWithThePreviousPage() throws Exception {
        AppEventUtils.Companion.pageEvent("202302011501180003");
        waitFor("the first page view", () -> host.server.pageEvents().size() == 1);
        // Waiting for exactly two events below also shows that this null call neither sent an
        // event nor replaced the remembered previous page.
        AppEventUtils.Companion.pageEvent(null);   // nothing is sent
        AppEventUtils.Companion.pageEvent("202302011503260009");
        waitFor("the second page view", () -> host.server.pageEvents().size() == 2);

        List<Map<String, String>> events = host.server.pageEvents();
        Map<String, String> first = events.get(0), second = events.get(1);
        assertEquals("202302011501180003", first.get("spmNum"));
        assertEquals("browse", first.get("recordType"));
        assertEquals("0", first.get("appType"));
        // For the first view, the page time equals the action time.
        assertEquals(first.get("actionTime"), first.get("thisPageTime"));
        assertEquals("202302011503260009", second.get("spmNum"));
        assertEquals("202302011501180003", second.get("prevSpmNum"));
        assertEquals(first.get("thisPageTime"), second.get("prevPageTime"));
        assertNotNull(first.get("sessionId"));
        // Both views share one non-null session id.
        assertEquals(first.get("sessionId"), second.get("sessionId"));
    }

    @Test
    public void behaviourEventsCarryTheDeviceTheMemberAndTheCallersKeys() throws Exception {
        // The user id set here is expected to appear as memberSn on the store event.
        Settings.setUserId("10001");
        Map<String, String> click = new HashMap<>();
        click.put("behaviorTypeEnum", "CLICK");
        click.put("storeNo", "S1001");
        BiUtils.Companion.storeEvent(click);
        BiUtils.Companion.loginEvent(java.util.Collections.singletonMap("userNo", "10001"));
        waitFor("the events", () -> host.server.biEvents("storeEvent").size() == 1 && host.server.biEvents("loginEvent").size() == 1);

        Map<String, String> store = host.server.biEvents("storeEvent").get(0);
        assertEquals("10001", store.get("memberSn"));
        assertEquals("CLICK", store.get("behaviorTypeEnum"));
        assertEquals("S1001", store.get("storeNo"));
        // appId is filled in by the upload itself, not by the caller's map.
        assertEquals("com.selrovia.app", store.get("appId"));
        Map<String, String> login = host.server.biEvents("loginEvent").get(0);
        assertEquals("10001", login.get("userNo"));
        // The login event keeps the caller's userNo but gets no memberSn, so the member key is not
        // added to every event type.
        assertFalse(login.containsKey("memberSn"));
    }
}
