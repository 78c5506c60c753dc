/*
 * Single-method callback receiving the Exception of a failed authorization.
 */
package listeners

fun interface FailureListener {
    fun onAuthorizeError(e: Exception)
}
