/*
 * Stand-in for the Flutter embedding's BinaryMessenger (io.flutter.plugin.common), written for
 * this project. No Dart runs and nothing is encoded to bytes: a messenger here only keeps, per
 * channel name, the method-call handler that MethodChannel registers on it.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or with null removes) the handler for a channel; the last one set wins. */
    void setChannelHandler(String channel, MethodChannel.MethodCallHandler handler);
}
