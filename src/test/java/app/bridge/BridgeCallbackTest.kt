/*
 * Exercises BridgeCallback, each built from a number and a target, over key events, channel
 * answers, instance registration, view filters, authorization and credentials. JUnit makes a new
 * instance per test, so replies starts empty in each; tests checking several batches clear it
 * between them.
 */
package app.bridge

import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.WebStorage
import android.widget.Button
import android.widget.TextView
import auth.AuthRequestHandler
import channelreply.ChannelReply
import credentials.CredentialCallback
import credentials.ResultInvoker
import keyevent.KeyEventReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import webview.DefaultInstance
import webview.InstanceManager
import webview.InstanceRegistrar
import webview.NamedInstance
import webview.PigeonException
import webview.ProxyApiRegistrar
import webview.SslErrorType
import webview.WebStorageApi
import webview.WebStorageHandler

@RunWith(RobolectricTestRunner::class)
class BridgeCallbackTest {
    private val replies = ArrayList<Any?>()
    private val reply = ChannelReply { replies += it }

    @Test
    fun keyEventRepliesTellWhetherTheEventWasHandled() {
        val handled = ArrayList<Boolean>()
        val receiver = BridgeCallback(0, KeyEventReceiver { handled += it })
        // An explicit handled true counts as handled; an empty object and a null message both
        // count as not handled, and one of the three leaves a KeyEventChannel log.
        for (message in listOf(JSONObject().put("handled", true), null, JSONObject())) {
            BridgeCallback(8, receiver).onMessage(message)
        }
        assertEquals(listOf(true, false, false), handled)
        assertEquals(1, ShadowLog.getLogsForTag("KeyEventChannel").size)
    }

    @Test
    fun failedStrongReferenceRemovalsAreReported() {
        val registrar = BridgeCallback(0, InstanceRegistrar(7L))
        // Only listOf(null) is a success: the two-element list is still an error whose details
        // default to null, and a null answer becomes channel-error with empty details, so three of
        // the four are reported.
        for (message in listOf(listOf("code", "message", "details"), listOf("short", "two elements"), listOf(null), null)) {
            registrar.onMessage(message)
        }
        val reported = ShadowLog.getLogsForTag("ErrorReporter").map { it.throwable as PigeonException }
        assertEquals(listOf("code" to "details", "short" to null, "channel-error" to ""), reported.map { it.code to it.details })
        assertEquals(listOf("message", "two elements"), reported.take(2).map { it.message })
        val failures = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").map { it.msg }
        // Each reported error also logs one removal failure naming identifier 7, hence three
        // entries.
        assertEquals(List(3) { "Failed to remove Dart strong reference with identifier: 7" }, failures)
    }

    @Test
    fun hostCallsRegisterInstancesAndAnswer() {
        val instanceManager = InstanceManager()
        val registrar = ProxyApiRegistrar(instanceManager)
        val api = WebStorageApi(registrar)
        // The first element is the identifier the instance is stored under; a successful call
        // answers like PigeonResponse.wrap(null), so each reply below is listOf(null).
        BridgeCallback(22, api).handleMethodCall(listOf(1L), reply)
        BridgeCallback(23, api).handleMethodCall(listOf(2L, "named"), reply)
        BridgeCallback(0, WebStorageHandler(registrar)).handleMethodCall(listOf(3L), reply)
        assertEquals(List(3) { listOf(null) }, replies)
        assertSame(api, (instanceManager.getInstance(1L) as DefaultInstance).api)
        assertEquals("named", (instanceManager.getInstance(2L) as NamedInstance).name)
        assertTrue(instanceManager.getInstance(3L) is WebStorage)

        replies.clear()
        val sslError = SslError(SslError.SSL_EXPIRED, null as SslCertificate?, "https://example.org")
        // The expired error matches EXPIRED and the answer is [true]; against UNTRUSTED it is
        // [false].
        BridgeCallback(24, api).handleMethodCall(listOf(sslError, SslErrorType.EXPIRED), reply)
        BridgeCallback(24, api).handleMethodCall(listOf(sslError, SslErrorType.UNTRUSTED), reply)
        assertEquals(listOf(listOf(true), listOf(false)), replies)

        replies.clear()
        // Identifier 1 is already taken, and InstanceManager.addInstance rejects a repeat with
        // IllegalArgumentException, whose simple name the reply carries as its code.
        BridgeCallback(22, api).handleMethodCall(listOf(1L), reply)
        BridgeCallback(24, api).handleMethodCall(listOf(sslError, SslErrorType.UNKNOWN), reply)
        assertEquals(listOf("IllegalArgumentException", "IllegalArgumentException"), replies.map { (it as List<*>)[0] })
        assertEquals("java.lang.IllegalArgumentException: UNKNOWN doesn't represent a native value.", (replies[1] as List<*>)[1])
    }

    @Test
    fun viewFilterMatchesListedClasses() {
        val view = TextView(RuntimeEnvironment.getApplication())
        assertTrue(BridgeCallback(0, arrayOf<Class<*>>(Button::class.java, TextView::class.java)).matchesClassFilter(view))
        // Button extends TextView, not the reverse, so a TextView does not match a Button filter.
        assertFalse(BridgeCallback(0, arrayOf<Class<*>>(Button::class.java)).matchesClassFilter(view))
        assertFalse(BridgeCallback(0, arrayOf<Class<*>>()).matchesClassFilter(view))
        // A null view matches nothing, not even View itself.
        assertFalse(BridgeCallback(0, arrayOf<Class<*>>(View::class.java)).matchesClassFilter(null))
    }

    @Test
    fun authorizeErrorsAreAnsweredAsFailures() {
        BridgeCallback(0, AuthRequestHandler(reply)).onAuthorizeError(Exception("denied"))
        // The error code is the AuthErrorType name and details stay null, as in ErrorUtils.fail.
        assertEquals(listOf(listOf("AUTHORIZE_FAILURE", "denied", null)), replies)
    }

    @Test
    fun credentialSuccessReachesItsCallback() {
        BridgeCallback(2, CredentialCallback { replies += "callback: $it" }).onSuccess("response")
        BridgeCallback(3, ResultInvoker { replies += "invoker: $it" }).onSuccess("result")
        assertEquals(listOf("callback: response", "invoker: result"), replies)
    }
}
