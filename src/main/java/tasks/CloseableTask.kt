/*
 * Single-method task with one finish step and no arguments.
 */
package tasks

fun interface CloseableTask {
    fun finish()
}
