/*
 * One Robolectric test builds the launch screen and checks that the first activity it starts is
 * MainActivity and that the screen is already finishing.
 */
package com.elvovia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: the com.elvovia launch screen opens MainActivity and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensMainActivityAndFinishes() {
        // setup runs the lifecycle through resume, so anything the screen starts at launch has
        // been recorded by the time the asserts run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class),
                shadowOf(splash).getNextStartedActivity().getComponent());
        assertTrue(splash.isFinishing());
    }
}
