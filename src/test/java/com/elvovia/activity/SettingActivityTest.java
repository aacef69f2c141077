/*
 * Robolectric tests drive SettingActivity for a logged-in user and for a logged-out user. They
 * wait for the profile the server returns, tap each row and read the intent it started, clear the
 * cache folder, and answer the logout dialog both ways. openedRoute expects a Flutter page and
 * returns its route url, while chooserTarget expects a chooser and returns the web address inside
 * it. Both helpers remove the next started intent from the application's shadow, so each must be
 * called exactly once per tap, in tap order.
 */
package com.elvovia.activity;

import static com.elvovia.ServerHost.answer;
import static com.elvovia.ServerHost.click;
import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.text;
import static com.elvovia.ServerHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.utils.Settings;
import com.elvovia.utils.Utils;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.fentafen.flutter.CFlutterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

/** J30: SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final ServerHost host = new ServerHost();

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The Flutter page a tap opened (its url). */
    private String openedRoute() {
        // Running the main looper first lets any work the tap posted start its page before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(host.app).getNextStartedActivity();
        // Only the class name is compared, so the check does not depend on the intent's package.
        assertEquals(CFlutterActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra(FlutterBoostActivity.EXTRA_URL);
    }

    private Uri chooserTarget() {
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The page to open is the intent wrapped in EXTRA_INTENT, and its data is the web address.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
    }

    @Test
    public void settingsShowTheUserAndLeadToEachPage() throws IOException {
        host.login("86", "13800000001", "pass1234");
        SettingActivity settings = open();
        waitFor("the profile", () -> "Lin Mei".equals(text(settings, R.id.userNick).getText().toString()));
        // Glide writes the downloaded avatar into the cache folder before it shows it.
        ImageView avatar = settings.findViewById(R.id.userImage);
        // getCreatedFromResId returns -1 for a drawable not built from a resource. The wait
        // therefore ends only once a downloaded image, not a resource placeholder, is shown.
        waitFor("the avatar", () -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
        // The version row shows the app's version name with a "v" prefix.
        assertEquals("v" + Utils.getVersionName(), text(settings, R.id.versionText).getText().toString());

        click(settings, R.id.addressView);
        assertEquals("cyclient://flutter/address/address_list", openedRoute());
        click(settings, R.id.accountSafeView);
        assertEquals("cyclient://flutter/user/account/delete", openedRoute());
        click(settings, R.id.userAgreeView);
        assertEquals(Uri.parse("https://terms.example/TermsOfUse.html"), chooserTarget());
        click(settings, R.id.privayView);
        assertEquals(Uri.parse("https://terms.example/Privacy.html"), chooserTarget());

        // The file sits in a subfolder of the cache, so this checks that cleaning removes nested
        // folders too. Afterwards the whole cache dir must be empty, not just lack this one file.
        File cached = new File(new File(host.app.getCacheDir(), "images"), "a.png");
        assertTrue(cached.getParentFile().mkdirs());
        assertTrue(cached.createNewFile());
        click(settings, R.id.cleanCacheView);
        assertFalse(cached.exists());
        assertEquals(0, host.app.getCacheDir().list().length);
        assertEquals(host.app.getString(R.string.operation_success), lastToast());
    }

    @Test
    public void logoutAsksFirst() throws IOException {
        host.login("86", "13800000001", "pass1234");
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logoutView).getVisibility());

        click(settings, R.id.logoutView);
        // The negative answer keeps the session and leaves the screen open.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Settings.isLoggedIn());
        assertFalse(settings.isFinishing());

        click(settings, R.id.logoutView);
        // Only the positive answer logs out and closes the screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(Settings.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loggedOutSettingsAskForLogin() {
        SettingActivity settings = open();
        // Logged out, the name row shows the login prompt text and the logout row is hidden
        // entirely.
        assertEquals("登录/注册", text(settings, R.id.userNick).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.logoutView).getVisibility());
        // Each of these three rows opens the welcome login route instead of its own page.
        // openedRoute is called once per click, so each intent stays paired with its tap.
        for (int id : new int[]{R.id.topView, R.id.addressView, R.id.accountSafeView}) {
            click(settings, id);
            assertEquals("cyclient://flutter/user/welcome_login", openedRoute());
        }
    }
}
