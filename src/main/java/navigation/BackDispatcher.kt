package navigation

import android.window.OnBackInvokedDispatcher

/** Keeps the platform back dispatcher of an activity. */
class BackDispatcher {
    /**
     * Null until addObserverForBackInvoker stores the activity's dispatcher.
     */
    var dispatcher: OnBackInvokedDispatcher? = null
}
