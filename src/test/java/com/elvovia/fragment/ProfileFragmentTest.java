/*
 * Drives the profile tab of MainActivity against the test server held by the ServerHost rule, and
 * opens the tab by clicking its bottom button before every check. One test logs in and submits an
 * order so the order badges have counts, then taps entries and reads the Flutter route from each
 * started intent. Another stays logged out and expects every tap to lead to the login route. A
 * third stores a token the server rejects and waits for the server's message as a toast.
 */
package com.elvovia.fragment;

import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.activity.MainActivity;
import com.elvovia.profile.ProfileInfoActivity;
import com.elvovia.utils.Settings;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21: the profile tab shows the user's nick and order counts; its buttons open their routes, or the login route when logged out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public final ServerHost session = new ServerHost(true);
    private MainActivity main;

    private void openProfileTab() {
        // setup() runs the activity to resumed, so the tab bar exists before mButton2 is clicked;
        // main is reassigned here and every helper below reads from it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mButton2).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /** Taps the view and returns the url of the Flutter page it opened. */
    private String tapOpensFlutterUrl(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity pops the oldest intent not yet read, so each tap must be checked
        // before the next one or the intents pair up with the wrong taps.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.fentafen.flutter.CFlutterActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(FlutterBoostActivity.EXTRA_URL);
    }

    @Test
    public void profileShowsNickAndOrderCountsAndOpensItsRoutes() {
        session.login("86", "13800000001", "pass1234");
        session.submitOrder("K2001-250", 1);
        openProfileTab();
        // Seeded: one order to receive (and one cancelled, not counted); the one just submitted waits for payment.
        waitFor(() -> "Lin Mei".equals(text(R.id.userNick)) && visibility(R.id.orderSum1) == View.VISIBLE);
        assertEquals("1", text(R.id.orderSum1));
        // A status with no orders is expected to hide its badge rather than show 0, which is why
        // orderSum2 and orderSum5 are GONE while orderSum1 and orderSum3 show 1.
        assertEquals(View.GONE, visibility(R.id.orderSum2));
        assertEquals(View.VISIBLE, visibility(R.id.orderSum3));
        assertEquals("1", text(R.id.orderSum3));
        assertEquals(View.GONE, visibility(R.id.orderSum5));

        assertEquals("cyclient://flutter/coupon/my/list", tapOpensFlutterUrl(R.id.couponView));
        assertEquals("cyclient://flutter/address/address_list", tapOpensFlutterUrl(R.id.addressView));
        assertEquals("cyclient://flutter/order/list", tapOpensFlutterUrl(R.id.waitPayButton));
        // The avatar opens the native ProfileInfoActivity instead of a Flutter route, so it is
        // checked by component class rather than through tapOpensFlutterUrl.
        main.findViewById(R.id.userImage).performClick();
        assertEquals(ProfileInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheTabAsksForLogin() {
        openProfileTab();
        // Without a session the nick label shows the login prompt, and no order load fills the
        // badges.
        assertEquals("登录/注册", text(R.id.userNick));
        assertEquals(View.GONE, visibility(R.id.orderSum1));
        assertEquals(View.GONE, visibility(R.id.orderSum3));
        String login = "cyclient://flutter/user/welcome_login";
        assertEquals(login, tapOpensFlutterUrl(R.id.userImage));
        assertEquals(login, tapOpensFlutterUrl(R.id.topView));
        assertEquals(login, tapOpensFlutterUrl(R.id.allOrderButton));
        assertEquals(login, tapOpensFlutterUrl(R.id.couponView));
        assertEquals(login, tapOpensFlutterUrl(R.id.walletView));
        // Each tap above consumed exactly one started intent, so an empty queue here shows that
        // none of them started a second activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRejectedTokenShowsTheServersMessage() {
        // A token and user id are stored without any login, so the tab sends a token the server
        // does not know and must show the server's own error text.
        Settings.setToken("expired-token");
        Settings.setUserId("10001");
        openProfileTab();
        ServerHost.waitForToast("Please log in first (no valid token in Authorization or token)");
    }
}
