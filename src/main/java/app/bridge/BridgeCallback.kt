/*
 * Implements many callback interfaces in one class, and the constructor's kind code picks what
 * each callback does while target holds the object it acts on. Each override casts target to the
 * type its branch expects and forwards the call. An instance therefore only works for the
 * callbacks that match its kind and target type. Several branches serve platform channels: they
 * answer method calls with a wrapped value or a wrapped error list, or they unpack message replies
 * into a handled flag or an error report. The other branches pass scope, replay, hint, view-filter
 * and lazy-evaluation callbacks to the objects held in target.
 */
package app.bridge

import android.content.ClipData
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputConnection
import android.webkit.WebStorage
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import auth.AuthErrorType
import auth.AuthFailure
import auth.AuthRequestHandler
import channelreply.ChannelReply
import content.ClipboardHelper
import content.ContentBuilder
import content.ContentBuilderCompat
import content.ContentInfo
import codec.message.CredentialsHandler
import credentials.CredentialCallback
import credentials.ResultInvoker
import filter.ViewFilter
import holder.ValueHolder
import input.InputConnectionHolder
import io.sentry.Hint
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.SentryOptions
import io.sentry.SentryReplayEvent
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.flutter.SentryFlutter
import io.sentry.protocol.SentryId
import io.sentry.util.HintUtils
import io.sentry.util.LazyEvaluator
import io.sentry.util.LogUtils
import keyevent.KeyEventReceiver
import listeners.FailureListener
import listeners.SuccessListener
import messenger.CallHandler
import messenger.ReplyListener
import org.json.JSONException
import org.json.JSONObject
import pigeon.PigeonResponse
import reporting.ErrorReporter
import util.ErrorUtils
import webview.DefaultInstance
import webview.InstanceRegistrar
import webview.NamedInstance
import webview.PigeonException
import webview.SslErrorType
import webview.WebStorageApi
import webview.WebStorageHandler
import widget.WebViewHolder

/**
 * Only accept(obj, cls), run, onMessage, handleMethodCall and onSuccess branch on kind. The
 * remaining overrides and onCommitContent ignore kind and depend only on the type of target.
 */
class BridgeCallback(val kind: Int, val target: Any?) : ReplyListener, SuccessListener, FailureListener, ScopeCallback,
    SentryOptions.BeforeSendReplayCallback, LazyEvaluator.Evaluator<Any>, HintUtils.SentryHintFallback,
    Scope.IWithPropagationContext, CallHandler, ViewFilter {
    /**
     * Kind 16 uses LogUtils to log that obj is not an instance of cls, with target as the ILogger.
     * Every other kind passes obj to target as a nullable consumer and does not use cls.
     */
    override fun accept(obj: Any?, cls: Class<*>) {
        when (kind) {
            16 -> LogUtils.logNotInstanceOf(cls, obj, target as ILogger)
            else -> (target as HintUtils.SentryNullableConsumer<Any?>).accept(obj)
        }
    }

    /**
     * Kinds 11, 12 and 13 pass target and the scope to static helpers on the gesture listener and
     * the two replay capture strategies. Any other kind sets target, which must be a
     * PropagationContext, as the scope's propagation context.
     */
    override fun run(scope: IScope) {
        when (kind) {
            11 -> SentryGestureListener.c(target as SentryGestureListener, scope)
            12 -> BufferCaptureStrategy.d(target as BufferCaptureStrategy, scope)
            13 -> SessionCaptureStrategy.d(target as SessionCaptureStrategy, scope)
            else -> scope.propagationContext = target as PropagationContext
        }
    }

    /**
     * The target scope gets a newly constructed PropagationContext, and the argument is never
     * read.
     */
    override fun accept(propagationContext: PropagationContext) {
        (target as IScope).propagationContext = PropagationContext()
    }

    /**
     * Returns true when view is an instance of at least one class in the target array. An empty
     * array gives false, and so does a null view, because Class.isInstance(null) is false.
     */
    override fun matchesClassFilter(view: View?): Boolean {
        return (target as Array<Class<*>>).any { it.isInstance(view) }
    }

    /**
     * The exception message may be null. It becomes an AUTHORIZE_FAILURE with no details, and the
     * target request handler is failed through ErrorUtils.
     */
    override fun onAuthorizeError(e: Exception) {
        val failure = AuthFailure(AuthErrorType.AUTHORIZE_FAILURE, e.message, null)
        ErrorUtils.fail(target as AuthRequestHandler, failure)
    }

    /**
     * Handles content committed by an input method. On API 25 and up, when the read-permission
     * flag is set, it first requests permission and stores the wrapped content info in a bundle.
     * It then builds a ContentInfo with the input-method source and inserts it into the target
     * WebViewHolder.
     */
    fun onCommitContent(
        connection: InputConnectionHolder,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        var bundle: Bundle? = opts
        val sdkInt = Build.VERSION.SDK_INT

        // check flag and permission
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (connection.content as InputContentInfo).requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                // When the permission request throws, nothing is built or inserted and the commit
                // reports failure.
                return false
            }

            // 将 InputContentInfo 的 unwrap() 结果作为 Parcelable
            // 存入 bundle 的 "androidx.core.view.extra.INPUT_CONTENT_INFO" 键中。
            val parcelable = (connection.content as InputContentInfo).unwrap() as Parcelable
            // The extras go into a copy, so the caller's opts is never changed by the
            // putParcelable below. A null opts gets a new empty bundle instead.
            bundle = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }
            bundle.putParcelable(
                "androidx.core.view.extra.INPUT_CONTENT_INFO",
                parcelable
            )
        }

        // The content is read again here because the clip is needed whether or not the permission
        // branch ran.
        val content = connection.content as InputContentInfo
        val data = ClipData(
            content.getDescription(),
            ClipData.Item(content.contentUri())
        )
        // 来源 2 表示输入法
        val builder: ContentBuilder
        // On API 31 and up, the clip and source go to the ValueHolder constructor. Older releases
        // set them as fields on ContentBuilderCompat. Both builders then receive the same link URI
        // and extras.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = ValueHolder(data, android.view.ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val compat = ContentBuilderCompat()
            builder = compat
            compat.clip = data
            compat.source = android.view.ContentInfo.SOURCE_INPUT_METHOD
        }
        builder.setLinkUri(content.linkUri())
        // When the permission branch did not run, bundle is still the caller's opts and may be
        // null.
        builder.setExtras(bundle)
        val contentInfo: ContentInfo = builder.build()

        // The commit counts as successful only when ClipboardHelper.insert returns null.
        return ClipboardHelper.insert(this.target as WebViewHolder, contentInfo) == null
    }

    /**
     * Kind 1 passes the list reply to a credentials handler. Kind 8 turns a key-event reply into a
     * handled flag. Every other kind treats the reply as the answer to a removeStrongReference
     * call.
     */
    override fun onMessage(message: Any?) {
        when (kind) {
            1 -> (target as CredentialsHandler).handle(message as List<*>)
            8 -> {
                // handled stays false for a null message or when getBoolean throws a JSONException
                // because "handled" is missing or not a boolean. The receiver is then told the
                // event was not handled.
                var handled = false

                    try {
                        if (message != null) {
                            val jsonMessage = message as JSONObject
                            handled = jsonMessage.getBoolean("handled")
                        }
                    } catch (e: JSONException) {
                        Log.e(
                            "KeyEventChannel",
                            "Unable to unpack JSON message: $e"
                        )
                    }
                // 回传是否已处理
                ((target as BridgeCallback).target as KeyEventReceiver).onHandled(handled)
            }
            else ->  {
                // A list reply is an error only when it holds more than one element: a code, a
                // message and optional details. An empty or single-element list leads to no
                // action. Any reply that is not a list means the channel itself could not be
                // reached.
                val registrar = target as InstanceRegistrar
                val isListReply = message is List<*>
                val identifier = registrar.identifier
                if (isListReply) {
                    val errorList = message as List<*>
                    if (errorList.size > 1) {
                        val code = errorList[0] as String
                        val errorMessage = errorList[1] as String
                        // With getOrNull, a two-element error list gives null details instead of
                        // throwing.
                        val errorDetails = errorList.getOrNull(2) as String?
                        ErrorReporter.report(PigeonException(code, errorMessage, errorDetails))
                        Log.e(
                            "PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: $identifier"
                        )
                    }
                } else {
                    // A non-list reply is reported with the fixed code "channel-error" and empty
                    // details.
                    ErrorReporter.report(
                        PigeonException(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            ""
                        )
                    )
                    Log.e(
                        "PigeonProxyApiRegistrar",
                        "Failed to remove Dart strong reference with identifier: $identifier"
                    )
                }
                return
            }
        }
    }

    /**
     * Each branch reads its arguments from the message list and runs the operation inside a try.
     * It replies with PigeonResponse.wrap(value) on success or ErrorUtils.wrapError(throwable) on
     * failure. The argument casts in kinds 22, 23 and the last branch happen before the try, so a
     * malformed message throws out of this method without a reply. Kind 24 reads its arguments
     * before the try as well.
     */
    override fun handleMethodCall(message: Any?, result: ChannelReply) {
        when (kind) {
            // Kind 22 registers a DefaultInstance for the WebStorageApi under the identifier sent
            // from Dart and replies with a wrapped null.
            22 -> {
                val api = target as WebStorageApi

                val identifier = (message as List<*>)[0] as Long
                var wrappedResult: List<Any?>

                try {
                    api.registrar.instanceManager.addInstance(identifier, DefaultInstance(api))
                    wrappedResult = PigeonResponse.wrap(null)
                } catch (exception: Throwable) {
                    wrappedResult = ErrorUtils.wrapError(exception)
                }

                result.reply(wrappedResult)
            }
            // Kind 23 works like kind 22, except that it registers a NamedInstance with the name
            // taken from the second list element.
            23 -> {
                val api = target as WebStorageApi

                val list = message as List<*>
                val identifier = list[0] as Long
                val name = list[1] as String
                var wrappedResult: List<Any?>

                try {
                    api.registrar.instanceManager.addInstance(identifier, NamedInstance(name, api))
                    wrappedResult = PigeonResponse.wrap(null)
                } catch (exception: Throwable) {
                    wrappedResult = ErrorUtils.wrapError(exception)
                }

                result.reply(wrappedResult)
            }
            // Kind 24 maps the enum ordinal to an SslError constant and replies with whether the
            // error contains it. For example, ordinal 1 maps to SSL_EXPIRED, so the reply is
            // wrap(error.hasError(SSL_EXPIRED)). Ordinal 6 throws an exception that the catch
            // turns into an error reply, and ordinals above 6 ask about -1.
            24 -> {
                val api = target as WebStorageApi

                val list = message as List<*>
                val error = list[0] as SslError
                val type = list[1] as SslErrorType
                var wrappedResult: List<Any?>
                val primaryError: Int

                try {
                    when(type.ordinal) {
                        0 -> primaryError = SslError.SSL_DATE_INVALID
                        1 -> primaryError = SslError.SSL_EXPIRED
                        2 -> primaryError = SslError.SSL_IDMISMATCH
                        3 -> primaryError = SslError.SSL_INVALID
                        4 -> primaryError = SslError.SSL_NOTYETVALID
                        5 -> primaryError = SslError.SSL_UNTRUSTED
                        6 -> {
                            throw IllegalArgumentException("$type doesn't represent a native value.")
                        }
                        else -> primaryError = -1
                    }


                    wrappedResult = PigeonResponse.wrap(error.hasError(primaryError))
                } catch (exception: Throwable) {
                    wrappedResult = ErrorUtils.wrapError(exception)
                }

                result.reply(wrappedResult)
            }
            else -> {
                // Registers the single WebStorage.getInstance() object under the given identifier,
                // using the WebStorageHandler's registrar rather than a WebStorageApi.
                val handler = target as WebStorageHandler

                val identifier = (message as List<*>)[0] as Long
                var wrappedResult: List<Any?>

                try {
                    handler.registrar.instanceManager.addInstance(identifier, WebStorage.getInstance())
                    wrappedResult = PigeonResponse.wrap(null)
                } catch (exception: Throwable) {
                    wrappedResult = ErrorUtils.wrapError(exception)
                }

                result.reply(wrappedResult)
            }
        }
    }

    /**
     * Kind 2 passes target and the result to a static helper of
     * CredentialProviderPlayServicesImpl. Every other kind hands the result to target as a
     * ResultInvoker.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            2 -> CredentialProviderPlayServicesImpl.`$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8`(target as CredentialCallback, result)
            else -> {
                (target as ResultInvoker).invoke(result)
            }
        }
    }

    /**
     * Builds a new SentryId from the target string on every evaluation, so the string's format is
     * checked by SentryId.
     */
    override fun evaluate(): Any {
        return SentryId(target as String)
    }

    /**
     * Passes the target map, the replay event and the hint to SentryFlutter.a. Its result, which
     * may be null, is returned as the event to keep.
     */
    override fun execute(
        event: SentryReplayEvent,
        hint: Hint
    ): SentryReplayEvent? {
        return SentryFlutter.a(target as MutableMap<Any, Any>, event, hint)
    }
}
