/*
 * Single-method callback whose result must be Serializable, which a ByteArray is.
 */
package result

import java.io.Serializable

fun interface SuccessCallback {
    fun success(result: Serializable?)
}
