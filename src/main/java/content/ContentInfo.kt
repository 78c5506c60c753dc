package content

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** Content offered to a view: the clip, where it came from (2 = input method), a link URI and extras. */
class ContentInfo(val clip: ClipData, val source: Int, val linkUri: Uri?, val extras: Bundle?) {
    /**
     * Copies the four fields of the platform object, which needs API 31.
     */
    constructor(info: android.view.ContentInfo) : this(info.clip, info.source, info.linkUri, info.extras)
}
