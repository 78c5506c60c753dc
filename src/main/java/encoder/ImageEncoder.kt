/*
 * Re-encodes image bytes in the format fixed at construction, building a new bitmap for crop,
 * scale and rotation in turn.
 */
package encoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.OutputStream

class ImageEncoder(private val format: Bitmap.CompressFormat) {
    /** Decodes source, drops cropX columns on the left, scales to width x height, rotates by angle and compresses. */
    @Suppress("UNUSED_PARAMETER")
    fun encode(
        context: Context, source: ByteArray, out: OutputStream, width: Int, height: Int,
        cropX: Int, angle: Int, ignoreExifAngle: Boolean, quality: Int
    ) {
        val decoded = BitmapFactory.decodeByteArray(source, 0, source.size)
        // cropX must be below the decoded width; a cropX of 40 on 640 columns leaves 600.
        val cropped = Bitmap.createBitmap(decoded, cropX, 0, decoded.width - cropX, decoded.height)
        val scaled = Bitmap.createScaledBitmap(cropped, width, height, true)
        val rotation = Matrix().apply { postRotate(angle.toFloat()) }
        // With a matrix, the new bitmap takes the rotated bounds, so 90 degrees turns 320 x 240
        // into 240 x 320.
        Bitmap.createBitmap(scaled, 0, 0, width, height, rotation, true).compress(format, quality, out)
    }
}
