/*
 * Checks TaskRunnable's dispatch by kind: each test builds a runnable from a target and an
 * argument, mostly with a kind number, runs it on the test thread and checks what reached the
 * target. Covered are the completion bookkeeping of TaskRegistry (kind 0), delivery to callbacks
 * and replies (kinds 5 to 17 and the map handler), closing after a throwing delegate (20), ending
 * a view transition (18) and handing over an activity's back dispatcher (19).
 */
package app.task

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.f_2
import androidx.fragment.app.g_2
import api.ApiRegistry
import callback.ReplyCallback
import common.ResultHolder
import errors.ErrorDetails
import errors.ErrorInfo
import errors.FlutterError
import lists.ListHandler
import maps.MapHandler
import navigation.BackDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import owner.ApiOwner
import reply.MessageReply
import reply.ReplyResult
import result.SuccessCallback
import tasks.CloseableTask

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    @Test
    fun completedEntriesAreDispatchedAndOnlyPersistentOnesKeepTheirId() {
        val dispatched = ArrayList<TaskEntry>()
        // The registry's callback records every entry it dispatches, in order.
        val registry = TaskRegistry { dispatched += it }
        val persistent = TaskEntry(registry)
        val once = TaskEntry(registry)
        registry.pending += listOf(persistent, once)
        registry.byId += mapOf("persistent" to persistent, "once" to once)
        val ran = ArrayList<Any?>()

        // TaskOptions(true) makes this entry the persistent one; both entries start pending and
        // indexed by id.
        TaskRunnable(0, persistent, TaskState({ ran += persistent.state }, ResultHolder(TaskOptions(true)), "persistent")).run()
        TaskRunnable(0, once, TaskState({ ran += once.state }, ResultHolder(TaskOptions(false)), "once")).run()

        assertEquals(listOf(null, null), ran)
        // Two runs give three dispatches: the persistent entry shows up a second time after once.
        assertEquals(listOf(persistent, once, persistent), dispatched)
        assertTrue(registry.pending.isEmpty())
        assertEquals(setOf(persistent, once), registry.completed)
        // Both entries leave pending for completed, but byId keeps only the persistent one.
        assertEquals(mapOf("persistent" to persistent), registry.byId)
    }

    @Test
    fun deliveryKindsHandTheirArgumentToTheTarget() {
        val got = ArrayList<Any?>()
        val reply = MessageReply { got += if (it is ErrorDetails) "details: ${it.message}" else it }
        val callback = object : ReplyCallback {
            override fun onResult(result: ReplyResult) {
                got += result.value
            }

            override fun onError(error: Any?) {
                got += error
            }
        }
        val error = FlutterError("code", "message", null)
        val info = ErrorInfo("info")

        TaskRunnable(5, SuccessCallback { got += it }, "success").run()
        TaskRunnable(MapHandler { got += it }, "name", mapOf("k" to "v")).run()
        TaskRunnable(7, ListHandler { got.add(it) }, arrayListOf("item")).run()
        // Kind 8 unwraps the ResultHolder, so the reply gets "held"; kind 9 hands the Exception on
        // as ErrorDetails carrying its message, which the reply turns into "details: failed".
        TaskRunnable(8, reply, ResultHolder("held")).run()
        TaskRunnable(9, reply, Exception("failed")).run()
        TaskRunnable(10, reply, "plain").run()
        // Kinds 11 to 13 on ApiRegistry and 14 to 16 on ApiOwner: each of the three reaches the
        // callback's list as the value alone, that is the result's value, the holder's value and
        // the error itself.
        for ((kind, api) in listOf(11 to ApiRegistry(callback), 14 to ApiOwner(callback))) {
            TaskRunnable(kind, api, ReplyResult("result")).run()
            TaskRunnable(kind + 1, api, ResultHolder("held error")).run()
            TaskRunnable(kind + 2, api, error).run()
        }
        TaskRunnable(17, ApiOwner(callback), info).run()

        val delivered = listOf("result", "held error", error)
        assertEquals(
            listOf("success", mapOf("k" to "v"), listOf("item"), "held", "details: failed", "plain") + delivered + delivered + info,
            got
        )
    }

    @Test
    fun closeableTaskFinishesWhenTheDelegateThrows() {
        var finished = false
        val task = TaskRunnable(20, CloseableTask { finished = true }, Runnable { throw IllegalStateException("delegate") })
        // The delegate's exception leaves run() unchanged, and the close lambda has still run.
        assertEquals("delegate", assertThrows(IllegalStateException::class.java) { task.run() }.message)
        assertTrue(finished)
    }

    @Test
    fun viewTransitionKindEndsTheTransitionAndReturns() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        // No assertion: the test passes if run() returns without throwing.
        TaskRunnable(18, container, f_2().apply { b = g_2() }).run()
    }

    @Test
    fun backDispatcherGetsTheActivitysDispatcher() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dispatcher = BackDispatcher()
        TaskRunnable(19, activity, dispatcher).run()
        assertNotNull(dispatcher.dispatcher)
        assertSame(activity.onBackInvokedDispatcher, dispatcher.dispatcher)
    }
}
