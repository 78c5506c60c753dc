package registry

import android.graphics.Bitmap
import encoder.ImageEncoder

/**
 * A format number other than 0, 1 or 2 finds no encoder.
 */
object EncoderRegistry {
    /** Encoders by the format number of a compress call. */
    val encoders = mapOf(
        0 to ImageEncoder(Bitmap.CompressFormat.JPEG),
        1 to ImageEncoder(Bitmap.CompressFormat.PNG),
        2 to ImageEncoder(Bitmap.CompressFormat.WEBP)
    )
}
