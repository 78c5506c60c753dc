package channel

import io.flutter.plugin.common.StandardMessageCodec
import messenger.BinaryMessenger
import messenger.ReplyListener
import java.nio.ByteBuffer

/** A named channel to the Dart side; messages and answers are encoded with codec. */
class MessageChannel(
    private val messenger: BinaryMessenger,
    private val name: String,
    private val codec: StandardMessageCodec,
    @Suppress("UNUSED_PARAMETER") taskQueue: Any?
) {
    fun send(message: Any?, reply: ReplyListener?) {
        // With a null reply, nothing waits for an answer. Otherwise the raw answer is decoded with
        // the same codec before the listener sees it.
        messenger.send(name, codec.encodeMessage(message), reply?.let {
            ReplyListener { answer -> it.onMessage(codec.decodeMessage(answer as ByteBuffer?)) }
        })
    }
}
