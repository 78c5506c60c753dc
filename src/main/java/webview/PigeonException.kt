package webview

/** An error that the Dart side answered, or that is answered to it. */
class PigeonException(val code: String, override val message: String?, val details: Any?) : RuntimeException(message)
