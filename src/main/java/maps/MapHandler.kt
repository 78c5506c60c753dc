/*
 * Single-method callback taking a map whose keys and values may be of any type.
 */
package maps

fun interface MapHandler {
    fun handle(values: Map<*, *>)
}
