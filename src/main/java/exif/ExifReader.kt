package exif

import android.media.ExifInterface
import java.io.InputStream

class ExifReader(stream: InputStream) {
    /**
     * Reads the stream on construction. A missing or unlisted orientation tag gives 0.
     */
    private val exif = ExifInterface(stream)

    /** The rotation in degrees that the EXIF orientation asks for: 0, 90, 180 or 270. */
    fun readRotation() = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}
