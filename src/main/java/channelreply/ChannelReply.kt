/*
 * Single-method sink for a channel answer; ErrorUtils.fail passes it the error list.
 */
package channelreply

fun interface ChannelReply {
    fun reply(reply: Any?)
}
