package com.selrovia.app.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in start order, fed by {@link MainActivityLifecycleCallbacks}, so that
 * code without a Context of its own (routers, bridges) can start screens from the top one.
 */
public class ActivityUtils {

    private static final ActivityUtils INSTANCE = new ActivityUtils();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private WeakReference<Activity> current;

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The activity most recently created or resumed that is not finishing; the one set as current
     * when none is live.
     */
    public static Activity topActivity() {
        List<WeakReference<Activity>> list = INSTANCE.activities;
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return INSTANCE.getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    void push(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }
}
