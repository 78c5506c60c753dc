/*
 * Checks that credential requests run through TaskRunnable reach a ReplyCallback, with
 * DartMessenger playing the Dart side. answer registers a handler on a channel name that replies
 * with bytes from OWNER_CODEC, and every value or error the callback gets is appended to received.
 * DartMessenger answers inside send, so received can be read as soon as run() returns. A handler
 * must be set before the request runs to be used.
 */
package app.task

import app.bridge.BridgeCallback
import callback.ReplyCallback
import codec.message.CredentialsHandler
import codec.message.CredentialsRequest
import codec.message.Identity
import codec.message.MessageCodec
import codec.message.SessionRequest
import common.ResultHolder
import errors.FlutterError
import io.flutter.embedding.engine.dart.DartMessenger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reply.ReplyResult

@RunWith(RobolectricTestRunner::class)
class CredentialsTest {
    private val dartSide = DartMessenger()
    private val received = ArrayList<Any?>()
    private val callback = object : ReplyCallback {
        override fun onResult(result: ReplyResult) {
            received += result.value
        }

        override fun onError(error: Any?) {
            received += error
        }
    }
    private val identity = Identity().apply {
        secretId = "id"; secretKey = "key"; token = "token"; startTime = 1L; expiredTime = 2L
    }

    /**
     * The request bytes are ignored; the tests use a one-element list for a value and a
     * three-element list for an error's code, message and details.
     */
    private fun answer(channel: String, reply: List<Any?>) =
        dartSide.setMessageHandler("dev.flutter.pigeon.FlutterCosApi.$channel") { MessageCodec.OWNER_CODEC.encodeMessage(reply) }

    @Test
    fun sessionCredentialsArriveDecoded() {
        answer("fetchSessionCredentials", listOf(identity))
        TaskRunnable(3, SessionRequest(ResultHolder(dartSide)), callback).run()
        assertEquals(identity.toList(), (received.single() as Identity).toList())
    }

    @Test
    fun clsCredentialsAreFetchedOnTheirOwnChannel() {
        answer("fetchClsSessionCredentials", listOf(identity))
        TaskRunnable(2, CredentialsRequest(ResultHolder(dartSide)), callback).run()
        assertEquals(identity.toList(), (received.single() as Identity).toList())
    }

    @Test
    fun errorAnswersAndUnansweredChannelsBecomeFlutterErrors() {
        // No handler is set yet, so this first run gives the unanswered entry that the
        // destructuring below takes first.
        TaskRunnable(3, SessionRequest(ResultHolder(dartSide)), callback).run()
        answer("fetchSessionCredentials", listOf("denied", "no session", "details"))
        TaskRunnable(3, SessionRequest(ResultHolder(dartSide)), callback).run()

        val (unanswered, error) = received.map { it as FlutterError }
        assertEquals("channel-error", unanswered.code)
        assertEquals("Unable to establish connection on channel: 'dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials'.", unanswered.message)
        assertEquals(listOf("denied", "no session", "details"), listOf(error.code, error.message, error.details))
    }

    @Test
    fun bridgeCallbackHandsTheAnswerToTheHandler() {
        // Hands an already decoded list straight to the bridge, so neither channel nor codec is
        // involved.
        BridgeCallback(1, CredentialsHandler(callback, 0)).onMessage(listOf(identity))
        assertEquals(listOf(identity), received)
    }
}
