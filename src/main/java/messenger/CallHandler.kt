package messenger

import channelreply.ChannelReply

fun interface CallHandler {
    fun handleMethodCall(o: Any?, result: ChannelReply)
}
