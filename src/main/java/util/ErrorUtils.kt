/*
 * Builds three-element error lists of code, message and details, either from a Throwable or from
 * an AuthFailure sent through the handler's reply.
 */
package util

import android.util.Log
import auth.AuthFailure
import auth.AuthRequestHandler
import webview.PigeonException

object ErrorUtils {
    /** The error reply [code, message, details]. */
    fun wrapError(t: Throwable): List<Any?> =
        if (t is PigeonException) {
            listOf(t.code, t.message, t.details)
        } else {
            // For an IllegalArgumentException the code is "IllegalArgumentException" and the
            // message starts "java.lang.IllegalArgumentException: ".
            listOf(t.javaClass.simpleName, t.toString(), "Cause: ${t.cause}, Stacktrace: ${Log.getStackTraceString(t)}")
        }

    fun fail(handler: AuthRequestHandler, failure: AuthFailure) {
        handler.reply.reply(listOf(failure.type.name, failure.message, failure.details))
    }
}
