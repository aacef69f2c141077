/*
 * Stand-in for FlutterBoost's FlutterBoostDelegate (com.idlefish.flutterboost), written for this
 * project: the app-supplied router that opens native pages and Flutter containers.
 */
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
