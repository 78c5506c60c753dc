/*
 * Checks that committing keyboard content through BridgeCallback offers the view a ContentInfo
 * built from the platform InputContentInfo, and that the result tells whether the view consumed
 * it.
 */
package app.bridge

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import input.InputConnectionHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import widget.WebViewHolder

@RunWith(RobolectricTestRunner::class)
class CommitContentTest {
    private val view = View(RuntimeEnvironment.getApplication())
    private val platformInfo = android.view.inputmethod.InputContentInfo(
        Uri.parse("content://images/1"), ClipDescription("picture", arrayOf("image/png")), Uri.parse("https://example.org/1")
    )
    private val opts = Bundle().apply { putString("caller", "kept") }

    private fun commit(flags: Int) =
        BridgeCallback(0, WebViewHolder(view)).onCommitContent(InputConnectionHolder(InputContentInfo(platformInfo)), flags, opts)

    @Test
    fun contentConsumedByTheViewGivesTrue() {
        var received: ContentInfo? = null
        // Returning null from the listener means the view consumed everything, which commit
        // reports as true.
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> received = payload; null }

        assertTrue(commit(1))
        val payload = received!!
        assertEquals(platformInfo.contentUri, payload.clip.getItemAt(0).uri)
        assertEquals("picture", payload.clip.description.label)
        assertEquals(platformInfo.linkUri, payload.linkUri)
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, payload.source)
        assertEquals("kept", payload.extras!!.getString("caller"))
        // The platform info rides in the extras under the androidx key while opts keeps only
        // caller, so the extras are a separate bundle.
        assertSame(platformInfo, payload.extras!!.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", platformInfo.javaClass))
        assertEquals(setOf("caller"), opts.keySet())
    }

    @Test
    fun contentLeftByTheViewGivesFalse() {
        // With no receive-content listener a plain View consumes nothing, so commit gives false.
        assertFalse(commit(0))
    }
}
