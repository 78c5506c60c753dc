/*
 * Stores the ReplyCallback given at construction and hands it back from callback().
 */
package owner

import callback.ReplyCallback

class ApiOwner(private val callback: ReplyCallback) {
    fun callback() = callback
}
