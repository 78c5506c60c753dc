package codec.message;

import common.ResultHolder;

/** Asks the Dart side for temporary credentials; the value of api is the channel's messenger. */
public final class CredentialsRequest {
    /**
     * Set once at construction and never replaced.
     */
    public final ResultHolder api;

    public CredentialsRequest(final ResultHolder api) {
        this.api = api;
    }
}
