package image

import android.os.Handler
import android.os.Looper
import app.task.TaskRunnable
import io.flutter.plugin.common.MethodCall
import result.SuccessCallback

/** A compress call; its result goes to callback on the main looper. */
class ImageTask(val call: MethodCall, private val callback: SuccessCallback?) {
    fun complete(result: ByteArray?) {
        // The callback always runs later on the main looper, even when complete is called from it.
        Handler(Looper.getMainLooper()).post(TaskRunnable(5, callback, result))
    }
}
