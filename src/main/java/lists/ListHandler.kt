/*
 * Holds a nested Listener that receives a list of items of any type.
 */
package lists

class ListHandler(val listener: Listener) {
    fun interface Listener {
        fun onItems(items: List<*>)
    }
}
