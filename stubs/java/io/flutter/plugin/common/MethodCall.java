/*
 * Stand-in for the Flutter embedding's MethodCall (io.flutter.plugin.common), written for this
 * project: a method name plus its (already decoded) arguments. No codec is involved.
 */
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) {
            throw new IllegalArgumentException("method must not be null");
        }
        this.method = method;
        this.arguments = arguments;
    }

    /** The arguments, cast to whatever type the caller expects. */
    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
