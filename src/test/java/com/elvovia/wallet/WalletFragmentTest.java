/*
 * Hosts WalletFragment in a bare AppCompatActivity and checks its two states. With a logged-in
 * session, the cards and history are filled from the server, and the hide toggle, send button and
 * plus menu start the expected screens. Without a session, the guide pager shows and the create
 * button leads to the Flutter login page. A test that logs in does so before showWallet adds the
 * fragment, and nextStarted takes the started intents off the host one at a time, in the order
 * they were started.
 */
package com.elvovia.wallet;

import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.elvovia.R;
import com.elvovia.utils.ColorUtils;
import com.elvovia.ServerHost;
import com.elvovia.activity.WebOverseaActivity;
import com.elvovia.qrcode.QRCodeScanActivity;
import com.elvovia.utils.Settings;
import com.elvovia.wallet.view.WalletCardItemView;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.selrovia.app.base.BaseApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: WalletFragment (shown by no screen of the program, so hosted here) with and without a wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {

    /**
     * The application is where Robolectric records popup windows and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rule that supplies the server, its base URL and the login used by the first test.
     */
    @Rule
    public final ServerHost session = new ServerHost(true);
    private AppCompatActivity host;
    private View root;

    /**
     * commitNow adds the fragment at once, so requireView already has a view to return instead of
     * throwing.
     */
    private void showWallet() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WalletFragment wallet = new WalletFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallet).commitNow();
        root = wallet.requireView();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next screen
     * that was started; if nothing was started, the null intent fails the test.
     */
    private Intent nextStarted(Class<?> type) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aWalletShowsItsCardsHistoryHideToggleAndPlusMenu() {
        session.login("86", "13800000001", "pass1234");
        showWallet();
        ViewGroup cards = root.findViewById(R.id.walletCardsView);
        ViewGroup history = root.findViewById(R.id.historyView);
        // Waits until the server's data has been bound: two cards and three history records.
        waitFor(() -> cards.getChildCount() == 2 && history.getChildCount() == 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.mWalletHomeView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mGuideView).getVisibility());

        View first = cards.getChildAt(0);
        assertTrue(first instanceof WalletCardItemView);
        assertEquals("Changyou Token", text(first, R.id.cardNameTv));
        // The card address is shown masked in its middle.
        assertEquals("0xc0ff*****000001", text(first, R.id.cardAddressTv));
        assertEquals("240", text(first, R.id.mCardSumTv));
        // The discount sum is shown with two decimals, while the card sum is not.
        assertEquals("120.00", text(first, R.id.mDiscountSumTv));
        assertEquals("Reward Points", text(cards.getChildAt(1), R.id.cardNameTv));
        assertEquals("5000", text(cards.getChildAt(1), R.id.mCardSumTv));
        assertEquals("50.00", text(cards.getChildAt(1), R.id.mDiscountSumTv));
        // The cards' colour helper gives its default for a colour that does not parse.
        assertEquals(Color.RED, ColorUtils.parseColor("#GG0000", Color.RED));

        // The newest record first: 500 points sent.
        assertEquals("Transfer", text(history.getChildAt(0), R.id.titleTv));
        // History amounts carry a sign: the sent transfer is negative, and the next record is a
        // positive 40.
        assertEquals("-500", text(history.getChildAt(0), R.id.sumTv));
        assertEquals("+40", text(history.getChildAt(1), R.id.sumTv));
        // Tapping a record stores its wallet address and detail in BaseApp before the web page is
        // opened.
        history.getChildAt(0).performClick();
        assertTrue(BaseApp.walletAddress.startsWith("0x7a3f9c21"));
        assertTrue(BaseApp.historyDetail.contains("0xabcdefabcdef"));
        // The page URL is the server's base URL, the page path and the stored session token.
        assertEquals(session.server.baseUrl() + "businessDetail?shortToken=" + Settings.getToken(),
                nextStarted(WebOverseaActivity.class).getStringExtra("url"));

        // The hide button masks every sum on every card, and a second click brings the real values
        // back.
        root.findViewById(R.id.mHideButton).performClick();
        assertEquals("*** *** ***", text(cards.getChildAt(0), R.id.mCardSumTv));
        assertEquals("*** *** ***", text(cards.getChildAt(1), R.id.mDiscountSumTv));
        root.findViewById(R.id.mHideButton).performClick();
        assertEquals("240", text(cards.getChildAt(0), R.id.mCardSumTv));

        // A card's send button opens the Flutter send page for its currency.
        cards.getChildAt(1).findViewById(R.id.sendButton).performClick();
        // The send button opens CFlutterActivity with the send route as its URL extra.
        Intent send = nextStarted(com.fentafen.flutter.CFlutterActivity.class);
        assertEquals("cyclient://flutter/wallet/send", send.getStringExtra(FlutterBoostActivity.EXTRA_URL));

        // "+": add an asset (web page), scan (camera allowed).
        root.findViewById(R.id.mPlusButton).performClick();
        // The plus menu is a PopupWindow, found through the application shadow rather than the
        // view tree.
        PopupWindow plus = shadowOf(app).getLatestPopupWindow();
        assertTrue(plus.isShowing());
        plus.getContentView().findViewById(R.id.addWalletButton).performClick();
        assertEquals(session.server.baseUrl() + "propertyList?shortToken=" + Settings.getToken(),
                nextStarted(WebOverseaActivity.class).getStringExtra("url"));
        // Camera permission is granted before the second tap so that scanning can go ahead; the
        // scan activity may start later, hence the wait.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        root.findViewById(R.id.mPlusButton).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.scanButton).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        nextStarted(QRCodeScanActivity.class);
    }

    @Test
    public void loggedOutTheGuideShowsAndCreatingAsksForLogin() {
        // No login here, so the fragment starts in its guide state.
        showWallet();
        assertEquals(View.VISIBLE, root.findViewById(R.id.mGuideView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mWalletHomeView).getVisibility());
        ViewPager2 pages = root.findViewById(R.id.mViewPager);
        assertEquals(3, pages.getAdapter().getItemCount());
        // Jumps to the last of the three pages without animation; the dot row still holds one dot
        // per page.
        pages.setCurrentItem(2, false);
        ViewGroup dots = root.findViewById(R.id.pointsView);
        assertEquals(3, dots.getChildCount());

        // Without a session, creating a wallet leads to the Flutter welcome login route.
        root.findViewById(R.id.mCreateWalletButton).performClick();
        Intent login = nextStarted(com.fentafen.flutter.CFlutterActivity.class);
        assertEquals("cyclient://flutter/user/welcome_login", login.getStringExtra(FlutterBoostActivity.EXTRA_URL));
    }
}
