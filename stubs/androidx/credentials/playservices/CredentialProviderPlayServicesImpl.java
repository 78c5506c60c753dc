/* Stand-in for androidx credentials' Play Services provider (not served here): the member that the success listener calls. */
package androidx.credentials.playservices;

import credentials.CredentialCallback;

public final class CredentialProviderPlayServicesImpl {

    /** Hands response to callback. */
    public static void $r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8(final CredentialCallback callback, final Object response) {
        callback.onResult(response);
    }
}
