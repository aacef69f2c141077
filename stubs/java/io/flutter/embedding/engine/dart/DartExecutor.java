/*
 * Stand-in for the Flutter embedding's DartExecutor (io.flutter.embedding.engine.dart), written
 * for this project. No Dart VM exists: this is a BinaryMessenger that keeps the method-call
 * handler registered per channel, and lets a caller play the Dart side with invokeMethod(...),
 * which runs the handler and returns a Reply recording what the handler answered.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    @Override
    public synchronized void setChannelHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public synchronized boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /**
     * Acts as Dart calling {@code method} on {@code channel}: runs the registered handler on the
     * calling thread and returns the Reply. A handler may answer later (e.g. after an ad callback);
     * the same Reply object is updated then. A handler that throws a RuntimeException gets the
     * error reply "error" with the exception message, as an uncaught error would on an engine.
     */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        Reply reply = new Reply(handler != null);
        if (handler == null) {
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            if (!reply.isReplied()) {
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    /** What a handler answered to one dispatched call. */
    public static final class Reply implements MethodChannel.Result {
        private final boolean handlerFound;
        private boolean replied;
        private boolean success;
        private boolean notImplemented;
        private Object result;
        private String errorCode;
        private String errorMessage;
        private Object errorDetails;

        Reply(boolean handlerFound) {
            this.handlerFound = handlerFound;
        }

        private void markReplied() {
            if (replied) {
                throw new IllegalStateException("Reply already submitted");
            }
            replied = true;
        }

        @Override
        public synchronized void success(Object result) {
            markReplied();
            this.success = true;
            this.result = result;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            markReplied();
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public synchronized void notImplemented() {
            markReplied();
            this.notImplemented = true;
        }

        /** False when no handler was registered for the channel (Dart would see a missing plugin). */
        public boolean isHandlerFound() { return handlerFound; }

        /** True once success, error or notImplemented has been called. */
        public synchronized boolean isReplied() { return replied; }

        public synchronized boolean isSuccess() { return success; }

        public synchronized boolean isError() { return replied && !success && !notImplemented; }

        public synchronized boolean isNotImplemented() { return notImplemented; }

        /** The value passed to success (null also when success was not called). */
        public synchronized Object getResult() { return result; }

        public synchronized String getErrorCode() { return errorCode; }

        public synchronized String getErrorMessage() { return errorMessage; }

        public synchronized Object getErrorDetails() { return errorDetails; }

        @Override
        public synchronized String toString() {
            if (!handlerFound) return "Reply{no handler}";
            if (!replied) return "Reply{no reply yet}";
            if (success) return "Reply{success=" + result + "}";
            if (notImplemented) return "Reply{notImplemented}";
            return "Reply{error=" + errorCode + ", " + errorMessage + "}";
        }
    }
}
