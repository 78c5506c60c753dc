/* Stand-in for Sentry Android's buffering replay capture (Sentry's Android modules are not served here): the members that the callbacks call. */
package io.sentry.android.replay.capture;

import java.io.File;

import io.sentry.IScope;
import io.sentry.protocol.SentryId;

public final class BufferCaptureStrategy {
    public SentryId currentReplayId;

    /** Sets the scope's replay id to this strategy's. */
    public static void d(final BufferCaptureStrategy strategy, final IScope scope) {
        scope.setReplayId(strategy.currentReplayId);
    }

    /** Deletes the strategy's replay file. */
    public static void c(final File file, final BufferCaptureStrategy strategy) {
        file.delete();
    }
}
