/*
 * Single-method callback receiving a success result of any type, null included.
 */
package listeners

fun interface SuccessListener {
    fun onSuccess(result: Any?)
}
