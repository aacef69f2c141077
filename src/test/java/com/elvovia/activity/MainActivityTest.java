/*
 * These tests check that the home and root routes open MainActivity, and that its tab bar switches
 * between the home and profile fragments under Robolectric. A logged-in session, an agreed privacy
 * policy and the Flutter token preferences let the splash screen forward to its next activity. The
 * home route is opened from that activity, and the recorded intent is built into a running
 * MainActivity. The test then taps the tab bar and checks which fragments are added, shown or
 * hidden. startNext turns a recorded start request into a running activity, and tab finds a
 * fragment by its class.
 */
package com.elvovia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.fragment.ProfileFragment;
import com.elvovia.home.HomePageFragment;
import com.elvovia.router.CRouter;
import com.elvovia.router.JumpUtil;
import com.selrovia.app.activity.SplashActivity;
import com.selrovia.app.utils.CYSpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the app/home/page and app/root/page routes open MainActivity, whose tab bar switches home and profile. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application for this test, used to write preferences and to build the
     * expected ComponentName.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The rule wraps each test, and the login below goes through its server session.
     */
    @Rule
    public final ServerHost session = new ServerHost(true);

    /** The next activity the app asked for, started as the system would. */
    private Activity startNext(Activity from) {
        // The looper is idled first so that a start posted to the main thread is recorded before
        // the intent is read; otherwise assertNotNull could fail on a start that is still pending.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so the next call returns the
        // start after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            // The class is resolved from the intent's component and built with that same intent,
            // so its extras reach the new activity; setup drives it through create, start and
            // resume.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown unchecked, so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first added fragment that is an instance of type, or null if there is none; null
     * is how the test shows that a tab has not been created yet.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void routesOpenMainActivityWhoseTabBarSwitchesTabs() throws Exception {
        session.login("86", "13800000001", "pass1234");
        // The agreed privacy policy and the Flutter preference tokens below are what let the
        // splash screen move on to its next activity, which startNext then builds.
        CYSpUtils.setAgreeUserPrivacyPolicy(app, true);
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.accessToken", "t").putString("flutter.userId", "10001").commit();
        Activity flutterTab = startNext(Robolectric.buildActivity(SplashActivity.class).setup().get());

        // A Flutter page opens the home route, as its appOpenUrl does.
        JumpUtil.openUrl(CRouter.APP_HOME_ROUTE);
        // peek leaves the intent queued, so startNext can take it.
        Intent intent = shadowOf(flutterTab).peekNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), intent.getComponent());
        // assertEquals on the whole flag value requires CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        MainActivity main = (MainActivity) startNext(flutterTab);

        Fragment home = tab(main, HomePageFragment.class);
        assertNotNull(home);
        assertTrue(home.isVisible());
        assertNotNull(home.getView().findViewById(R.id.mRecyclerView));
        assertTrue(((RadioButton) main.findViewById(R.id.mButton0)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.mButton2)).isChecked());
        // The profile fragment is only added once its tab is first selected.
        assertNull(tab(main, ProfileFragment.class));

        // Selecting the profile tab hides the home fragment instead of removing it, so the same
        // home instance can later be shown again.
        main.findViewById(R.id.mButton2).performClick();
        Fragment profile = tab(main, ProfileFragment.class);
        assertTrue(profile.isVisible());
        assertTrue(home.isHidden());
        assertTrue(((RadioButton) main.findViewById(R.id.mButton2)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.mButton0)).isChecked());

        // The tab's icon view switches tabs just as its radio button does.
        main.findViewById(R.id.mButton0Icon).performClick();
        assertTrue(home.isVisible());
        assertTrue(profile.isHidden());

        // The root route opens the same screen.
        JumpUtil.openUrl(CRouter.APP_ROOT_ROUTE);
        // The root route leads to the same activity as the home route.
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(main).getNextStartedActivity().getComponent());
    }
}
