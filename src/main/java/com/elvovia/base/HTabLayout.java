/*
 * TabLayout whose tabs show a custom centered text view that switches to the selected size and
 * typeface when selected and back when deselected. createTabFromPool builds every tab as an HTab
 * with a TabTextView, and HTab copies its text into that view. TabTextView reacts to setSelected
 * using the sizes and typeface held by the outer layout. Because releaseFromTabPool returns false,
 * removed tabs are not reused, so each new tab gets a fresh view built with the settings current
 * at that time.
 */
package com.elvovia.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;

/**
 * 横向 TabLayout
 */
public class HTabLayout extends TabLayout {

    /**
     * These are sp values, since setTextSize(float) uses sp. The setters do not touch existing
     * tabs, so a change appears on a tab only the next time it is selected or deselected.
     */
    private int mSelectTextSize = 16;
    private int mUnSelectTextSize = 14;
    private Typeface mSelectTextStyle = Typeface.DEFAULT;

    public HTabLayout(Context context) {
        this(context, null);
    }

    public HTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectedTextSize(int selectedTextSize) {
        mSelectTextSize = selectedTextSize;
    }

    public void setUnSelectTextSize(int unSelectTextSize) {
        mUnSelectTextSize = unSelectTextSize;
    }

    public void setSelectedTextStyle(Typeface selectedTextStyle) {
        mSelectTextStyle = selectedTextStyle;
    }

    @Override
    protected Tab createTabFromPool() {
        // The custom view starts at the unselected size, and TabTextView.setSelected switches it
        // to the selected size later.
        TabTextView tabTextView = new TabTextView(getContext());
        tabTextView.setTextSize(mUnSelectTextSize);
        tabTextView.setIncludeFontPadding(false);
        tabTextView.setGravity(Gravity.CENTER);
        HTab tab = new HTab();
        tab.setCustomView(tabTextView);
        return tab;
    }

    @Override
    protected boolean releaseFromTabPool(Tab tab) {
        return false;
    }

    private static class HTab extends Tab {
        @Override
        public TabLayout.Tab setText(CharSequence text) {
            View customView = getCustomView();
            if (customView instanceof TabTextView) {
                TabTextView textView = (TabTextView) customView;
                textView.setText(text);
            }
            return super.setText(text);
        }
    }

    @SuppressLint("ViewConstructor")
    private class TabTextView extends AppCompatTextView {
        public TabTextView(Context context) {
            super(context);
        }

        /**
         * The view is non-static so it can read the outer layout's current sizes and typeface on
         * every selection change.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            setTextSize(selected ? mSelectTextSize : mUnSelectTextSize);
            setTypeface(selected? mSelectTextStyle : Typeface.DEFAULT);
            // The layout's tab color list is reapplied after the size and typeface change. Its
            // selected or unselected color follows the view's selected state set above.
            setTextColor(getTabTextColors());
        }
    }
}
