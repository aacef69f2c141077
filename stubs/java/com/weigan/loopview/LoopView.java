/*
 * Stand-in for LoopView (com.weigan.loopview, the com.weigan:loopview wheel picker, not served by
 * the registry), written for this project: a vertical wheel of text rows that loops round its
 * items. A drag moves the rows, a release (with a short drift for a fling) settles the nearest row
 * in the middle and then tells the listener its index. The middle row is drawn dark between two
 * divider lines, the others grey and smaller. Only the members the project calls are here:
 * setItems, setTextSize, setListener and setCurrentPosition (which, like the library, moves the
 * wheel without calling the listener).
 */
package com.weigan.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    /** Rows shown at once; odd, so that one row sits in the middle. */
    private static final int VISIBLE_ITEMS = 7;
    private static final int CENTER_TEXT_COLOR = 0xff313131;
    private static final int OUTER_TEXT_COLOR = 0xffafafaf;
    private static final int DIVIDER_COLOR = 0xffc5c5c5;
    /** A fling drifts as far as its release speed carries it in this many seconds. */
    private static final float FLING_SECONDS = 0.25f;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float textSize;
    private float itemHeight;
    /** Scroll position in rows: the row at index round(position) mod size is in the middle. */
    private float position;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(16F);
    }

    public final void setItems(List<String> items) {
        cancelSettle();
        this.items.clear();
        this.items.addAll(items);
        position = 0;
        requestLayout();
        invalidate();
    }

    /** The size in dp, as in the library. */
    public final void setTextSize(float size) {
        if (size > 0.0F) {
            textSize = getResources().getDisplayMetrics().density * size;
            itemHeight = textSize * 2.2f;
            requestLayout();
            invalidate();
        }
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public final void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            cancelSettle();
            this.position = position;
            invalidate();
        }
    }

    private int selectedIndex() {
        return Math.floorMod(Math.round(position), items.size());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);
        float maxTextWidth = 0;
        for (String item : items) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(item));
        }
        int width = (int) Math.ceil(maxTextWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        if (items.isEmpty()) {
            return;
        }
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        int middle = Math.round(position);
        for (int i = middle - half; i <= middle + half; i++) {
            float offset = (i - position) * itemHeight;
            float rows = Math.abs(offset) / itemHeight;
            String text = items.get(Math.floorMod(i, items.size()));
            textPaint.setColor(rows < 0.5f ? CENTER_TEXT_COLOR : OUTER_TEXT_COLOR);
            textPaint.setTextSize(textSize * Math.max(0.6f, 1f - 0.1f * rows));
            float baseline = centerY + offset - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, centerX - textPaint.measureText(text) / 2, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up brings the later rows into the middle.
                position += (lastY - event.getY()) / itemHeight;
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float drift = -velocityTracker.getYVelocity() * FLING_SECONDS / itemHeight;
                settleTo(Math.round(position + drift));
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(position));
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void settleTo(final int target) {
        cancelSettle();
        float distance = Math.abs(target - position);
        settleAnimator = ValueAnimator.ofFloat(position, target);
        settleAnimator.setDuration((long) Math.min(600, 150 + 60 * distance));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(animation -> {
            position = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Kept within 0 until size, so the position never grows without bound.
                position = Math.floorMod(target, items.size());
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(selectedIndex());
                }
            }
        });
        settleAnimator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        super.onDetachedFromWindow();
    }
}
