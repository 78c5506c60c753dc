/* Stand-in for Flutter's MethodCall (Flutter's embedding is not served here): a method name and its arguments. */
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(final String method, final Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
