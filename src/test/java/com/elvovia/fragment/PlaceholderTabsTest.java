/*
 * Hosts each empty tab fragment through HostActivity.host and checks that it reached the resumed
 * state with a visible root that has no children. A single helper does the checking, and the one
 * test runs it on both tabs in turn.
 */
package com.elvovia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvovia.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J34: FeedFragment and MessageFragment, the empty placeholder tabs, come up hosted on the older base. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderTabsTest {

    private static void showsAnEmptyPage(Fragment tab) {
        HostActivity.host(tab);
        View root = tab.requireView();
        assertTrue(tab.isResumed());
        assertEquals(View.VISIBLE, root.getVisibility());
        // The cast requires the root to be a ViewGroup, and a child count of zero means the layout
        // inflated nothing inside it.
        assertEquals(0, ((ViewGroup) root).getChildCount());
    }

    @Test
    public void feedAndMessageTabsShowTheirEmptyPages() {
        showsAnEmptyPage(new FeedFragment());
        showsAnEmptyPage(new MessageFragment());
    }
}
