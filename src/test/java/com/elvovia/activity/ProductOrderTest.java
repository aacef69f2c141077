/*
 * These tests cover the path from a product page to payment: the product detail with its sections
 * and SKU panel, the order confirmation with its count and address, order creation on the test
 * server, the payment page and the result page. productSkuSubmitAndPay walks the whole path, and
 * the other tests each take one branch. These are a buy with no SKU chosen, a group buy, an empty
 * activity id, content images bound twice, count limits, a missing address, a server error on
 * submit and the result page's buttons. setUp clears the shared progress dialog and tearDown
 * clears the stored token and user id, so no state carries into the next test. login keeps the
 * token for direct server calls made with host.call.
 */
package com.elvovia.activity;

import static com.elvovia.ServerHost.findText;
import static com.elvovia.ServerHost.idle;
import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.dialog.SkuPanelDialog;
import com.elvovia.network.model.ProductDetail;
import com.elvovia.utils.Utils;
import com.elvovia.view.AddressListItemView;
import com.elvovia.view.ProductDetailContentView;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.selrovia.app.utils.Settings;
import com.selrovia.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** J26 ProductDetailActivity and its SKU panel, J27 SubmitOrderActivity, PayActivity and PayResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProductOrderTest {

    /**
     * The Robolectric application, used to build intents and the expected ComponentNames.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The rule provides the test server whose orders the tests count and read.
     */
    @Rule
    public final ServerHost host = new ServerHost();
    /**
     * Set by login and passed to host.call; tests that do not log in never set it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        Utils.dismissProgress();   // the shared progress dialog is static: none left from an earlier test
    }

    @After
    public void tearDown() {
        // Clearing the stored session means tests that do not log in, such as the buy without a
        // SKU or the result page, start logged out.
        Settings.setToken("");
        Settings.setUserId("");
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in on the server as the app's login screen would and stores the session. */
    private void login(String phone, String password) {
        // Only the token is kept from the session the server returns.
        token = host.login("86", phone, password).token();
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView; any other view throws a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ProductDetailActivity openProduct(String spuNo) throws InterruptedException {
        // The product is chosen by the "spu_id" extra.
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("spu_id", spuNo);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The price view is checked for null first because it only exists once the detail has
        // loaded; a non-empty price shows the server's answer has been bound.
        waitFor("the product detail", () -> detail.findViewById(R.id.priceTv) != null
                && text(detail, R.id.priceTv).length() > 0);
        return detail;
    }

    /** The product detail's section at position (0 cover ... 5 guess-you-like), scrolled into view. */
    private static View section(ProductDetailActivity detail, int position) {
        // The product detail is a RecyclerView whose adapter positions are the sections.
        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        // Sections grow as their images load, so the scroll is repeated until the section is laid out.
        RecyclerView.ViewHolder holder = null;
        // At most three tries, each giving the looper 100 ms; if the section is still not laid
        // out, the assertion fails naming its position.
        for (int i = 0; i < 3 && holder == null; i++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("section " + position, holder);
        return holder.itemView;
    }

    /** Opens the SKU panel with the bottom bar's buy or group-buy button. */
    private View openSkuPanel(ProductDetailActivity detail, int button) {
        // The button is looked up inside the bottom bar so that the bar's own button is clicked;
        // the panel also has a buyButton.
        detail.findViewById(R.id.bottomView).findViewById(button).performClick();
        idle();
        // The panel is a dialog fragment added under the tag "sku_panel"; requireView throws if
        // its view was never created.
        SkuPanelDialog panel = (SkuPanelDialog) detail.getSupportFragmentManager().findFragmentByTag("sku_panel");
        assertNotNull(panel);
        return panel.requireView();
    }

    private SubmitOrderActivity openSubmit(Intent intent) throws InterruptedException {
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        // A non-empty total shows that the pre-submit pricing has answered.
        waitFor("the pre-submit price", () -> text(submit, R.id.allPayMoney).length() > 0);
        return submit;
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void productSkuSubmitAndPay() throws Exception {
        login("13800000001", "pass1234");
        // A second address is added with defaultAddr "0", so the account's existing default
        // address is still the one the confirmation page shows first.
        Map<String, Object> office = new HashMap<>();
        office.put("contactPerson", "Chan Office");
        office.put("contactMobile", "61234567");
        office.put("mobileAreaCode", "852");
        office.put("fullAddress", "8 Finance Street");
        office.put("defaultAddr", "0");
        // The new address id is read from the "content" object of the answer, so the order's
        // recipient can be checked against it later.
        String officeId = host.call("addAddress", token, office).getAsJsonObject("content").get("addrId").getAsString();

        // J26: the sections show the seed's product, its shop and its "guess you like".
        ProductDetailActivity detail = openProduct("P2001");
        assertEquals("Jasmine Green Tea", text(detail, R.id.productName));
        assertEquals("68.00", text(detail, R.id.priceTv));
        assertEquals("HK$", text(detail, R.id.currencyTv));
        // Section 3 holds the shop and its other products, section 4 the product's origin, and
        // section 5 the recommendations.
        assertNotNull(findText(section(detail, 3), "Harbour Tea House"));
        assertNotNull(findText(section(detail, 3), "Aged Pu-erh Cake"));
        assertNotNull(findText(section(detail, 4), "Fujian"));
        assertNotNull(findText(section(detail, 5), "Oolong Sampler"));

        // The SKU panel lists the SKUs' spec values; 500 g is chosen and bought.
        View panel = openSkuPanel(detail, R.id.buyButton);
        assertEquals("Weight", ((TextView) panel.findViewById(R.id.attrTitle)).getText().toString());
        assertNotNull(findText(panel, "250 g"));
        assertEquals("Sold 1280", ((TextView) panel.findViewById(R.id.stockSum)).getText().toString());
        // Choosing the 500 g value selects its SKU, which the buy button passes on as the "sku_id"
        // extra.
        findText(panel, "500 g").performClick();
        idle();
        panel.findViewById(R.id.buyButton).performClick();
        idle();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(new ComponentName(app, SubmitOrderActivity.class), next.getComponent());
        assertEquals("K2001-500", next.getStringExtra("sku_id"));

        // J27: the server prices one 500 g tin plus the shop's freight, then two.
        SubmitOrderActivity submit = openSubmit(next);
        // 130.00 is one 500 g tin at 120.00 plus 10.00 freight; the 240.00 retail price for two
        // below shows the 120.00 unit price.
        assertEquals("Total: HK$130.00", text(submit, R.id.allPayMoney));
        assertTrue(text(submit, R.id.addressTitle).startsWith("Lin Mei"));
        // The plus button makes the page price again, so the test waits for 240.00 plus 10.00,
        // which is 250.00.
        submit.findViewById(R.id.plus_btn).performClick();
        waitFor("the updated price", () -> text(submit, R.id.allPayMoney).equals("Total: HK$250.00"));
        assertEquals("HK$240.00", text(submit, R.id.retailPriceTv));

        // The address comes from AddressListActivity in select mode.
        submit.findViewById(R.id.addressView).performClick();
        Intent pick = shadowOf(submit).getNextStartedActivity();
        assertEquals(new ComponentName(app, AddressListActivity.class), pick.getComponent());
        // The "address_select" extra set to "1" opens the list in select mode, in which a tap
        // returns the address instead of editing it.
        assertEquals("1", pick.getStringExtra("address_select"));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        waitFor("the address list", () -> findText(list.getWindow().getDecorView(), "Chan Office") != null);
        View row = findText(list.getWindow().getDecorView(), "Chan Office");
        while (!(row instanceof AddressListItemView)) row = (View) row.getParent();
        row.performClick();
        assertTrue(list.isFinishing());
        // The two activities were built separately, so the list's result intent is handed to the
        // confirmation page by hand.
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();
        assertTrue(text(submit, R.id.addressTitle).startsWith("Chan Office"));
        // An address without province, city, area or street shows only its full address, no "null".
        assertEquals("8 Finance Street", text(submit, R.id.addressDesc));

        // Submit creates the order; PayActivity shows it.
        int before = host.server.orders().size();
        submit.findViewById(R.id.submitButton).performClick();
        waitFor("the new order", () -> host.server.orders().size() == before + 1);
        StubServer.Order order = host.server.orders().get(before);
        assertEquals(officeId, order.recipientId);
        assertEquals("250.00", order.payable);
        assertEquals("K2001-500", order.items.get(0).skuSn);
        assertEquals(2, order.items.get(0).goodsNum);
        // The cashier opens two seconds after the answer.
        waitFor("the cashier", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(submit).peekNextStartedActivity() != null;
        });
        Intent payIntent = shadowOf(submit).getNextStartedActivity();
        assertEquals(new ComponentName(app, PayActivity.class), payIntent.getComponent());
        assertEquals(order.orderNo, payIntent.getStringExtra("params"));
        // The confirmation page closes once it has started the cashier.
        assertTrue(submit.isFinishing());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        waitFor("the cashier", () -> text(pay, R.id.orderSeqTv).equals(order.orderNo));
        assertEquals("HK$250.00", text(pay, R.id.needPaySum));
        assertEquals("Harbour Tea House", text(pay, R.id.shopNameTv));
    }

    // ------------------------------------------------------------------ branches

    @Test
    public void buyWithoutAChosenSkuStaysOnThePanel() throws Exception {
        ProductDetailActivity detail = openProduct("P2001");
        View panel = openSkuPanel(detail, R.id.buyButton);
        panel.findViewById(R.id.buyButton).performClick();
        idle();
        // With no SKU chosen the panel shows this toast and starts nothing.
        assertEquals("sku select == null !!", lastToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void groupBuyJoinsTheGroupAtItsPrice() throws Exception {
        login("13800000001", "pass1234");
        ProductDetailActivity detail = openProduct("P2001");
        View panel = openSkuPanel(detail, R.id.groupButton);
        findText(panel, "250 g").performClick();
        idle();
        panel.findViewById(R.id.buyButton).performClick();
        idle();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("K2001-250", next.getStringExtra("sku_id"));
        // The group button passes the group activity's id along with the SKU.
        assertEquals("G3001", next.getStringExtra("activity_id"));

        // The group price (58.00) plus freight, not the SKU's 68.00.
        SubmitOrderActivity submit = openSubmit(next);
        // 68.00 is the group price of 58.00 plus 10.00 freight, not the SKU price of 68.00 plus
        // freight.
        assertEquals("Total: HK$68.00", text(submit, R.id.allPayMoney));
        int before = host.server.orders().size();
        submit.findViewById(R.id.submitButton).performClick();
        waitFor("the group order", () -> host.server.orders().size() == before + 1);
        assertEquals("G3001", host.server.orders().get(before).activityId);
        assertEquals("68.00", host.server.orders().get(before).payable);
        // A group join closes the page with a success toast instead of opening the cashier.
        waitFor("the screen to close", submit::isFinishing);
        assertEquals("参团成功", lastToast());
    }

    @Test
    public void anEmptyActivityIdIsANormalOrderThatGoesToPayment() throws Exception {
        login("13800000001", "pass1234");
        SubmitOrderActivity submit = openSubmit(new Intent(app, SubmitOrderActivity.class)
                .putExtra("sku_id", "K2001-250").putExtra("activity_id", ""));
        int before = host.server.orders().size();
        submit.findViewById(R.id.submitButton).performClick();
        waitFor("the new order", () -> host.server.orders().size() == before + 1);
        // Not a group join: the cashier opens for the order, as without an activity id.
        waitFor("the cashier", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(submit).peekNextStartedActivity() != null;
        });
        Intent payIntent = shadowOf(submit).getNextStartedActivity();
        assertEquals(new ComponentName(app, PayActivity.class), payIntent.getComponent());
        assertEquals(host.server.orders().get(before).orderNo, payIntent.getStringExtra("params"));
    }

    @Test
    public void productContentShowsItsImagesOnceWhenBoundAgain() throws Exception {
        ProductDetailActivity detail = openProduct("P2001");
        // A product built locally with one image in its JSON list of images.
        ProductDetail product = new ProductDetail();
        product.setSpuImgs("[\"http://127.0.0.1:9/files/seed-p2001.jpg\"]");
        ProductDetailContentView content = new ProductDetailContentView(detail);
        content.setData(product);
        // Binding twice must not add the image a second time, so the content list has to be
        // rebuilt on each bind rather than added to.
        content.setData(product);
        // Bound a second time (as a recycled section is), the one image is shown once.
        assertEquals(1, ((LinearLayout) content.findViewById(R.id.contentList)).getChildCount());
    }

    @Test
    public void countStaysBetweenOneAndTheStock() throws Exception {
        login("13800000001", "pass1234");
        // K2002-357: 336.00 each, 8 in stock, freight 10.00.
        SubmitOrderActivity submit = openSubmit(new Intent(app, SubmitOrderActivity.class).putExtra("sku_id", "K2002-357"));
        EditText count = submit.findViewById(R.id.buy_count);
        // Minus at a count of 1 leaves it at 1, and the total is 336.00 plus 10.00, giving 346.00.
        submit.findViewById(R.id.minus_btn).performClick();
        idle();
        assertEquals("1", count.getText().toString());
        assertEquals("Total: HK$346.00", text(submit, R.id.allPayMoney));

        // A typed 20 is cut to the stock of 8, giving a total of 8 × 336.00 + 10.00 = 2698.00.
        count.setText("20");
        waitFor("the price of the whole stock", () -> text(submit, R.id.allPayMoney).equals("Total: HK$2698.00"));
        assertEquals("8", count.getText().toString());
        Thread.sleep(600);   // the stepper ignores a tap within 500 ms of the last one
        submit.findViewById(R.id.plus_btn).performClick();
        idle();
        // Plus at the stock limit shows the limit toast and keeps the count at 8.
        assertEquals("限购8件", lastToast());
        assertEquals("8", count.getText().toString());

        // A typed 0 is raised to 1, so the total goes back to 346.00.
        count.setText("0");
        waitFor("the price of one", () -> text(submit, R.id.allPayMoney).equals("Total: HK$346.00"));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void submitWithoutAnAddressIsRefused() throws Exception {
        // This account has no address, so the page shows its address prompt.
        login("13900000003", "qwerty99");
        SubmitOrderActivity submit = openSubmit(new Intent(app, SubmitOrderActivity.class).putExtra("sku_id", "K2001-250"));
        assertEquals("请选择收货地址", text(submit, R.id.addressTitle));
        int before = host.server.orders().size();
        submit.findViewById(R.id.submitButton).performClick();
        idle();
        assertEquals("请先选择收货地址", lastToast());
        // The pause gives any request that was wrongly sent time to reach the server before the
        // order count is checked.
        Thread.sleep(300);
        assertEquals(before, host.server.orders().size());
        assertNull(shadowOf(submit).getNextStartedActivity());
    }

    @Test
    public void serverErrorOnSubmitKeepsTheForm() throws Exception {
        login("13800000001", "pass1234");
        SubmitOrderActivity submit = openSubmit(new Intent(app, SubmitOrderActivity.class).putExtra("sku_id", "K2002-357"));
        // Meanwhile another order takes the whole stock.
        Map<String, Object> line = new HashMap<>();
        line.put("skuSn", "K2002-357");
        line.put("goodsNum", "8");
        Map<String, Object> other = new HashMap<>();
        other.put("recipientId", "A1");
        other.put("skuReqList", Collections.singletonList(line));
        host.call("submit", token, other);
        int before = host.server.orders().size();

        submit.findViewById(R.id.submitButton).performClick();
        // The server's error message is shown as the toast text.
        waitFor("the server's answer", () -> "Only 0 left of Aged Pu-erh Cake (K2002-357)".equals(lastToast()));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());   // no progress left
        // Three seconds is more than the cashier's two-second delay, so no started activity here
        // means none was scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(submit).getNextStartedActivity());
        assertFalse(submit.isFinishing());
        assertEquals(before, host.server.orders().size());
    }

    @Test
    public void payResultOpensTheOrderListOrGoesHome() throws Exception {
        // An open cashier closes when the result page is left.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class).setup().get();
        result.findViewById(R.id.lookOrderButton).performClick();
        idle();
        assertTrue(pay.isFinishing());
        assertTrue(result.isFinishing());
        Intent orders = shadowOf(result).getNextStartedActivity();
        // The order list opens in the Flutter container, with its route in the EXTRA_URL extra.
        assertEquals("cyclient://flutter/order/list", orders.getStringExtra(FlutterBoostActivity.EXTRA_URL));

        PayResultActivity again = Robolectric.buildActivity(PayResultActivity.class).setup().get();
        again.findViewById(R.id.goHomePageButton).performClick();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), home.getComponent());
        // The flags are masked because only CLEAR_TOP is required; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
