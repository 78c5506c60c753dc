/*
 * Logs the error's message and stack trace at error level under the tag ErrorReporter.
 */
package reporting

import android.util.Log

object ErrorReporter {
    fun report(error: Throwable) {
        Log.e("ErrorReporter", error.message, error)
    }
}
