/*
 * Robolectric tests drive the quick debug screen. They flip its API switch and check what Settings
 * then holds, and they tap its two buttons and read the intents the screen started. A freshly
 * built screen reads back the Settings state left by the earlier steps, so the steps inside the
 * first test must run in this order.
 */
package com.elvovia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;

import com.elvovia.R;
import com.elvovia.ServerHost;
import com.elvovia.utils.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: the quick debug screen's API switch and its two buttons. */
@RunWith(RobolectricTestRunner.class)
public class QuickDebugActivityTest {

    /**
     * Used only to build the expected ComponentName values.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The rule supplies the server whose baseUrl the first button is expected to open.
     */
    @Rule
    public final ServerHost host = new ServerHost();

    private static SwitchCompat apiSwitch(QuickDebugActivity screen) {
        return screen.findViewById(R.id.debugSwitch);
    }

    @Test
    public void theSwitchStoresItsSettingAndClearsTheSession() {
        // The session starts logged in with the debug API on. The assert below shows that the
        // switch is then unchecked, so a checked switch means the debug API is off.
        Settings.setDebugApi("1");
        Settings.setToken("tok-1");
        Settings.setUserId("10001");
        QuickDebugActivity screen = Robolectric.buildActivity(QuickDebugActivity.class).setup().get();
        assertFalse(apiSwitch(screen).isChecked());

        // One click turns the debug API off and also logs out, leaving an empty token rather than
        // null.
        apiSwitch(screen).performClick();
        assertFalse(Settings.isDebugApi());
        assertFalse(Settings.isLoggedIn());
        assertEquals("", Settings.getToken());

        // A new screen shows the stored setting; switching back stores the debug API again.
        QuickDebugActivity again = Robolectric.buildActivity(QuickDebugActivity.class).setup().get();
        // This screen starts with the switch checked, matching the debug API now being off.
        // Clicking it again turns the debug API back on.
        assertTrue(apiSwitch(again).isChecked());
        apiSwitch(again).performClick();
        assertTrue(Settings.isDebugApi());
    }

    @Test
    public void theButtonsOpenTheTestPageAndTheHomeScreen() {
        QuickDebugActivity screen = Robolectric.buildActivity(QuickDebugActivity.class).setup().get();
        screen.findViewById(R.id.debugButton1).performClick();
        // getNextStartedActivity removes the intent it returns, so the later check on the second
        // button sees only that button's intent.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(app, WebOverseaActivity.class), page.getComponent());
        assertEquals(host.server.baseUrl(), page.getStringExtra("url"));
        // Building WebOverseaActivity from the very intent the button started checks that the url
        // extra is what its WebView ends up loading.
        WebOverseaActivity web = Robolectric.buildActivity(WebOverseaActivity.class, page).setup().get();
        assertEquals(host.server.baseUrl(), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        screen.findViewById(R.id.debugButton2).performClick();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(screen).getNextStartedActivity().getComponent());
    }
}
