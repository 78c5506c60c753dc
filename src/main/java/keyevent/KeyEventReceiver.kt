/*
 * Single-method callback told whether a key event was handled.
 */
package keyevent

fun interface KeyEventReceiver {
    fun onHandled(handled: Boolean)
}
