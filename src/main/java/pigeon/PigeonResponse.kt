package pigeon

/**
 * A success has exactly one element; an error from ErrorUtils.wrapError has three.
 */
object PigeonResponse {
    /** A successful reply: the result as the list's one element. */
    fun wrap(result: Any?): List<Any?> = listOf(result)
}
