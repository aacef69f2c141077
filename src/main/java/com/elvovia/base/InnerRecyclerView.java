/*
 * RecyclerView meant to sit inside a scrolling parent that decides, on each move, whether that
 * parent may intercept touches. On down it records the start point and blocks interception. On
 * each move, getOrientation classifies the displacement from that start. Horizontal moves release
 * the parent, upward moves release it while the view's top on screen is still below maxY, and
 * downward moves release it once the list cannot scroll further toward its start.
 * onInterceptTouchEvent and onTouchEvent share downX and downY and apply the same rules. maxY
 * stays 0 until setMaxY is called.
 */
package com.elvovia.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovia.utils.LogUtils;

public class InnerRecyclerView extends RecyclerView {
    /**
     * These hold the start of the current gesture in view coordinates and are written on
     * ACTION_DOWN by both handlers. Every move is measured from here, not from the previous move.
     */
    private float downX;
    private float downY;

    /**
     * A screen y threshold for the view's top edge. An upward move hands the gesture to the parent
     * while the top is below this value.
     */
    private int maxY;

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float currentX = e.getX();
        float currentY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                debugLog("onInterceptTouchEvent", "ACTION_DOWN");
                //不允许父控件拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, down at (100,200) and a move to (130,180) give dx 30 and dy -20.
                // Since 30 > 20, the result is 'r' and the parent is released.
                int orientation = getOrientation(currentX - downX, currentY - downY);
                int[] location = {0, 0};
                // location[1] is the y of this view's top edge on screen, which is compared
                // against maxY.
                getLocationOnScreen(location);
                switch (orientation) {
                    case 'l':
                        debugLog("InnerRecyclerView onInterceptTouchEvent", "左滑动ViewPager");
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 'r':
                        debugLog("InnerRecyclerView onInterceptTouchEvent", "右滑动ViewPager");
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 't':
                        // The list's top is still below the threshold, so the parent keeps the
                        // upward scroll. Returning false skips super, and this view does not
                        // intercept.
                        if (location[1] > maxY) {
                            debugLog("InnerRecyclerView onInterceptTouchEvent", "内层RecyclerView还没滚动到最顶部，这时候是外层recycleView在滚动");
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        } else {
                            debugLog("InnerRecyclerView onInterceptTouchEvent", "内层RecyclerView往上滚动");
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case 'b':
                        //判断手指方向,是手指向下滚动
                        if (!canScrollVertically(-1)) {
                            //内层RecyclerView往下滚动到最顶部时候不再处理事件
                            getParent().requestDisallowInterceptTouchEvent(false);
                            debugLog("InnerRecyclerView onInterceptTouchEvent", "内层RecyclerView往下滚动到最顶部时候不再处理事件,外层recycleView 开始滚动");
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            debugLog("InnerRecyclerView onInterceptTouchEvent", "内层RecyclerView往下滚动");
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                debugLog("onInterceptTouchEvent", "ACTION_UP");
                break;
            default:
                break;
        }

        // The parent permission above only steers the parent; whether this view takes the gesture
        // is still decided by RecyclerView.
        return super.onInterceptTouchEvent(e);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float currentX = e.getX();
        float currentY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                getParent().requestDisallowInterceptTouchEvent(true);
                debugLog("ACTION_DOWN", "ACTION_DOWN");

                break;
            case MotionEvent.ACTION_MOVE:
                int orientation = getOrientation(currentX - downX, currentY - downY);
                int[] location = {0, 0};
                getLocationOnScreen(location);
                debugLog("InnerRecyclerView:", "location[1]==" + location[1] + "maxY==" + maxY);
                switch (orientation) {
                    case 'l':
                        debugLog("InnerRecyclerView onTouchEvent", "左滑动ViewPager");
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 'r':
                        debugLog("InnerRecyclerView onTouchEvent", "右滑动ViewPager");
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 't':
                        if (location[1] > maxY) {
                            debugLog("InnerRecyclerView onTouchEvent", "内层RecyclerView还没滚动到最顶部，这时候是外层recycleView在滚动");
                            getParent().requestDisallowInterceptTouchEvent(false);
                            // Returning false here skips RecyclerView's own handling, so the list
                            // does not scroll for this move.
                            return false;
                        } else {
                            debugLog("InnerRecyclerView onTouchEvent", "内层RecyclerView往上滚动");
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case 'b':
                        if (!canScrollVertically(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            debugLog("InnerRecyclerView onTouchEvent", "内层RecyclerView往下滚动到最顶部时候不再处理事件,外层recycleView 开始滚动");
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            debugLog("InnerRecyclerView onTouchEvent", "内层RecyclerView往下滚动");
                        }
                        break;
                }

                break;
            case MotionEvent.ACTION_UP:
                debugLog("ACTION_UP", "ACTION_UP");
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }


    /**
     * 获取手指移动的方向
     *
     * @param x 差值x
     * @param y 差值y
     * @return l（向左滑动）r（向右滑动）t（向上滑动）b（向下滑动）
     */
    private int getOrientation(float x, float y) {
        // Ties, including no movement at all, fall to the vertical branch. For example, x 0 and y
        // 0 return 't'.
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? 'r' : 'l';
        } else {
            // The char codes are returned as an int and matched against the char case labels in
            // both handlers.
            return y > 0 ? 'b' : 't';
        }
    }


    /**
     * 设置最大y轴值
     *
     * @param maxY 最大y轴值
     */
    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    private void debugLog(String tag, String msg) {
        // Every trace is logged at error level through LogUtils, whatever the tag.
        LogUtils.e(tag, msg);
    }
}
