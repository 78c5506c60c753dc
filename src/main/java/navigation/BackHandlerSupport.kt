package navigation

import androidx.fragment.app.z_2

object BackHandlerSupport {
    fun `_access$addObserverForBackInvoker`(activity: z_2, dispatcher: BackDispatcher) {
        dispatcher.dispatcher = activity.onBackInvokedDispatcher
    }
}
