/*
 * Keeps the ReplyCallback it was built with and returns it from callback().
 */
package api

import callback.ReplyCallback

class ApiRegistry(private val callback: ReplyCallback) {
    fun callback() = callback
}
