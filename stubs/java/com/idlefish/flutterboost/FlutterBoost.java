/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost), written for this project. No Dart runs.
 * setup() keeps the app's delegate, creates the one shared FlutterEngine, tracks the current
 * activity through ActivityLifecycleCallbacks, and calls the start callback. open() hands route
 * options to the delegate's pushFlutterRoute, as the real router does. sendEventToFlutter has no
 * listener: each event is recorded, and tests read them with getSentEvents().
 */
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {

    /** Called once the engine exists (the real one calls it once the engine has started). */
    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    /** One event the app sent toward Dart. */
    public static final class Event {
        private final String key;
        private final Map<String, Object> args;

        Event(String key, Map<String, Object> args) {
            this.key = key;
            this.args = args;
        }

        public String getKey() {
            return key;
        }

        /** A copy of the arguments as they were when sent (null if null was sent). */
        public Map<String, Object> getArgs() {
            return args;
        }

        @Override
        public String toString() {
            return key + args;
        }
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterBoostDelegate delegate;
    private FlutterEngine engine;
    private Application application;
    private final FlutterBoostPlugin plugin = new FlutterBoostPlugin(this);
    /** Live activities, most recently created/resumed last. */
    private final List<Activity> activityStack = new ArrayList<>();
    private final List<Event> sentEvents = new ArrayList<>();
    private final ActivityTracker tracker = new ActivityTracker();

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /**
     * Stores the delegate, creates and keeps a new shared engine, starts tracking activities and
     * calls the callback (if non-null) with the engine. Calling it again (e.g. a new test
     * application) starts afresh: activity tracking and recorded events are reset.
     */
    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        if (application == null || delegate == null) {
            throw new IllegalArgumentException("application and delegate must not be null");
        }
        synchronized (this) {
            if (this.application != null) {
                this.application.unregisterActivityLifecycleCallbacks(tracker);
            }
            this.application = application;
            this.delegate = delegate;
            this.engine = new FlutterEngine(application);
            activityStack.clear();
            sentEvents.clear();
        }
        application.registerActivityLifecycleCallbacks(tracker);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    /** The shared engine created by setup(), or null before setup. */
    public synchronized FlutterEngine getEngine() {
        return engine;
    }

    synchronized FlutterBoostDelegate delegate() {
        return delegate;
    }

    public FlutterBoostPlugin getPlugin() {
        return plugin;
    }

    /** The top live activity (last resumed, else last created), or null when there is none. */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /** Opens a Flutter page: the delegate's pushFlutterRoute decides how. */
    public void open(FlutterBoostRouteOptions options) {
        FlutterBoostDelegate d = delegate();
        if (d == null) {
            throw new IllegalStateException("FlutterBoost.setup() has not been called");
        }
        d.pushFlutterRoute(options);
    }

    /** No Dart listens; the event is recorded for getSentEvents(). */
    public void sendEventToFlutter(String key, Map<String, Object> args) {
        Map<String, Object> copy = args == null ? null : new HashMap<String, Object>(args);
        synchronized (this) {
            sentEvents.add(new Event(key, copy));
        }
    }

    /** Every event passed to sendEventToFlutter since setup (or the last clear), oldest first. */
    public synchronized List<Event> getSentEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sentEvents));
    }

    public synchronized void clearSentEvents() {
        sentEvents.clear();
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        private void moveToTop(Activity activity) {
            synchronized (FlutterBoost.this) {
                activityStack.remove(activity);
                activityStack.add(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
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
            synchronized (FlutterBoost.this) {
                activityStack.remove(activity);
            }
        }
    }
}
