package errors

/** An error answered by the Dart side. */
class FlutterError(val code: String, override val message: String?, val details: Any?) : Throwable(message)
