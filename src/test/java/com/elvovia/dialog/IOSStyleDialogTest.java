/*
 * Robolectric tests build IOSStyleDialog on a fresh HostActivity, configure it through chained
 * setters, show it and click its buttons. Every dialog made by dialog() writes its callbacks into
 * the shared calls list in click order. That is why a single list can be compared across two
 * dialogs.
 */
package com.elvovia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elvovia.HostActivity;
import com.elvovia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** J34: IOSStyleDialog, one or two buttons, each calling back and closing. */
@RunWith(RobolectricTestRunner.class)
public class IOSStyleDialogTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> calls = new ArrayList<>();

    private IOSStyleDialog dialog() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Each call builds its own activity, so no two dialogs share a host.
        return new IOSStyleDialog(activity).setClickCall(new IOSStyleDialog.ButtonClickCall() {
            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }

            @Override
            public void onConform() {
                calls.add("confirm");
            }
        });
    }

    private static String text(IOSStyleDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void twoButtonsShowTitleAndContentAndEachCallsBackAndCloses() {
        IOSStyleDialog d = dialog().titleText("Delete address").contentText("Really delete it?").twoButton("Cancel", "OK");
        d.show();
        assertEquals("Delete address", text(d, R.id.titleTv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.titleTv).getVisibility());
        assertEquals("Really delete it?", text(d, R.id.contentTv));
        assertEquals("Cancel", text(d, R.id.leftButton));
        // The right button triggers onConform, which is recorded as "confirm", and then the dialog
        // closes.
        d.findViewById(R.id.rightButton).performClick();
        assertFalse(d.isShowing());

        IOSStyleDialog other = dialog().contentText("Really delete it?").twoButton("Cancel", "OK");
        other.show();
        // The left button triggers onDismiss, which leaves calls as confirm then dismiss.
        other.findViewById(R.id.leftButton).performClick();
        assertFalse(other.isShowing());
        assertEquals(List.of("confirm", "dismiss"), calls);
    }

    @Test
    public void oneButtonHidesTheLeftButtonAndTheUnsetTitle() {
        IOSStyleDialog d = dialog().contentText("Saved").oneButton("OK");
        d.show();
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.leftButton).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.lineHor).getVisibility());
        // Without a titleText call, the title view stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.titleTv).getVisibility());
        assertEquals("OK", text(d, R.id.rightButton));
    }
}
