/*
 * Tests login and registration: the password, quick-code and register modes of LoginActivity, the
 * code screen, the dialling-code list and the wheel dialog. Every test gets a fresh ServerHost.
 * Success is judged by the session Settings stores, and server-side records such as lastCode and
 * biEvents are read back as well. openLogin ticks the agreement box, because without it submit
 * stops at a toast. askForCode and typeCode together make up the quick-login path: the code is
 * requested on the login screen, then entered on the code screen.
 */
package com.elvovia.activity;

import static com.elvovia.ServerHost.click;
import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.text;
import static com.elvovia.ServerHost.type;
import static com.elvovia.ServerHost.waitFor;
import static com.elvovia.ServerHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.dialog.AreaNoDialog;
import com.elvovia.network.model.AreaNo;
import com.elvovia.utils.Settings;
import com.weigan.loopview.LoopView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** J25 (the older base) and J29: LoginActivity, QuickLoginActivity, AreaNoSelectActivity, AreaNoDialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each test gets a fresh ServerHost with the seeded accounts and no issued codes.
     */
    @Rule
    public final ServerHost host = new ServerHost();

    private LoginActivity openLogin() {
        // Without this box ticked, submit only toasts read_and_confirm, as
        // inputIsCheckedBeforeAnythingIsSent shows.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CompoundButton) login.findViewById(R.id.mCheckBox)).setChecked(true);
        return login;
    }

    /** Quick login: the code is requested on the login screen, then typed key by key into the code screen. */
    private QuickLoginActivity askForCode(LoginActivity login, String phone) {
        // Switches to quick-login mode before the phone is typed. Submit then asks for a code and
        // opens QuickLoginActivity.
        click(login, R.id.quickLoginBtn);
        type(login, R.id.editPhone, phone);
        click(login, R.id.submitBtn);
        // peekNextStartedActivity leaves the intent queued, so host.follow can still take it.
        waitFor("the code screen", () -> shadowOf(host.app).peekNextStartedActivity() != null);
        return host.follow(QuickLoginActivity.class);
    }

    private static void typeCode(QuickLoginActivity quick, String code) {
        // The code is typed into a hidden EditText, one append per digit. Any listener on text
        // changes therefore sees each digit, and the last one triggers the login.
        EditText keys = quick.findViewById(R.id.invisibleEditText);
        for (char c : code.toCharArray()) {
            keys.append(String.valueOf(c));
        }
    }

    @Test
    public void olderScreenRunsOnTheSharedBase() {
        // QuickLoginActivity sets its layout through setContentViewId and fills it from initBundleData.
        Intent intent = new Intent(host.app, QuickLoginActivity.class).putExtra("mobile", "13800000001").putExtra("areaCode", "86");
        // The code screen reads "mobile" and "areaCode" from its extras when it starts.
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        assertEquals("13800000001", text(quick, R.id.mobileTv).getText().toString());
        // The base registered it with EventBus: a login elsewhere closes it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.elvovia.event.MsgEvent("LOGIN_SUCCESS_CLOSE"));
        // Closing on this event shows the screen was registered with EventBus during setup.
        assertTrue(quick.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheSessionThatOtherScreensUse() {
        LoginActivity login = openLogin();
        type(login, R.id.editPhone, "13800000001");
        type(login, R.id.editPassword, "pass1234");
        click(login, R.id.submitBtn);
        waitFor("login", login::isFinishing);

        // 10001 is the user number of the seeded account for 86 / 13800000001.
        assertEquals("10001", Settings.getUserId());
        assertTrue(Settings.isLoggedIn());
        assertEquals(host.app.getString(R.string.operation_success), lastToast());
        // The loginEvent record arrives asynchronously, so the test waits for it before reading
        // it.
        waitFor("the login event", () -> !host.server.biEvents("loginEvent").isEmpty());
        assertEquals("10001", host.server.biEvents("loginEvent").get(0).get("userNo"));

        // The settings screen now asks the server for this user's profile.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor("the profile", () -> "Lin Mei".equals(text(settings, R.id.userNick).getText().toString()));
    }

    @Test
    public void quickLoginWithTheCodeTheServerSent() {
        LoginActivity login = openLogin();
        QuickLoginActivity quick = askForCode(login, "13800000001");
        assertEquals("13800000001", text(quick, R.id.mobileTv).getText().toString());

        // lastCode returns the code the server issued for that area code and number.
        typeCode(quick, host.server.lastCode("86", "13800000001"));
        waitFor("login", quick::isFinishing);
        assertEquals("10001", Settings.getUserId());
        // A successful quick login also finishes the login screen beneath it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void newUserRegistersWithTheIssuedCode() throws IOException {
        LoginActivity login = openLogin();
        click(login, R.id.registerBtn);
        // Register mode relabels the submit button.
        assertEquals(host.app.getString(R.string.register), text(login, R.id.submitBtn).getText().toString());
        type(login, R.id.editPhone, "13700000007");
        click(login, R.id.getCodeButton);
        // The request is asynchronous, so the test waits until the server has issued a code.
        waitFor("the code", () -> host.server.lastCode("86", "13700000007") != null);
        type(login, R.id.codeEditText, host.server.lastCode("86", "13700000007"));
        type(login, R.id.editPassword, "secret99");
        click(login, R.id.submitBtn);
        waitFor("registration", login::isFinishing);

        String userNo = Settings.getUserId();
        assertTrue(Settings.isLoggedIn());
        // The new account logs in with its password.
        assertEquals(userNo, host.call("login", null, Map.of("account", "13700000007", "areaCode", "86",
                "password", "secret99", "type", "1")).getAsJsonObject("content").get("user_no").getAsString());
    }

    @Test
    public void chosenDiallingCodeIsUsedForLogin() {
        LoginActivity login = openLogin();
        click(login, R.id.areaLayout);
        // host.next takes the picker intent. The picker is then built from that same intent, and
        // its result is handed back to login.
        Intent pick = host.next(AreaNoSelectActivity.class);
        AreaNoSelectActivity areas = Robolectric.buildActivity(AreaNoSelectActivity.class, pick).setup().get();
        ServerHost.row(areas, "852").performClick();
        assertTrue(areas.isFinishing());
        shadowOf(login).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // The chosen entry is shown as name followed by the code in brackets.
        assertEquals("中国香港(852)", text(login, R.id.selectAreaBtn).getText().toString());

        type(login, R.id.editPhone, "61234567");
        type(login, R.id.editPassword, "hello5678");
        click(login, R.id.submitBtn);
        waitFor("login", login::isFinishing);
        // 10002 is the seeded account for 852 / 61234567, which logs in only with the chosen code.
        assertEquals("10002", Settings.getUserId());
    }

    @Test
    public void wrongPasswordOrCodeShowsTheServersMessage() {
        LoginActivity login = openLogin();
        type(login, R.id.editPhone, "13800000001");
        type(login, R.id.editPassword, "wrong-pass");
        click(login, R.id.submitBtn);
        // A refused login shows the server's own message and keeps the screen open without a
        // session.
        waitForToast("Wrong password");
        assertFalse(login.isFinishing());
        assertFalse(Settings.isLoggedIn());

        // A code whose first two digits repeat is typed in full and sent.
        QuickLoginActivity quick = askForCode(login, "13800000001");
        String issued = host.server.lastCode("86", "13800000001");
        // The typed code is sure to differ from the issued one: "112234" is used only when
        // "112233" was issued.
        typeCode(quick, issued.equals("112233") ? "112234" : "112233");
        waitForToast("Wrong verification code");
        assertFalse(quick.isFinishing());
        assertFalse(Settings.isLoggedIn());
    }

    @Test
    public void inputIsCheckedBeforeAnythingIsSent() {
        // Built without openLogin, so the agreement box is unticked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editPhone, "13800000001");
        type(login, R.id.editPassword, "pass1234");
        click(login, R.id.submitBtn);
        assertEquals(host.app.getString(R.string.read_and_confirm), lastToast());

        ((CompoundButton) login.findViewById(R.id.mCheckBox)).setChecked(true);
        // A phone made of a space counts as too short, just as "12" does.
        type(login, R.id.editPhone, " ");
        click(login, R.id.submitBtn);
        assertEquals(host.app.getString(R.string.mobile_number_too_short), lastToast());
        // Clears the recorded toasts, so the next assertion cannot pass on the same earlier toast.
        ShadowToast.reset();
        type(login, R.id.editPhone, "12");
        click(login, R.id.submitBtn);
        assertEquals(host.app.getString(R.string.mobile_number_too_short), lastToast());

        type(login, R.id.editPhone, "13800000001");
        type(login, R.id.editPassword, "");
        click(login, R.id.submitBtn);
        // An empty password is caught before any request is made.
        assertEquals(host.app.getString(R.string.pwd_number_too_short), lastToast());

        // In register mode, a missing code is the first failure.
        click(login, R.id.registerBtn);
        type(login, R.id.editPassword, "secret99");
        click(login, R.id.submitBtn);
        assertEquals(host.app.getString(R.string.code_number_too_short), lastToast());

        click(login, R.id.quickLoginBtn);
        type(login, R.id.editPhone, "");
        click(login, R.id.submitBtn);
        assertEquals(host.app.getString(R.string.mobile_number_too_short), lastToast());
        // No code was issued, so the quick-login check stopped the request before it reached the
        // server.
        assertNull(host.server.lastCode("86", "13800000001"));
        assertFalse(login.isFinishing());
        assertFalse(Settings.isLoggedIn());
    }

    @Test
    public void codeButtonsCountDownASixtySecondWait() {
        LoginActivity login = openLogin();
        click(login, R.id.registerBtn);
        type(login, R.id.editPhone, "13700000008");
        click(login, R.id.getCodeButton);
        // The countdown starts only after the code request succeeds. It disables the button and
        // shows "60秒".
        waitFor("the countdown", () -> !login.findViewById(R.id.getCodeButton).isEnabled());
        assertEquals("60秒", text(login, R.id.getCodeButton).getText().toString());
        // idleFor moves the main looper clock forward one second, so the label drops from 60秒 to
        // 59秒.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", text(login, R.id.getCodeButton).getText().toString());
        // Sixty more seconds runs past the end of the countdown, so the label resets and the
        // button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(host.app.getString(R.string.get_mobile_code), text(login, R.id.getCodeButton).getText().toString());
        assertTrue(login.findViewById(R.id.getCodeButton).isEnabled());

        // The code screen starts locked; once free, resend asks the server for a new code and locks again.
        Intent intent = new Intent(host.app, QuickLoginActivity.class).putExtra("mobile", "13700000008").putExtra("areaCode", "86");
        // The code screen starts its own 60-second lock on open. Its label is get_mobile_code
        // followed by the seconds left.
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        View resend = quick.findViewById(R.id.resendBtn);
        assertFalse(resend.isEnabled());
        assertEquals(host.app.getString(R.string.get_mobile_code) + "60秒", text(quick, R.id.resendBtn).getText().toString());
        // 61 seconds runs past the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        click(quick, R.id.resendBtn);
        // Resend asks for a new code, shows the success toast and locks the button again.
        waitFor("the new countdown", () -> !resend.isEnabled());
        assertEquals(host.app.getString(R.string.operation_success), lastToast());
    }

    @Test
    public void areaNoDialogWheelPicksADiallingCode() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AreaNoDialog dialog = new AreaNoDialog();
        dialog.show(activity.getSupportFragmentManager(), "area");
        // Idling runs the pending fragment transaction, so requireView() returns the dialog's
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        LoopView wheel = dialog.requireView().findViewById(R.id.loopView);
        // Measuring and laying out at width 1080 gives the wheel a real height to work from.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 1080, wheel.getMeasuredHeight());

        // Drag the wheel up by two rows and let it settle on the third code of area_no.json.
        float row = wheel.getMeasuredHeight() / 7f;
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at y=200, moves up one row and then two, and lifts there. The slow
        // timing lets the wheel settle two rows on instead of flinging.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 500, 200 - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 500, 200 - 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 500, 200 - 2 * row, 0));
        // One second lets the settle animation finish and update the selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // mSelectNo is private, so it is read by reflection after the wheel stops.
        Field selected = AreaNoDialog.class.getDeclaredField("mSelectNo");
        selected.setAccessible(true);
        assertEquals(new AreaNo("中国澳门", "853"), selected.get(dialog));
    }
}
