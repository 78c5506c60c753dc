/*
 * Runs one of many deferred actions, picked by the kind code, with target and argument holding the
 * objects that action needs. The two secondary constructors fix kinds 1 and 6, and every other
 * kind comes from the primary constructor. The main branches finish tasks in a shared registry
 * under its lock, send credential requests over platform message channels, and re-encode an image
 * with rotation read from EXIF. Others pass results or errors to reply and API callbacks. Each
 * branch casts target and argument to the types it expects, and the rest hand their values to
 * Sentry scope observers, frame metrics and replay helpers.
 */
package app.task

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.f_2
import androidx.fragment.app.g_2
import api.ApiRegistry
import callback.ReplyCallback
import channel.MessageChannel
import common.ResultHolder
import config.DebugFlags
import codec.message.CallbackAdapter
import codec.message.CredentialsHandler
import codec.message.CredentialsRequest
import codec.message.MessageCodec
import codec.message.SessionRequest
import errors.ErrorDetails
import errors.ErrorInfo
import errors.FlutterError
import exif.ExifReader
import image.ImageTask
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.SpanContext
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.Contexts
import io.sentry.protocol.SentryId
import io.sentry.protocol.User
import lists.ListHandler
import logging.Logger
import maps.MapHandler
import messenger.BinaryMessenger
import navigation.BackDispatcher
import navigation.BackHandlerSupport
import owner.ApiOwner
import registry.EncoderRegistry
import reply.MessageReply
import reply.ReplyResult
import result.SuccessCallback
import tasks.CloseableTask
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable

/**
 * run matches kind against 0 through 28. Any other value falls into the last branch, which calls
 * setUser on a PersistingScopeObserver.
 */
class TaskRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * The order is swapped for kind 1: the entry becomes target and the registry becomes argument,
     * which matches the casts in run.
     */
    constructor(registry: TaskRegistry, entry: TaskEntry) : this(1, entry, registry)

    /**
     * The name parameter is not stored; only the handler and the map reach kind 6.
     */
    constructor(handler: MapHandler, name: String, values: Map<*, *>) : this(6, handler, values)

    override fun run() {
        when (this.kind) {
            // The action runs first, then the state is stored on the entry, then the entry's
            // callback runs. The callback therefore always sees the new state after the action has
            // finished.
            0 -> {
                val taskEntry = this.target as TaskEntry
                val taskState = this.argument as TaskState

                taskState.action.run()
                taskEntry.state = taskState
                taskEntry.callback.run()
            }

            // Kind 1 moves an entry from pending to completed while holding the registry's lock.
            // Other threads that lock the same registry cannot see it halfway through the move.
            1 -> {
                val taskRegistry = this.argument as TaskRegistry
                val entry = this.target as TaskEntry

                synchronized(taskRegistry) {
                    // The snapshot is taken before the entry is added, so the entry is dispatched
                    // only once. After that, each earlier completed entry is dispatched again. For
                    // example, with A and B completed, finishing C dispatches C first, then A and
                    // B in HashSet order.
                    val earlierCompleted = HashSet(taskRegistry.completed)
                    taskRegistry.pending.remove(entry)
                    taskRegistry.completed.add(entry)

                    val holder = entry.state?.holder
                    // 非持久任务从 ID 映射中移除
                    if (holder == null || !(holder.value as TaskOptions).isPersistent()) {
                        val state = entry.state

                        // The id is removed only when the state exists and has a non-null id.
                        // Persistent tasks keep their id mapping.
                        if (state?.id() != null) {
                            taskRegistry.byId.remove(state.id())
                        }
                    }

                    // Dispatch runs inside the synchronized block, so every dispatch call holds
                    // the registry lock.
                    taskRegistry.dispatch(entry)

                    // 遍历集合进行处理
                    for (earlierEntry in earlierCompleted) {
                        taskRegistry.dispatch(earlierEntry)
                    }
                }
            }

            // Kind 2 sends a null payload on the session-credentials channel. The reply reaches a
            // CredentialsHandler that wraps the argument callback, through a CallbackAdapter
            // created with 0.
            2 -> {
                val request = this.target as CredentialsRequest
                val handler = CredentialsHandler(this.argument as ReplyCallback, 0)
                val api = request.api
                MessageChannel(
                    api.value as BinaryMessenger,
                    "dev.flutter.pigeon.FlutterCosApi.fetchClsSessionCredentials",
                    MessageCodec.OWNER_CODEC,
                    null
                ).send(null, CallbackAdapter(handler, 0))
            }

            // Kind 3 is the same as kind 2 except for the channel name and the adapter, which is
            // created with 1.
            3 -> {
                val request = this.target as SessionRequest
                val handler = CredentialsHandler(this.argument as ReplyCallback, 0)
                val api = request.api
                MessageChannel(
                    api.value as BinaryMessenger,
                    "dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials",
                    MessageCodec.OWNER_CODEC,
                    null
                ).send(null, CallbackAdapter(handler, 1))
            }

            // The argument list is in this order: image bytes, width, height, cropX, cropY, the
            // crop-and-rotate flag, format, ignoreExifAngle and quality. The task always
            // completes: with the encoded bytes on success, or with null when the format has no
            // encoder or encoding throws.
            4 -> {
                val imageTask = this.target as ImageTask
                val context = this.argument as Context
                val params = imageTask.call.arguments as List<*>
                val originalImageBuffer = params[0] as ByteArray
                val width = params[1] as Int
                val height = params[2] as Int
                val cropX = params[3] as Int
                val cropY = params[4] as Int
                val needCropAndRotate = params[5] as Boolean
                val format = params[6] as Int
                val ignoreExifAngle = params[7] as Boolean
                val quality = params[8] as Int
                var srcWidth: Int
                var srcHeight: Int
                // The angle is read from EXIF only when the crop-and-rotate flag is set. A read
                // failure leaves the angle at 0.
                var angle = 0

                if (needCropAndRotate) {
                    try {
                        ByteArrayInputStream(originalImageBuffer).use { stream ->
                            val exifReader = ExifReader(stream)
                            angle = exifReader.readRotation()
                        }

                    } catch (e: Exception) {
                        // 读取失败时角度保持为 0
                    }
                }
                // 旋转 90 或 270 度时交换宽高
                if (angle == 90 || angle == 270) {
                    // For example, width 1920 and height 1080 at angle 90 give srcWidth 1080 and
                    // srcHeight 1920.
                    srcWidth = height
                    srcHeight = width
                } else {
                    srcWidth = width
                    srcHeight = height
                }

                // Without an encoder for the format, the task completes with null before any
                // output stream is created.
                val encoder = EncoderRegistry.encoders.get(format)
                if (encoder == null) {
                    Logger.log("No support format.")
                    imageTask.complete(null)
                    return
                }
                var outputBuffer = ByteArrayOutputStream()

                try {
                    // The EXIF angle is added to cropY. For example, cropY 0 with angle 270 gives
                    // 270, which is passed in the encoder's angle position.
                    val imageAngle = cropY + angle

                    encoder.encode(
                        context, originalImageBuffer, outputBuffer,
                        srcWidth, srcHeight, cropX, imageAngle,
                        ignoreExifAngle, quality
                    )

                    imageTask.complete(outputBuffer.toByteArray())

                } catch (ex: java.lang.Exception) {
                    if (DebugFlags.verbose) {
                        ex.printStackTrace()
                    }
                    // Any exception from the encoder is caught here, and the stack trace is
                    // printed only when verbose debugging is on.
                    imageTask.complete(null)
                } finally {
                    // The finally block closes the output stream on success and on failure.
                    outputBuffer.close()
                }
            }

            // When target is null, the safe call skips the success callback.
            5 -> {
                (this.target as SuccessCallback?)?.success(this.argument as Serializable?)
            }

            6 -> {
                (this.target as MapHandler).handle(this.argument as Map<*, *>)
            }

            7 -> {
                (this.target as ListHandler).listener.onItems(
                    this.argument as ArrayList<*>
                )
            }

            // Kind 8 delivers the value inside the result holder rather than the holder itself.
            8 -> {
                (this.target as MessageReply).deliver((this.argument as ResultHolder).value)
            }

            9 -> {
                // The exception message may be null, and ErrorDetails receives it as it is.
                val exceptionMessage = (this.argument as Exception).message
                val replyCall = this.target as MessageReply
                replyCall.deliver(ErrorDetails(exceptionMessage))
            }

            // Kind 10 delivers the argument unchanged, which may be null.
            10 -> {
                (this.target as MessageReply).deliver(this.argument)
            }

            // Kinds 11 to 13 report to the ApiRegistry callback and kinds 14 to 17 to the ApiOwner
            // callback. Results arrive as a ReplyResult. Errors arrive as a ResultHolder value, a
            // FlutterError, or, for kind 17 only, an ErrorInfo.
            11 -> {
                (this.target as ApiRegistry).callback()
                    .onResult(this.argument as ReplyResult)
            }

            12 -> {
                (this.target as ApiRegistry).callback()
                    .onError((this.argument as ResultHolder).value)
            }

            13 -> {
                (this.target as ApiRegistry).callback()
                    .onError(this.argument as FlutterError)
            }

            14 -> {
                (this.target as ApiOwner).callback()
                    .onResult(this.argument as ReplyResult)
            }

            15 -> {
                (this.target as ApiOwner).callback()
                    .onError((this.argument as ResultHolder).value)
            }

            16 -> {
                (this.target as ApiOwner).callback()
                    .onError(this.argument as FlutterError)
            }

            17 -> {
                (this.target as ApiOwner).callback().onError(this.argument as ErrorInfo)
            }

            18 -> {
                val viewGroupContainer = this.target as ViewGroup
                val flutterFragmentInstance = this.argument as f_2
                // Kind 18 ends the container's pending view transition, passing null as the view.
                viewGroupContainer.endViewTransition(null)
                val info: g_2 = flutterFragmentInstance.b
            }

            19 -> {
                // Kind 19 registers the back dispatcher with the activity through
                // BackHandlerSupport.
                BackHandlerSupport.addObserverForBackInvoker(
                    this.target as Activity,
                    this.argument as BackDispatcher
                )
            }

            20 -> {
                val delegate = this.argument as Runnable
                val closeableTask = this.target as CloseableTask
                try {
                    delegate.run()
                } finally {
                    // finish runs even when the delegate throws, and the exception still
                    // propagates afterwards.
                    closeableTask.finish()
                }
            }

            21 -> {
                // Kinds 21 to 25 pass target and argument to static helpers on the Sentry frame
                // metrics collector, the NDK scope observer and the buffer capture strategy.
                SentryFrameMetricsCollector.a(
                    this.target as SentryFrameMetricsCollector,
                    this.argument as ILogger
                )
            }

            22 -> {
                NdkScopeObserver.e(
                    this.target as NdkScopeObserver,
                    this.argument as SpanContext
                )
            }

            23 -> {
                NdkScopeObserver.d(
                    this.target as NdkScopeObserver,
                    this.argument as Breadcrumb
                )
            }

            24 -> {
                NdkScopeObserver.a(
                    this.target as NdkScopeObserver,
                    this.argument as User
                )
            }

            25 -> {
                BufferCaptureStrategy.c(
                    this.target as File,
                    this.argument as BufferCaptureStrategy
                )
            }

            // Kinds 26 to 28 and the last branch write the replay id, contexts, transaction name
            // or user to the persisting scope observer.
            26 -> {
                (this.target as PersistingScopeObserver).setReplayId(
                    this.argument as SentryId
                )
            }

            27 -> {
                (this.target as PersistingScopeObserver).setContexts(
                    this.argument as Contexts
                )
            }

            28 -> {
                (this.target as PersistingScopeObserver).setTransaction(
                    this.argument as String
                )
            }

            else -> {
                (this.target as PersistingScopeObserver).setUser(
                    this.argument as User
                )
            }

        }
    }
}
