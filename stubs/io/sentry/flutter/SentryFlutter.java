/* Stand-in for sentry_flutter's Android part (not served here): the member that the replay callback calls. */
package io.sentry.flutter;

import java.util.Map;

import io.sentry.Hint;
import io.sentry.ReplayRecording;
import io.sentry.SentryReplayEvent;
import io.sentry.rrweb.RRWebEvent;
import io.sentry.rrweb.RRWebOptionsEvent;

public final class SentryFlutter {

    /** Puts replayOptions into the options event of the hint's replay recording and returns event. */
    @SuppressWarnings("unchecked")
    public static SentryReplayEvent a(final Map<Object, Object> replayOptions, final SentryReplayEvent event, final Hint hint) {
        final ReplayRecording recording = hint.getReplayRecording();
        if (recording != null && recording.getPayload() != null) {
            for (final RRWebEvent rrWebEvent : recording.getPayload()) {
                if (rrWebEvent instanceof RRWebOptionsEvent) {
                    ((RRWebOptionsEvent) rrWebEvent).getOptionsPayload().putAll((Map<String, Object>) (Map<?, ?>) replayOptions);
                }
            }
        }
        return event;
    }
}
