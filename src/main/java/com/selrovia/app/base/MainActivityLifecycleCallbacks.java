/*
 * Feeds ActivityUtils from the activity lifecycle: creating or resuming an activity pushes it to
 * the list's end, where topActivity looks first, and destroying it removes it.
 */
package com.selrovia.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by {@link MainApplication}: keeps {@link ActivityUtils}' list of live activities, the
 * resumed one on top.
 */
public class MainActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityUtils.getInstance().push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // push drops any earlier entry first, so a resumed activity moves to the top instead of
        // appearing twice.
        ActivityUtils.getInstance().push(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove also prunes entries whose activity was already collected.
        ActivityUtils.getInstance().remove(activity);
    }
}
