package holder

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import content.ContentBuilder
import content.ContentInfo

/** Content builder for API 31 and above, backed by the platform builder. */
class ValueHolder(clip: ClipData, source: Int) : ContentBuilder {
    /**
     * The platform builder needs API 31; build wraps its result in the shared ContentInfo type.
     */
    private val builder = android.view.ContentInfo.Builder(clip, source)

    override fun setLinkUri(linkUri: Uri?) {
        builder.setLinkUri(linkUri)
    }

    override fun setExtras(extras: Bundle?) {
        builder.setExtras(extras)
    }

    override fun build() = ContentInfo(builder.build())
}
