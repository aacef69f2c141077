/*
 * Launches SplashActivity with different intents and stored states, and checks the dialog it shows
 * and the page it starts. launch builds the activity through resume and then idles the main looper
 * so posted work finishes. startedFlutterPage takes the next started intent and requires it to
 * target CFlutterActivity. The privacy flag in CYSpUtils, the Flutter shared preferences,
 * BaseApp's static fields and FlutterBoost's sent events outlive a single test, so each test sets
 * the parts it relies on first. The test object also subscribes to EventBus for a while to record
 * the message of a posted MsgEvent.
 */
package com.selrovia.app;

import static com.elvovia.ServerHost.lastToast;
import static com.elvovia.ServerHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elvovia.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.selrovia.app.activity.SplashActivity;
import com.selrovia.app.base.BaseApp;
import com.selrovia.app.config.Config;
import com.selrovia.app.dialog.UserPrivacyDialog;
import com.selrovia.app.event.MsgEvent;
import com.selrovia.app.flutter.CFlutterActivity;
import com.selrovia.app.utils.CYSpUtils;
import com.selrovia.app.utils.Settings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** J1-J3: consent, the first route and the deep links of SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch(Intent intent) {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent startedFlutterPage(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(new ComponentName(app, CFlutterActivity.class), next.getComponent());
        return next;
    }

    @Test
    public void firstRunAsksForConsentThenOpensTheWelcomeRoute() {
        // CYSpUtils keeps the first store it was given: clear what an earlier test in this JVM agreed to.
        CYSpUtils.setAgreeUserPrivacyPolicy(app, false);
        // Clearing the records means the list checked after Agree holds only calls made during
        // this launch.
        FirebaseCrashlytics.getInstance().clearRecords();
        SplashActivity activity = launch(new Intent(app, SplashActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivacyDialog);
        assertTrue(dialog.isShowing());

        // The two links open the browser chooser on the privacy policy and the agreement.
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        // A set is used because the order of the spans is not fixed by the text.
        Set<Uri> opened = new HashSet<>();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(dialog.findViewById(R.id.content));
            // Taking the intent removes it, so each link's chooser is checked on its own; the
            // chooser wraps a view intent whose data is the link's URL.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            opened.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        }
        // Exactly these two URLs, and no others, were opened.
        assertEquals(new HashSet<>(Arrays.asList(Uri.parse(Config.privacyUrl()), Uri.parse(Config.agreementUrl()))), opened);

        // Disagree toasts and keeps the dialog.
        dialog.findViewById(R.id.disagree_button).performClick();
        // The toast is shown from posted work, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.privacy_tip_text), lastToast());
        assertTrue(dialog.isShowing());
        // Disagreeing leaves the stored flag false.
        assertFalse(CYSpUtils.getAgreeUserPrivacyPolicy(app));

        // Agree stores the flag, starts the SDKs and opens the first route.
        dialog.findViewById(R.id.agree_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(CYSpUtils.getAgreeUserPrivacyPolicy(app));
        assertNotNull(Utils.callBack);
        // Exactly one call was recorded, and it enabled collection.
        assertEquals(Collections.singletonList(true), FirebaseCrashlytics.getInstance().getCollectionEnabledCalls());
        Intent page = startedFlutterPage(activity);
        assertEquals("cyclient://flutter/user/welcome_login", page.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertTrue(params(page).containsKey("CYILocalizationsParams"));
        // With no invite link, the invite code parameter is present but empty.
        assertEquals("", params(page).get("CYIInviteCode"));
        // The splash finishes once it has started the route.
        assertTrue(activity.isFinishing());

        // A later run shows no dialog.
        ShadowDialog.reset();
        SplashActivity again = launch(new Intent(app, SplashActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        startedFlutterPage(again);
    }

    @Test
    public void storedLoginChoosesTheRoute() {
        // Consent is already stored, so the launch routes at once without a dialog.
        CYSpUtils.setAgreeUserPrivacyPolicy(app, true);
        // Keys carry the "flutter." prefix in the FlutterSharedPreferences file; a token and user
        // id there choose the main tab and are also visible through Settings.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.accessToken", "tok-1").putString("flutter.userId", "u-1").commit();
        Intent page = startedFlutterPage(launch(new Intent(app, SplashActivity.class)));
        assertEquals("cyclient://flutter/main/tab", page.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("tok-1", Settings.getToken());
        assertEquals("u-1", Settings.getUserId());

        // The user token from above is still stored, so the merchant home type and merchant token
        // decide the route over it.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.kHomePageType", "merchant").putString("flutter.MerchantAccessToken", "m-1").commit();
        SplashActivity merchant = launch(new Intent(app, SplashActivity.class));
        page = startedFlutterPage(merchant);
        assertEquals("cyclient://flutter/merchant/home", page.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertTrue(merchant.isFinishing());
    }

    /**
     * Collects the messages of the MsgEvents received while this object is registered.
     */
    private final StringBuilder posted = new StringBuilder();

    @Subscribe
    public void onMsg(MsgEvent event) {
        posted.append(event.getMessage());
    }

    @Test
    public void deepLinksStoreTheInviteCodeAndHandOnTheSignature() {
        CYSpUtils.setAgreeUserPrivacyPolicy(app, true);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The recent-task list gets one task whose top activity is CFlutterActivity.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(app, CFlutterActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf(am).setAppTasks(Collections.singletonList(task));
        // Clearing the sent events makes index 0 the invite event and index 1 the signature event
        // of this test.
        FlutterBoost.instance().clearSentEvents();

        // launchMain is reset before the invite link, which then starts the first route.
        BaseApp.launchMain = false;
        Intent invite = new Intent(Intent.ACTION_VIEW, Uri.parse("selrovia://open?inviteCode=INV42"));
        // The invite code is stored in BaseApp, passed to the started page and sent to Flutter as
        // an event.
        Intent page = startedFlutterPage(launch(invite));
        assertEquals("INV42", BaseApp.inviteCode);
        assertEquals("INV42", params(page).get("CYIInviteCode"));
        assertEquals("update_invite_code", FlutterBoost.instance().getSentEvents().get(0).getKey());
        assertEquals("INV42", FlutterBoost.instance().getSentEvents().get(0).getArgs().get("inviteCode"));

        // Registering only around this launch means posted holds just this link's message;
        // unregistering stops the test object receiving later events.
        EventBus.getDefault().register(this);
        SplashActivity signed = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("selrovia://open?wallet_sign=SIG7")));
        EventBus.getDefault().unregister(this);
        assertEquals("union_sign_result", FlutterBoost.instance().getSentEvents().get(1).getKey());
        assertEquals("SIG7", FlutterBoost.instance().getSentEvents().get(1).getArgs().get("sign"));
        assertEquals("SIG7", posted.toString());
        assertTrue(signed.isFinishing());
        // launchMain is not reset before this launch, and no page is started; the splash only
        // hands on the signature and finishes.
        assertNull(shadowOf(signed).getNextStartedActivity());

        // When the app was not running, the signature link still opens the first route.
        BaseApp.launchMain = false;
        startedFlutterPage(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("selrovia://open?wallet_sign=SIG8"))));
    }
}
