/*
 * Stand-in for Sentry's NDK scope observer (Sentry's Android modules are not served here, and its
 * native scope needs the NDK library): the fields stand for the native scope.
 */
package io.sentry.android.ndk;

import java.util.ArrayList;
import java.util.List;

import io.sentry.Breadcrumb;
import io.sentry.SpanContext;
import io.sentry.protocol.User;

public final class NdkScopeObserver {
    public User user;
    public final List<Breadcrumb> breadcrumbs = new ArrayList<>();
    public String traceId;
    public String spanId;

    /** Writes user into the native scope; null removes it. */
    public static void a(final NdkScopeObserver observer, final User user) {
        observer.user = user;
    }

    public static void d(final NdkScopeObserver observer, final Breadcrumb breadcrumb) {
        observer.breadcrumbs.add(breadcrumb);
    }

    public static void e(final NdkScopeObserver observer, final SpanContext spanContext) {
        observer.traceId = spanContext.getTraceId().toString();
        observer.spanId = spanContext.getSpanId().toString();
    }
}
