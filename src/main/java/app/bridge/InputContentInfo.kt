/*
 * Forwards each call to the wrapped platform InputContentInfo, exposing its permission request,
 * description and URIs; unwrap returns the platform object itself.
 */
package app.bridge

import android.content.ClipDescription
import android.net.Uri

/** Wraps the platform's InputContentInfo that the keyboard commits. */
class InputContentInfo(private val info: android.view.inputmethod.InputContentInfo) {
    fun requestPermission() = info.requestPermission()

    fun unwrap(): Any = info

    fun getDescription(): ClipDescription = info.description

    fun contentUri(): Uri = info.contentUri

    fun linkUri(): Uri? = info.linkUri
}
