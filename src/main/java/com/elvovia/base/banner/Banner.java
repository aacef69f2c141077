package com.elvovia.base.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvovia.base.banner.loader.BannerGlideImageLoader;
import com.elvovia.databinding.BannerOverseaBinding;
import com.selrovia.app.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * <p>
 * The pager holds count + 2 pages: a copy of the last image first and a copy of the first image
 * last, so it loops both ways. Positions given to listeners are real image positions (0 to
 * count - 1).
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    // Banner styles
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    // Indicator gravity
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final BannerOverseaBinding binding;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<View> indicatorDots = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BannerGlideImageLoader imageLoader;
    private int bannerStyle = NOT_INDICATOR;
    private int indicatorGravity = Gravity.CENTER;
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

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    /**
     * Titles are shown only by the title styles, one per image in the same order.
     */
    public void setBannerTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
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
     * One of LEFT, CENTER, RIGHT; places the circle indicator.
     */
    public void setIndicatorGravity(int type) {
        switch (type) {
            case LEFT:
                indicatorGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case CENTER:
                indicatorGravity = Gravity.CENTER;
                break;
            case RIGHT:
                indicatorGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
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
     * Builds the pages and indicator from the current settings; call it after them.
     */
    public void start() {
        started = true;
        stopAutoPlay();
        int count = imageUrls.size();
        binding.bannerDefaultImage.setVisibility(count == 0 ? VISIBLE : GONE);
        setBannerStyleUI(count);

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

    private void setBannerStyleUI(int count) {
        binding.circleIndicator.setVisibility(GONE);
        binding.indicatorInside.setVisibility(GONE);
        binding.numIndicator.setVisibility(GONE);
        binding.numIndicatorInside.setVisibility(GONE);
        binding.bannertitleView.setVisibility(GONE);
        binding.bannerTitle.setVisibility(GONE);
        binding.circleIndicator.removeAllViews();
        binding.indicatorInside.removeAllViews();
        indicatorDots.clear();

        // Indicators show only when there is more than one image.
        int indicatorVisibility = count > 1 ? VISIBLE : GONE;
        switch (bannerStyle) {
            case CIRCLE_INDICATOR:
                binding.circleIndicator.setVisibility(indicatorVisibility);
                break;
            case NUM_INDICATOR:
                binding.numIndicator.setVisibility(indicatorVisibility);
                break;
            case NUM_INDICATOR_TITLE:
                binding.numIndicatorInside.setVisibility(indicatorVisibility);
                binding.bannertitleView.setVisibility(VISIBLE);
                binding.bannerTitle.setVisibility(VISIBLE);
                break;
            case CIRCLE_INDICATOR_TITLE:
                binding.circleIndicator.setVisibility(indicatorVisibility);
                binding.bannertitleView.setVisibility(VISIBLE);
                binding.bannerTitle.setVisibility(VISIBLE);
                break;
            case CIRCLE_INDICATOR_TITLE_INSIDE:
                binding.indicatorInside.setVisibility(indicatorVisibility);
                binding.bannertitleView.setVisibility(VISIBLE);
                binding.bannerTitle.setVisibility(VISIBLE);
                break;
        }

        if (bannerStyle == CIRCLE_INDICATOR || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE) {
            LinearLayout dotsView = bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE
                    ? binding.indicatorInside : binding.circleIndicator;
            binding.circleIndicator.setGravity(indicatorGravity);
            int size = DeviceUtil.dip2px(6f);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = DeviceUtil.dip2px(3f);
                lp.rightMargin = DeviceUtil.dip2px(3f);
                dotsView.addView(dot, lp);
                indicatorDots.add(dot);
            }
        }
    }

    private void updateIndicator(int realPosition) {
        for (int i = 0; i < indicatorDots.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Selected dot white, the others translucent white.
            dot.setColor(i == realPosition ? 0xFFFFFFFF : 0x88FFFFFF);
            indicatorDots.get(i).setBackground(dot);
        }
        String num = (realPosition + 1) + "/" + imageUrls.size();
        binding.numIndicator.setText(num);
        binding.numIndicatorInside.setText(num);
        if (realPosition < titles.size()) {
            binding.bannerTitle.setText(titles.get(realPosition));
        }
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
        int realPosition = toRealPosition(position);
        updateIndicator(realPosition);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(realPosition);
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
