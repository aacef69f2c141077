/*
 * Sets an activity window's status bar to be transparent or colored, with light or dark icons. It
 * can also pad a view down by the bar height that DeviceUtil reports.
 */
package com.selrovia.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 设置安卓原生状态栏字体暗黑色或浅白色
     *
     * @param activity
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, because
        // setStatusBarColor only takes effect with that combination.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (dark) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LIGHT_STATUS_BAR asks for dark icons on the transparent bar, while the other branch
            // keeps light icons; both lay content out under the bar.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 设置安卓原生状态栏颜色 >=5.0
     */
    public static void setStatusBarBackgroundColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 调整顶部状态栏 一般用在状态栏为纯黑色才适用
     * @param view
     */
    public static void adjustPadding(View view){
        // Left, right and bottom padding are replaced with 0.
        view.setPadding(0, DeviceUtil.getStatusBarHeight(), 0, 0);
    }

    /**
     *
     * 调整顶部状态栏 一般用在状态栏为纯黑色才适用 dp 偏移
     * @param view
     * @param dpOffset
     */
    public static void adjustPaddingWithOffset(View view,int dpOffset){
        // The offset is in dp: with a 63px bar and density 3, an offset of 10 gives 63 + 30 = 93px
        // of top padding.
        view.setPadding(0, DeviceUtil.getStatusBarHeight()+DeviceUtil.dip2px(dpOffset), 0, 0);
    }

}
