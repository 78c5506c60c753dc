/*
 * Drives ImageTask through TaskRunnable kind 4 on generated JPEGs under Robolectric's native
 * graphics and checks the returned bytes: size and format, turning by an explicit angle or by the
 * EXIF orientation, and null for bad input. The result comes through the lambda given to
 * ImageTask, and compress reads it only after idling the main looper.
 */
package app.task

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.ExifInterface
import android.os.Looper
import image.ImageTask
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageTaskTest {
    /** A 40 x 30 JPEG, red on its left half and blue on its right. */
    private fun jpeg(): ByteArray {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        // The clip keeps drawColor to x 0 to 19, so only the left half turns red.
        Canvas(bitmap).apply { clipRect(0, 0, 20, 30); drawColor(Color.RED) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
    }

    private fun compress(bytes: ByteArray, cropY: Int, needCropAndRotate: Boolean, format: Int): ByteArray? {
        // A non-null marker: if the lambda never runs, the cast below throws instead of passing
        // for a null result.
        var result: Any? = "not called"
        val arguments = listOf(bytes, 20, 10, 0, cropY, needCropAndRotate, format, false, 90)
        TaskRunnable(4, ImageTask(MethodCall("compressWithList", arguments)) { result = it }, RuntimeEnvironment.getApplication()).run()
        shadowOf(Looper.getMainLooper()).idle()
        return result as ByteArray?
    }

    /**
     * Throws on a null result, so the null cases call compress directly.
     */
    private fun decode(bytes: ByteArray?) = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size)

    @Test
    fun compressesToTheRequestedSizeAndFormat() {
        val png = compress(jpeg(), 0, false, 1)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(png, 0, png!!.size, options)
        assertEquals(listOf(20, 10, "image/png"), listOf(options.outWidth, options.outHeight, options.outMimeType))

        // 90 in the cropY slot with needCropAndRotate false turns the 20 x 10 target into 10 x 20.
        val turned = decode(compress(jpeg(), 90, false, 0))
        assertEquals(listOf(10, 20), listOf(turned.width, turned.height))
    }

    @Test
    fun readsTheExifOrientationAsTheAngle() {
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(jpeg()) }
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        // Turned by 90 degrees clockwise, the red left half becomes the top half.
        val turned = decode(compress(file.readBytes(), 0, true, 0))
        assertEquals(listOf(20, 10), listOf(turned.width, turned.height))
        // At (17, 2), near the top right, the pixel is red only if the red half moved to the top;
        // had it stayed on the left, x 17 would be blue.
        val pixel = turned.getPixel(17, 2)
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60)
    }

    @Test
    fun unknownFormatsAndFailedEncodesGiveNull() {
        assertNull(compress(jpeg(), 0, false, 9))
        assertNull(compress(byteArrayOf(1, 2, 3), 0, false, 0))
    }
}
