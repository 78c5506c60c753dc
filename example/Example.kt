/* The README's example: a caller's part, run under Robolectric with `mvn -q test -Dtest=Example`. */
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import app.task.TaskRunnable
import callback.ReplyCallback
import codec.message.Identity
import codec.message.MessageCodec
import codec.message.SessionRequest
import common.ResultHolder
import image.ImageTask
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import reply.ReplyResult
import java.io.ByteArrayOutputStream

/**
 * NATIVE graphics mode makes Robolectric run the real Bitmap encoders, so the JPEG bytes and
 * decoded sizes below are real.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Example {
    @Test
    fun run() {
        // The Dart side answers the session-credentials channel with an Identity.
        val dartSide = DartMessenger()
        val identity = Identity().apply {
            secretId = "example-id"; secretKey = "example-key"; token = "example-token"
            // expiredTime is startTime plus 3,600; Identity.fromList widens either time to Long if
            // it arrives as an Integer.
            startTime = 1_700_000_000L; expiredTime = 1_700_003_600L
        }
        // This name is CallbackAdapter.CHANNELS[1], the one its channel-error message names when
        // mode is 1.
        dartSide.setMessageHandler("dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials") {
            // A one-element list, which CredentialsHandler.handle reads as a result; a list of
            // three would be read as code, message and details of an error.
            MessageCodec.OWNER_CODEC.encodeMessage(listOf(identity))
        }
        TaskRunnable(3, SessionRequest(ResultHolder(dartSide)), object : ReplyCallback {
            override fun onResult(result: ReplyResult) {
                val credentials = result.value as Identity
                println("credentials: ${credentials.secretId} / ${credentials.token}, valid ${credentials.startTime}..${credentials.expiredTime}")
            }

            // CredentialsHandler passes a FlutterError here when the answer has more than one
            // element.
            override fun onError(error: Any?) {
                println("credentials failed: $error")
            }
        }).run()

        // A 640 x 480 JPEG compressed to 320 x 240 at quality 70.
        val photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 120, 200)) }
        val jpeg = ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
        val arguments = listOf(jpeg, 320, 240, 0, 0, false, 0, false, 70)
        TaskRunnable(4, ImageTask(MethodCall("compressWithList", arguments)) { result ->
            val bytes = result as ByteArray
            val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            println("compressed: ${jpeg.size} -> ${bytes.size} bytes, ${image.width} x ${image.height}")
        }, RuntimeEnvironment.getApplication()).run()
        // ImageTask.complete posts its result through a Handler on the main looper, and
        // Robolectric runs posted work only when that looper is idled, so without this the
        // compressed line is never printed.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
