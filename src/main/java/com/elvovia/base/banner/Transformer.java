package com.elvovia.base.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner 翻页动画
 */
public class Transformer {
    /**
     * Plain slide: pages move with the swipe and are not changed.
     */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
