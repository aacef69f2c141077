/*
 * These tests check the payment page against an order made on the test server. setUp logs in,
 * submits one unit of a SKU and opens PayActivity with the order number in the "params" extra. It
 * then waits until the order number is shown, which means the order query has answered. Each test
 * reads the page's views, taps them, advances the main looper's clock for the countdown, and
 * checks the server's copy of the order and the toasts shown. text reads a view's text, order
 * looks the order up on the server again on each call, and toasts collects toast texts in the
 * order they were shown.
 */
package com.elvovia.activity;

import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.dialog.PointPayInputDialog;
import com.elvovia.utils.Utils;
import com.selrovia.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J24: the cashier for an order made on the server: query, countdown, channel, points, pay (unpaid here) and the reported result. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * The rule supplies the logged-in session and the test server whose orders are checked.
     */
    @Rule
    public final ServerHost session = new ServerHost(true);
    /**
     * Set in setUp; two tests open their own page with it or in place of it.
     */
    private String orderNo;
    private PayActivity pay;

    @Before
    public void setUp() throws Exception {
        session.login("86", "13800000001", "pass1234");
        // 68.00 for the tea and 10.00 freight.
        orderNo = session.submitOrder("K2001-250", 1);
        pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("params", orderNo)).setup().get();
        // The order query answers asynchronously, so the tests wait until the order number is on
        // screen.
        waitFor(() -> text(R.id.orderSeqTv).equals(orderNo));
    }

    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /**
     * Searching the server's list on each call means later changes, such as the pay type, trade
     * number or points used, are read as they are now; an unknown number fails with that number.
     */
    private StubServer.Order order() {
        for (StubServer.Order o : session.server.orders()) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        throw new AssertionError(orderNo);
    }

    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each toast is read through its layout's mToastText view, so only toasts with that
            // custom view can be collected here.
            texts.add(((TextView) toast.getView().findViewById(R.id.mToastText)).getText().toString());
        }
        return texts;
    }

    @Test
    public void showsTheOrderAndReportsTheUnpaidUnionPayResult() {
        // The header shows the currency with a space before the amount, and the sum to pay shows
        // it without one.
        assertEquals("HK$ 78.00", text(R.id.payPriceTv));
        assertEquals("HK$78.00", text(R.id.needPaySum));
        assertEquals("Harbour Tea House", text(R.id.shopNameTv));
        assertEquals(order().createTime, text(R.id.orderTimeTv));
        // The pattern accepts 29:50 through 30:00 because the countdown may already have ticked
        // during setUp; the actual text is the failure message.
        assertTrue(text(R.id.leftPayTime), text(R.id.leftPayTime).matches("支付剩余时间:(29:5\\d|30:00)"));

        // UnionPay is the default channel; its plugin answers "cancel" here.
        pay.findViewById(R.id.payButton).performClick();
        ServerHost.waitForToast("用户取消支付");
        // The default channel records pay type "0" and a trade number on the order, yet the state
        // stays pending because the payment was cancelled.
        assertEquals("0", order().payType);
        assertNotNull(order().tn);
        assertEquals(StubServer.PENDING_PAY, order().stateTagId);
        assertFalse(pay.isFinishing());
        // The result report reaches the server without an error answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("用户取消支付"), toasts());
    }

    @Test
    public void chosenPointsLowerTheSumAndGoWithAWeChatPayment() {
        pay.findViewById(R.id.mPointView).performClick();
        // The points dialog is a fragment added under the tag "point", so the test waits for it
        // before reading its view.
        waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("point") != null);
        View dialog = ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("point")).requireView();
        // At most the points held: Lin Mei has 1200 HKD points.
        ((EditText) dialog.findViewById(R.id.pointEditView)).setText("5000");
        assertEquals("1200", ((EditText) dialog.findViewById(R.id.pointEditView)).getText().toString());
        // One digit means hundreds.
        ((EditText) dialog.findViewById(R.id.pointEditView)).setText("3");
        // A single digit is read as hundreds, so 3 becomes 300 points, shown as a discount of 3.0,
        // which is 100 points for each unit of currency.
        assertEquals("300", ((EditText) dialog.findViewById(R.id.pointEditView)).getText().toString());
        assertEquals("积分抵扣：HK$3.0", ((TextView) dialog.findViewById(R.id.bottomPointDiscount)).getText().toString());
        // The plus button steps by 100, from 300 to 400, and the minus button below brings it back
        // to 300 before submitting.
        dialog.findViewById(R.id.addPointButton).performClick();
        assertEquals("400", ((EditText) dialog.findViewById(R.id.pointEditView)).getText().toString());
        dialog.findViewById(R.id.minusPointButton).performClick();
        dialog.findViewById(R.id.submitButton).performClick();
        // 78.00 less the 3.0 discount gives 75.0; after a discount the sum is shown with one
        // decimal.
        assertEquals("HK$75.0", text(R.id.needPaySum));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pointDiscountDetail).getVisibility());

        // Switching the channel changes the pay type recorded on the order to "1", and the 300
        // points go with the payment.
        pay.findViewById(R.id.mWechatView).performClick();
        pay.findViewById(R.id.payButton).performClick();
        // The WeChat stand-in is not installed: the pay service's failure answer.
        ServerHost.waitForToast("支付失败");
        assertEquals("1", order().payType);
        assertEquals(300, order().pointsUsed);
    }

    @Test
    public void whenTheCountdownEndsTheOrderHasTimedOut() {
        // After one simulated minute the countdown reads 28 or 29 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(text(R.id.leftPayTime), text(R.id.leftPayTime).matches("支付剩余时间:2[89]:\\d\\d"));
        // Another 30 minutes runs past the end of the countdown, which shows a timeout dialog; its
        // positive button finishes the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(timeout.isShowing());
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aDigitThatIsThePointCapStays() {
        // The dialog is built directly with a cap of 5 points and a maximum discount of 7800, with
        // no server data.
        PointPayInputDialog input = new PointPayInputDialog();
        input.setMaxPoint(5);
        input.setMaxDiscountPoint(7800);
        input.show(pay.getSupportFragmentManager(), "cap");
        waitFor(() -> input.getView() != null);
        EditText field = input.requireView().findViewById(R.id.pointEditView);
        // With 5 points held, a typed "3" becomes the cap 5, which then stays.
        field.setText("3");
        assertEquals("5", field.getText().toString());
    }

    @Test
    public void aCancelledProgressIsBuiltAnewForTheNextScreen() {
        // The progress dialog is shared through Utils, so any earlier one is dismissed first.
        Utils.dismissProgress();
        Utils.showEmptyProgress(pay, true);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // Cancelling the dialog, rather than dismissing it through Utils, is the case checked: the
        // next request from another activity must get a new dialog.
        cancelled.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        AppCompatActivity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Utils.showEmptyProgress(other, true);
        // After a cancel the next screen gets a new progress, not the one bound to the old screen.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(cancelled, shown);
        assertTrue(shown.isShowing());
        Utils.dismissProgress();
    }

    @Test
    public void aClosedCashierStopsItsCountdown() {
        // The controller is kept so the lifecycle can be driven through to destroy.
        ActivityController<PayActivity> page = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("params", orderNo)).setup();
        pay = page.get();
        waitFor(() -> text(R.id.orderSeqTv).equals(orderNo));
        TextView left = pay.findViewById(R.id.leftPayTime);
        page.pause().stop().destroy();
        // The text is taken after destroy, and a simulated minute later it must be unchanged.
        String shown = left.getText().toString();
        assertTrue(shown, shown.startsWith("支付剩余时间:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Once the page is destroyed its countdown no longer ticks.
        assertEquals(shown, left.getText().toString());
    }

    @Test
    public void anOrderThatIsNoLongerAwaitingPaymentIsRefused() {
        // A seeded order number whose order is not pending; the server's refusal is shown as a
        // toast, and the order number view stays empty.
        Intent intent = new Intent().putExtra("params", "SO202403100001");
        pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ServerHost.waitForToast("Order SO202403100001 is not awaiting payment");
        assertEquals("", text(R.id.orderSeqTv));
    }
}
