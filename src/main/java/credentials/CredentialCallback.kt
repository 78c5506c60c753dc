/*
 * Single-method callback that takes a response of any type, null included.
 */
package credentials

fun interface CredentialCallback {
    fun onResult(response: Any?)
}
