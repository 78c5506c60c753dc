/*
 * Turns a decoded channel answer into a CredentialsHandler call: a List passes through, while
 * anything else, null included, becomes a three-element error list.
 */
package codec.message;

import java.util.Arrays;
import java.util.List;

import messenger.ReplyListener;

/** Hands a list answer to handler; any other answer means that no one answered the channel of mode. */
public final class CallbackAdapter implements ReplyListener {
    /**
     * mode indexes this array, so it must be 0 or 1.
     */
    private static final String[] CHANNELS = {
        "dev.flutter.pigeon.FlutterCosApi.fetchClsSessionCredentials",
        "dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials",
    };

    private final CredentialsHandler handler;
    private final int mode;

    public CallbackAdapter(final CredentialsHandler handler, final int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onMessage(final Object message) {
        if (message instanceof List) {
            handler.handle((List<?>) message);
        } else {
            // Three elements send CredentialsHandler.handle down its FlutterError branch.
            handler.handle(Arrays.asList("channel-error",
                "Unable to establish connection on channel: '" + CHANNELS[mode] + "'.", ""));
        }
    }
}
