package content

import widget.WebViewHolder

object ClipboardHelper {
    /** Offers info to the holder's view; returns the part that the view did not consume, null when all was. */
    fun insert(holder: WebViewHolder, info: ContentInfo): ContentInfo? {
        val payload = android.view.ContentInfo.Builder(info.clip, info.source)
            .setLinkUri(info.linkUri)
            .setExtras(info.extras)
            .build()
        // performReceiveContent returns null when the view consumed everything, and that null is
        // returned as is.
        return holder.view.performReceiveContent(payload)?.let { ContentInfo(it) }
    }
}
