/*
 * Stand-in for the Flutter embedding's MethodChannel (io.flutter.plugin.common), written for this
 * project. setMethodCallHandler registers the handler on the messenger under the channel name;
 * there is no Dart side, so calls arrive only when something (a test) dispatches them through
 * DartExecutor.invokeMethod. Calls from native to Dart (invokeMethod on this class) are not
 * provided, since the app never makes them.
 */
package io.flutter.plugin.common;

public class MethodChannel {

    /** Receives calls that arrive on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply side of one call; exactly one of the three methods should be called once. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        if (messenger == null || name == null) {
            throw new IllegalArgumentException("messenger and name must not be null");
        }
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setChannelHandler(name, handler);
    }
}
