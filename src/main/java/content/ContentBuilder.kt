/*
 * Builder contract for content.ContentInfo, implemented by ContentBuilderCompat and ValueHolder.
 */
package content

import android.net.Uri
import android.os.Bundle

interface ContentBuilder {
    fun setLinkUri(linkUri: Uri?)
    fun setExtras(extras: Bundle?)
    fun build(): ContentInfo
}
