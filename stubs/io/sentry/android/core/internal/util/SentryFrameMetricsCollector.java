/* Stand-in for Sentry Android's frame metrics collector (Sentry's Android modules are not served here): the member that the task calls. */
package io.sentry.android.core.internal.util;

import android.view.Choreographer;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

public final class SentryFrameMetricsCollector {
    public Choreographer choreographer;

    /** Takes the main thread's Choreographer for the collector; runs on the main thread. */
    public static void a(final SentryFrameMetricsCollector collector, final ILogger logger) {
        try {
            collector.choreographer = Choreographer.getInstance();
        } catch (Throwable e) {
            logger.log(SentryLevel.ERROR, "Error retrieving Choreographer instance.", e);
        }
    }
}
