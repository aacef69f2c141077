/*
 * Hosts CYIHomeFragment and lets the main looper run so that its HomeH5Dialog is shown under the
 * tag HomeH5Dialog, then taps views in the dialog and on the page. Every tap that navigates is
 * read back through opened, which pops the next started intent, requires WebOverseaActivity and
 * returns its url extra. The second test checks that the close button removes the dialog without
 * starting anything or finishing the host.
 */
package com.elvovia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elvovia.HostActivity;
import com.elvovia.R;
import com.elvovia.activity.WebOverseaActivity;
import com.elvovia.dialog.HomeH5Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: CYIHomeFragment, the static H5-entry home, with its HomeH5Dialog. */
@RunWith(RobolectricTestRunner.class)
public class CYIHomeFragmentTest {

    private static String opened(HostActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), WebOverseaActivity.class), next.getComponent());
        return next.getStringExtra("url");
    }

    @Test
    public void showsTheH5DialogWhoseCardOpensTheShopAndTheGuidesOpenTheirPages() {
        CYIHomeFragment home = new CYIHomeFragment();
        HostActivity activity = HostActivity.host(home);
        // DialogFragment.show commits its transaction asynchronously, so the looper is idled
        // before the tag lookup, which would otherwise return null.
        shadowOf(Looper.getMainLooper()).idle();
        HomeH5Dialog dialog = (HomeH5Dialog) activity.getSupportFragmentManager().findFragmentByTag("HomeH5Dialog");
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.h5CardView).performClick();
        // Idled again so that the dismissal transaction runs; only after that is the tag lookup
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.shop.example/", opened(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HomeH5Dialog"));

        // The guide tiles and the top image still work once the dialog is gone, and each tap pops
        // its own intent in order.
        home.requireView().findViewById(R.id.homeView1).performClick();
        assertEquals("https://guide.example/Tips/", opened(activity));
        home.requireView().findViewById(R.id.homeView2).performClick();
        assertEquals("https://guide.example/Strategy/", opened(activity));
        home.requireView().findViewById(R.id.topImageView).performClick();
        assertEquals("https://mobile.example/", opened(activity));
    }

    @Test
    public void theDialogsCloseButtonOnlyCloses() {
        HostActivity activity = HostActivity.host(new CYIHomeFragment());
        shadowOf(Looper.getMainLooper()).idle();
        HomeH5Dialog dialog = (HomeH5Dialog) activity.getSupportFragmentManager().findFragmentByTag("HomeH5Dialog");
        dialog.getDialog().findViewById(R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HomeH5Dialog"));
        // No started intent, and the host not finishing, show that the close button has no side
        // effect beyond the dismissal.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
