/*
 * Copies an activity's platform back dispatcher into a BackDispatcher, replacing any earlier one.
 */
package navigation

import android.app.Activity

object BackHandlerSupport {
    fun addObserverForBackInvoker(activity: Activity, dispatcher: BackDispatcher) {
        dispatcher.dispatcher = activity.onBackInvokedDispatcher
    }
}
