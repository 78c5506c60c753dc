package auth

import channelreply.ChannelReply

/** Answers an authorization request on the channel through reply. */
class AuthRequestHandler(val reply: ChannelReply)
