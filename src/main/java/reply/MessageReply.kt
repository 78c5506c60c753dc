/*
 * Single-method sink that is delivered a message of any type.
 */
package reply

fun interface MessageReply {
    fun deliver(message: Any?)
}
