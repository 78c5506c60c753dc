package messenger

import java.nio.ByteBuffer

/** Carries encoded messages to the Dart side; its answer reaches reply. */
interface BinaryMessenger {
    /**
     * message may be null; a null reply means no answer is awaited.
     */
    fun send(channel: String, message: ByteBuffer?, reply: ReplyListener?)
}
