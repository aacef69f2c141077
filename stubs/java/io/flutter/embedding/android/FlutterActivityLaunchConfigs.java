/*
 * Stand-in for the Flutter embedding's FlutterActivityLaunchConfigs, written for this project.
 * Only the BackgroundMode choice the app passes to the FlutterBoost intent builder.
 */
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
