/*
 * Stand-in for FlutterBoost's FlutterBoostPlugin (com.idlefish.flutterboost), written for this
 * project. With no Dart page stack, back pops the whole current container: onBackPressed finishes
 * the current FlutterBoostActivity. pushNativeRoute lets a caller (a test) send a native-route
 * request to the delegate as the Dart side would.
 */
package com.idlefish.flutterboost;

import android.app.Activity;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

public class FlutterBoostPlugin {
    private final FlutterBoost boost;

    FlutterBoostPlugin(FlutterBoost boost) {
        this.boost = boost;
    }

    public FlutterBoostDelegate getDelegate() {
        return boost.delegate();
    }

    /** Finishes the current container activity, if the current activity is one. */
    public void onBackPressed() {
        Activity current = boost.currentActivity();
        if (current instanceof FlutterBoostActivity && !current.isFinishing()) {
            current.finish();
        }
    }

    /** What Dart's "push native page" request does: hands the options to the delegate. */
    public void pushNativeRoute(FlutterBoostRouteOptions options) {
        FlutterBoostDelegate delegate = boost.delegate();
        if (delegate == null) {
            throw new IllegalStateException("FlutterBoost.setup() has not been called");
        }
        delegate.pushNativeRoute(options);
    }
}
