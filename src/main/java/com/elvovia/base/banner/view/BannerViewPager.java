/*
 * Adds a switch to ViewPager that turns off swipe paging. While scrollable is false, both touch
 * handlers return false before reaching the superclass, so drags neither page nor get intercepted.
 * setCurrentItem is not overridden and still moves pages from code.
 */
package com.elvovia.base.banner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner 的 ViewPager，可关闭手势滑动
 */
public class BannerViewPager extends ViewPager {
    /**
     * Defaults to true: swiping works until setScrollable(false).
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With scrolling off, swipes are ignored; taps still reach the pages.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
