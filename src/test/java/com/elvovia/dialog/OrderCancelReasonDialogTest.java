/*
 * A Robolectric test submits an order to the server, loads it through OrderListViewModel, shows it
 * in an OrderListItemView, and cancels it through the reason dialog opened by the row's cancel
 * button. The dialog loads its reasons from the server. The test finds each reason row by its text
 * with a depth-first search of the panel, and tells which row is ticked from the resource id of
 * its icon. The steps depend on each other: the token from setUp is needed to submit the order,
 * and the order must exist before the list is loaded.
 */
package com.elvovia.dialog;

import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.network.model.OrderListModel;
import com.elvovia.network.model.OrderListModelData;
import com.elvovia.view.OrderCancelReasonView;
import com.elvovia.view.OrderListItemView;
import com.elvovia.viewmodel.OrderListViewModel;
import com.selrovia.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** J27: an order row's cancel button, the reasons from the server, OrderCancelReasonDialog cancelling the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelReasonDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerHost session = new ServerHost();
    /**
     * Set by setUp before each test and used to submit the order as that user.
     */
    private String token;

    @Before
    public void setUp() {
        token = session.login("86", "13800000001", "pass1234").token();
    }

    /**
     * Depth-first search that returns the first OrderCancelReasonView whose textView text equals
     * the reason. It returns null while no matching row exists yet, and the wait for the reasons
     * depends on that.
     */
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
        // Returns the resource id the select icon was built from, which tells a ticked row from an
        // unticked one.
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
        // The submit answer's content array holds the new order number as its first element.
        String orderNo = session.call("submit", token, order).getAsJsonArray("content").get(0).getAsString();
        OrderListViewModel orders = new OrderListViewModel();
        orders.orderList(Collections.singletonMap("pageNo", "1"), false);
        // The list arrives asynchronously on getData, hence the wait.
        waitFor("the order list", () -> orders.getData().getValue() != null);
        OrderListModelData page = orders.getData().getValue();
        OrderListModel model = page.getList().get(0);
        // The new order must be first in the list, or the row below would show a different order.
        assertEquals(orderNo, model.getChannelOrderSn());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Hosting the row in an AppCompatActivity gives its dialog a support fragment manager,
        // where the test then looks it up.
        OrderListItemView row = new OrderListItemView(host);
        host.setContentView(row);
        row.setData(model);
        View cancel = row.findViewById(R.id.cancelButton);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // The dialog is added under the tag "sku_panel", which is how the test finds it.
        waitFor("the reason dialog", () -> host.getSupportFragmentManager().findFragmentByTag("sku_panel") != null);
        OrderCancelReasonDialog dialog = (OrderCancelReasonDialog) host.getSupportFragmentManager().findFragmentByTag("sku_panel");
        View panel = dialog.requireView();
        waitFor("the reasons", () -> reasonRow(panel, "Ordered by mistake") != null);

        // Without a reason nothing is sent.
        panel.findViewById(R.id.submitBtn).performClick();
        // Idling the main looper lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先选择原因", lastToast());
        // The newest order on the server is still awaiting payment, so the click without a reason
        // cancelled nothing.
        assertEquals(StubServer.PENDING_PAY, session.server.orders().get(session.server.orders().size() - 1).stateTagId);

        // One reason is ticked at a time.
        reasonRow(panel, "Wrong delivery address").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reasonRow(panel, "Found a better price").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ticking a second reason unticks the first, so only "Found a better price" carries the
        // selected icon.
        assertEquals(R.drawable.icon_oversea_list_select, icon(reasonRow(panel, "Found a better price")));
        assertEquals(R.drawable.icon_circle_unselect, icon(reasonRow(panel, "Wrong delivery address")));

        panel.findViewById(R.id.submitBtn).performClick();
        // The cancellation reaches the server asynchronously. The wait ends once the newest order
        // is marked cancelled.
        waitFor("the cancellation", () -> StubServer.CANCELLED.equals(session.server.orders().get(session.server.orders().size() - 1).stateTagId));
        assertEquals("Found a better price", session.server.cancelCause(orderNo));
        // The dialog closes only after the cancellation, and then the success toast is shown.
        waitFor("the dialog to close", () -> !dialog.isAdded());
        assertEquals(app.getString(R.string.operation_success), lastToast());
    }
}
