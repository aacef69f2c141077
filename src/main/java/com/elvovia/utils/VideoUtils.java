package com.elvovia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

/**
 * Window helpers for StdVideoView: find the hosting Activity behind a view's context, and change
 * its orientation and status bar for fullscreen playback.
 */
public class VideoUtils {

    /**
     * Unwraps ContextWrappers (such as a theme wrapper) until an Activity is found; null when the
     * context belongs to no Activity.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * @param orientation one of the ActivityInfo.SCREEN_ORIENTATION_* values
     */
    public static void setRequestedOrientation(Context context, int orientation) {
        scanForActivity(context).setRequestedOrientation(orientation);
    }

    public static void hideStatusBar(Context context) {
        scanForActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Context context) {
        scanForActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
