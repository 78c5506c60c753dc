/*
 * Drives BridgeCallback and TaskRunnable against real Sentry objects and checks what each leaves
 * behind: hint logging or consumption, scope fields, replay ids and options, native scope observer
 * values, deleted replay files and values persisted to disk. Each test builds its own objects, and
 * JUnit recreates scope per test.
 */
package app.bridge

import app.task.TaskRunnable
import io.sentry.Breadcrumb
import io.sentry.Hint
import io.sentry.ILogger
import io.sentry.NoOpLogger
import io.sentry.NoOpTransaction
import io.sentry.PropagationContext
import io.sentry.ReplayRecording
import io.sentry.Scope
import io.sentry.SentryExecutorService
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SentryReplayEvent
import io.sentry.SpanContext
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.App
import io.sentry.protocol.Contexts
import io.sentry.protocol.SentryId
import io.sentry.protocol.User
import io.sentry.rrweb.RRWebOptionsEvent
import io.sentry.util.HintUtils
import io.sentry.util.LazyEvaluator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SentryHooksTest {
    private val scope = Scope(SentryOptions())

    @Test
    fun hintFallbackLogsOrConsumes() {
        val logged = ArrayList<String>()
        val logger = object : ILogger {
            override fun log(level: SentryLevel, message: String, vararg args: Any?) {
                // Stores the formatted text, so the expected entry is the message with its
                // arguments filled in.
                logged += message.format(*args)
            }

            override fun log(level: SentryLevel, message: String, throwable: Throwable?) = Unit

            override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) = Unit

            override fun isEnabled(level: SentryLevel?) = true
        }
        // The hint is a String while Integer is asked for, so the logger gets the mismatch
        // message.
        BridgeCallback(16, logger).accept("hint", Integer::class.java)
        assertEquals(listOf("java.lang.String is not java.lang.Integer"), logged)

        // With the type matching, the consumer receives the hint itself, recorded as the second
        // entry.
        BridgeCallback(0, HintUtils.SentryNullableConsumer<Any?> { logged += "consumed $it" }).accept("hint", String::class.java)
        assertEquals("consumed hint", logged[1])
    }

    @Test
    fun scopeCallbacksChangeTheScope() {
        val listener = SentryGestureListener().apply { activeTransaction = NoOpTransaction.getInstance() }
        // The scope starts with the listener's own transaction, so the null checked next shows the
        // callback removed it.
        scope.transaction = listener.activeTransaction
        BridgeCallback(11, listener).run(scope)
        assertNull(scope.transaction)

        val buffer = BufferCaptureStrategy().apply { currentReplayId = SentryId() }
        // Each capture strategy writes its current replay id into the scope; buffer and session
        // are checked in turn.
        BridgeCallback(12, buffer).run(scope)
        assertEquals(buffer.currentReplayId, scope.replayId)
        val session = SessionCaptureStrategy().apply { currentReplayId = SentryId() }
        BridgeCallback(13, session).run(scope)
        assertEquals(session.currentReplayId, scope.replayId)

        val propagationContext = PropagationContext()
        BridgeCallback(0, propagationContext).run(scope)
        assertSame(propagationContext, scope.propagationContext)
        // Afterwards the scope's trace id differs from that of the context passed in.
        BridgeCallback(0, scope).accept(propagationContext)
        assertNotEquals(propagationContext.traceId, scope.propagationContext.traceId)
    }

    @Test
    fun replayIdIsEvaluatedAndReplayOptionsAreAdded() {
        val id = SentryId()
        // The callback built from the id's string is the evaluator, and its value equals the
        // original SentryId.
        assertEquals(id, LazyEvaluator(BridgeCallback(0, id.toString())).value)

        val optionsEvent = RRWebOptionsEvent(SentryOptions())
        val hint = Hint().apply { replayRecording = ReplayRecording().apply { payload = listOf(optionsEvent) } }
        val event = SentryReplayEvent()
        // execute hands back the same event and copies the map's entries into the recording's
        // options payload.
        assertSame(event, BridgeCallback(0, mutableMapOf<Any, Any>("quality" to "high")).execute(event, hint))
        assertEquals("high", optionsEvent.optionsPayload["quality"])
    }

    @Test
    fun nativeTasksWriteThroughTheirObservers() {
        val collector = SentryFrameMetricsCollector()
        TaskRunnable(21, collector, NoOpLogger.getInstance()).run()
        assertNotNull(collector.choreographer)

        val observer = NdkScopeObserver()
        val spanContext = SpanContext("op")
        val breadcrumb = Breadcrumb("crumb")
        TaskRunnable(22, observer, spanContext).run()
        TaskRunnable(23, observer, breadcrumb).run()
        TaskRunnable(24, observer, User().apply { id = "user" }).run()
        // The observer keeps trace and span ids as strings, the breadcrumbs it was given and the
        // user.
        assertEquals(listOf(spanContext.traceId.toString(), spanContext.spanId.toString()), listOf(observer.traceId, observer.spanId))
        assertEquals(listOf(breadcrumb), observer.breadcrumbs)
        assertEquals("user", observer.user.id)

        val replay = File.createTempFile("replay", ".mp4")
        // The temp file exists before the run, so its absence afterwards shows the task deleted
        // it.
        TaskRunnable(25, replay, BufferCaptureStrategy()).run()
        assertFalse(replay.exists())
    }

    @Test
    fun scopeValuesArePersisted() {
        val options = SentryOptions().apply {
            // A fresh temp directory as cache, so the reads below find only this test's files.
            cacheDirPath = Files.createTempDirectory("sentry").toString()
            executorService = SentryExecutorService(this)
        }
        val observer = PersistingScopeObserver(options)
        val replayId = SentryId()
        val contexts = Contexts().apply { setApp(App().apply { appName = "bridge" }) }
        TaskRunnable(26, observer, replayId).run()
        TaskRunnable(27, observer, contexts).run()
        TaskRunnable(28, observer, "checkout").run()
        TaskRunnable(29, observer, User().apply { id = "user" }).run()
        // SentryExecutorService runs one task at a time, so once this empty task finishes the
        // writes queued before it are done.
        options.executorService.submit {}.get()

        assertEquals(replayId.toString(), observer.read(options, PersistingScopeObserver.REPLAY_FILENAME, String::class.java))
        assertEquals("bridge", observer.read(options, PersistingScopeObserver.CONTEXTS_FILENAME, Contexts::class.java)!!.app!!.appName)
        assertEquals("checkout", observer.read(options, PersistingScopeObserver.TRANSACTION_FILENAME, String::class.java))
        assertEquals("user", observer.read(options, PersistingScopeObserver.USER_FILENAME, User::class.java)!!.id)
    }
}
