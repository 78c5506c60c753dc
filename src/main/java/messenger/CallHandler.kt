/*
 * Single-method handler of a decoded call whose answer goes to a ChannelReply.
 */
package messenger

import channelreply.ChannelReply

fun interface CallHandler {
    fun handleMethodCall(message: Any?, result: ChannelReply)
}
