package content

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** Builder for platforms below API 31, whose caller sets clip and source directly. */
class ContentBuilderCompat : ContentBuilder {
    var clip: ClipData? = null
    /**
     * Defaults to 0 unless the caller sets it.
     */
    var source = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    /**
     * clip must be set before build; a null clip throws NullPointerException.
     */
    override fun build() = ContentInfo(clip!!, source, linkUri, extras)
}
