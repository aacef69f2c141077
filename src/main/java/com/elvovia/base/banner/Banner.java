package com.elvovia.base.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvovia.base.banner.loader.BannerGlideImageLoader;
import com.elvovia.databinding.BannerOverseaBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * <p>
 * The pager holds count + 2 pages: a copy of the last image first and a copy of the first image
 * last, so it loops both ways. Positions given to listeners are real image positions (0 to
 * count - 1). Only the plain style is drawn: pages without an indicator or a title.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final BannerOverseaBinding binding;
    private final List<Object> imageUrls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BannerGlideImageLoader imageLoader;
    private boolean isAutoPlay = true;
    private int delayTime = 2000;
    // Set by start(); auto play resumes on attach only after it.
    private boolean started = false;
    private OnBannerListener onBannerListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1 && isAutoPlay) {
                int next = binding.bannerViewPager.getCurrentItem() % (count + 1) + 1;
                // next is 1 only when leaving the trailing copy of the first image, which looks
                // the same, so that jump is not animated.
                binding.bannerViewPager.setCurrentItem(next, next != 1);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    /**
     * 轮播图点击回调，position 为真实图片位置
     */
    public interface OnBannerListener {
        void onBannerClick(int position);
    }

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = BannerOverseaBinding.inflate(LayoutInflater.from(context), this, true);
        binding.bannerViewPager.addOnPageChangeListener(this);
    }

    public void setImageLoader(BannerGlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        imageUrls.clear();
        imageUrls.addAll(images);
    }

    /**
     * Only style 0 (no indicator, no title) is drawn, the one its caller sets.
     */
    public void setBannerStyle(int bannerStyle) {
    }

    /**
     * Style 0 shows no titles.
     */
    public void setBannerTitles(List<String> titles) {
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            binding.bannerViewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Page transformer needs a public no-arg constructor: " + transformer, e);
        }
    }

    public void isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    /**
     * Milliseconds each image shows before auto play moves on.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Style 0 has no indicator to place.
     */
    public void setIndicatorGravity(int type) {
    }

    public void setOnBannerListener(OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Replaces the images and starts again from the first one.
     */
    public void update(List<?> images) {
        setImages(images);
        start();
    }

    /**
     * Builds the pages from the current settings; call it after them.
     */
    public void start() {
        started = true;
        stopAutoPlay();
        int count = imageUrls.size();
        binding.bannerDefaultImage.setVisibility(count == 0 ? VISIBLE : GONE);

        List<ImageView> pages = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i <= count + 1; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), imageUrls.get(toRealPosition(i)), imageView);
                pages.add(imageView);
            }
        }
        binding.bannerViewPager.setAdapter(new BannerPagerAdapter(pages));
        // A single image has nothing to swipe to.
        binding.bannerViewPager.setScrollable(count > 1);
        if (count > 0) {
            // The new adapter starts the pager at 0, so this always reports page 0 as selected.
            binding.bannerViewPager.setCurrentItem(1, false);
        }
        startAutoPlay();
    }

    private int toRealPosition(int position) {
        int count = imageUrls.size();
        if (count == 0) {
            return 0;
        }
        int realPosition = (position - 1) % count;
        return realPosition < 0 ? realPosition + count : realPosition;
    }

    private void startAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (isAutoPlay && imageUrls.size() > 1) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    /**
     * Auto play pauses while a finger is down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A detached banner (scrolled out of a list, or its screen closed) stops posting auto play
     * steps, so the handler doesn't hold it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(toRealPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        // On a copy page, jump to the real page that shows the same image.
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            int count = imageUrls.size();
            int current = binding.bannerViewPager.getCurrentItem();
            if (current == 0 && count > 0) {
                binding.bannerViewPager.setCurrentItem(count, false);
            } else if (current == count + 1) {
                binding.bannerViewPager.setCurrentItem(1, false);
            }
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private final List<ImageView> pages;

        BannerPagerAdapter(List<ImageView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView page = pages.get(position);
            container.addView(page);
            page.setOnClickListener(v -> {
                if (onBannerListener != null) {
                    onBannerListener.onBannerClick(toRealPosition(position));
                }
            });
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
