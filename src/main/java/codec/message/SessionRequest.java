package codec.message;

import common.ResultHolder;

/** Asks the Dart side for session credentials; the value of api is the channel's messenger. */
public final class SessionRequest {
    /**
     * Set once; the Example puts a DartMessenger in it.
     */
    public final ResultHolder api;

    public SessionRequest(final ResultHolder api) {
        this.api = api;
    }
}
