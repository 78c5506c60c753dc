/*
 * Writes each message at info level under the tag Logger.
 */
package logging

import android.util.Log

object Logger {
    fun log(message: String) {
        Log.i("Logger", message)
    }
}
