/* Stand-in for Sentry Android's gesture listener (Sentry's Android modules are not served here): the member that the scope callback calls. */
package io.sentry.android.core.internal.gestures;

import io.sentry.IScope;
import io.sentry.ITransaction;

public final class SentryGestureListener {
    public ITransaction activeTransaction;

    /** Clears the scope's transaction when it is this listener's active one. */
    public static void c(final SentryGestureListener listener, final IScope scope) {
        if (scope.getTransaction() == listener.activeTransaction) {
            scope.clearTransaction();
        }
    }
}
