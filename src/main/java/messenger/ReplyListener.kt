/*
 * Single-method listener for a channel answer; MessageChannel passes it the decoded answer.
 */
package messenger

fun interface ReplyListener {
    fun onMessage(message: Any?)
}
