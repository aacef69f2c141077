package com.elvovia.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvovia.R;
import com.elvovia.network.model.OrderListModel;
import com.elvovia.network.model.OrderListModelData;
import com.elvovia.view.OrderCancelReasonView;
import com.elvovia.view.OrderListItemView;
import com.elvovia.viewmodel.OrderListViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrovia.app.utils.AppInit;
import com.selrovia.app.utils.Settings;
import com.selrovia.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** J27: an order row's cancel button, the reasons from the server, OrderCancelReasonDialog cancelling the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelReasonDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        AppInit.init(app);
        server = StubServer.start(0);
        System.setProperty("selrovia.hostUrl", server.baseUrl());
        System.setProperty("selrovia.h5Url", server.baseUrl());
        Map<String, Object> body = new HashMap<>();
        body.put("account", "13800000001");
        body.put("areaCode", "86");
        body.put("type", "1");
        body.put("password", "pass1234");
        JsonObject content = post("login", body).getAsJsonObject("content");
        token = content.get("access_token").getAsString();
        Settings.setToken(token);
        Settings.setUserId(content.get("user_no").getAsString());
    }

    @After
    public void tearDown() {
        server.stop();
        Settings.setToken("");
        Settings.setUserId("");
    }

    private JsonObject post(String method, Map<String, Object> body) throws Exception {
        if (token != null) body.put("token", token);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "changyou-wap-service/app/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new Gson().fromJson(s.next(), JsonObject.class);
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.mToastText)).getText().toString();
    }

    private static OrderCancelReasonView reasonRow(View root, String reason) {
        if (root instanceof OrderCancelReasonView
                && reason.contentEquals(((TextView) root.findViewById(R.id.textView)).getText())) {
            return (OrderCancelReasonView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                OrderCancelReasonView found = reasonRow(((ViewGroup) root).getChildAt(i), reason);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int icon(OrderCancelReasonView row) {
        return shadowOf(((ImageView) row.findViewById(R.id.selectIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cancelsAnOrderWithTheChosenReason() throws Exception {
        // An order awaiting payment, as the server lists it for the order list's rows.
        Map<String, Object> line = new HashMap<>();
        line.put("skuSn", "K2002-357");
        line.put("goodsNum", "1");
        Map<String, Object> order = new HashMap<>();
        order.put("recipientId", "A1");
        order.put("skuReqList", Collections.singletonList(line));
        String orderNo = post("submit", order).getAsJsonArray("content").get(0).getAsString();
        OrderListViewModel orders = new OrderListViewModel();
        orders.orderList(Collections.singletonMap("pageNo", "1"), false);
        waitFor("the order list", () -> orders.getData().getValue() != null);
        OrderListModelData page = orders.getData().getValue();
        OrderListModel model = page.getList().get(0);
        assertEquals(orderNo, model.getChannelOrderSn());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrderListItemView row = new OrderListItemView(host);
        host.setContentView(row);
        row.setData(model);
        View cancel = row.findViewById(R.id.cancelButton);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        waitFor("the reason dialog", () -> host.getSupportFragmentManager().findFragmentByTag("sku_panel") != null);
        OrderCancelReasonDialog dialog = (OrderCancelReasonDialog) host.getSupportFragmentManager().findFragmentByTag("sku_panel");
        View panel = dialog.requireView();
        waitFor("the reasons", () -> reasonRow(panel, "Ordered by mistake") != null);

        // Without a reason nothing is sent.
        panel.findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先选择原因", lastToast());
        assertEquals(StubServer.PENDING_PAY, server.orders().get(server.orders().size() - 1).stateTagId);

        // One reason is ticked at a time.
        reasonRow(panel, "Wrong delivery address").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reasonRow(panel, "Found a better price").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_oversea_list_select, icon(reasonRow(panel, "Found a better price")));
        assertEquals(R.drawable.icon_circle_unselect, icon(reasonRow(panel, "Wrong delivery address")));

        panel.findViewById(R.id.submitBtn).performClick();
        waitFor("the cancellation", () -> StubServer.CANCELLED.equals(server.orders().get(server.orders().size() - 1).stateTagId));
        assertEquals("Found a better price", server.cancelCause(orderNo));
        waitFor("the dialog to close", () -> !dialog.isAdded());
        assertEquals(app.getString(R.string.operation_success), lastToast());
    }
}
