package codec.message;

import java.util.List;

import callback.ReplyCallback;
import errors.FlutterError;
import reply.ReplyResult;

/** Gives the Dart side's answer to a credentials request to callback; every kind is answered alike. */
public final class CredentialsHandler {
    private final ReplyCallback callback;

    /**
     * kind is never stored, so it has no effect on handling.
     */
    public CredentialsHandler(final ReplyCallback callback, final int kind) {
        this.callback = callback;
    }

    /** An answer of more than one element is an error [code, message, details]; else its one element is the result. */
    public void handle(final List<?> reply) {
        if (reply.size() > 1) {
            // An error list needs three elements, with string code and message, or this throws.
            callback.onError(new FlutterError((String) reply.get(0), (String) reply.get(1), reply.get(2)));
        } else {
            // An empty list throws here; a success needs exactly one element.
            callback.onResult(new ReplyResult(reply.get(0)));
        }
    }
}
