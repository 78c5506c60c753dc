/* Stand-in for Sentry Android's session replay capture (Sentry's Android modules are not served here): the member that the scope callback calls. */
package io.sentry.android.replay.capture;

import io.sentry.IScope;
import io.sentry.protocol.SentryId;

public final class SessionCaptureStrategy {
    public SentryId currentReplayId;

    /** Sets the scope's replay id to this strategy's. */
    public static void d(final SessionCaptureStrategy strategy, final IScope scope) {
        scope.setReplayId(strategy.currentReplayId);
    }
}
