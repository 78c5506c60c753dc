/*
 * Single-method callback invoked with a result of any type, null included.
 */
package credentials

fun interface ResultInvoker {
    fun invoke(result: Any?)
}
