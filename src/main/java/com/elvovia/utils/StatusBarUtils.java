/*
 * Lets an activity draw under a transparent status bar, sets the bar's colour, and pads a root
 * view so its content starts below the bar.
 */
package com.elvovia.utils;

import com.selrovia.app.utils.DeviceUtil;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // With dark set, LIGHT_STATUS_BAR asks for dark status icons on a light background; both
        // branches keep LAYOUT_FULLSCREEN so content is laid out behind the bar.
        if (dark) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setStatusBarBackgroundColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void adjustPadding(final View rootView) {
        // Replaces all four paddings: the top becomes the status bar height and the others become
        // 0.
        rootView.setPadding(0, DeviceUtil.getStatusBarHeight(), 0, 0);
    }

    public static void adjustPaddingWithOffset(final View rootView, int offset) {
        // offset is in dp and is converted to pixels before it is added to the bar height.
        rootView.setPadding(0, DeviceUtil.getStatusBarHeight() + DeviceUtil.dip2px(offset), 0, 0);
    }
}
