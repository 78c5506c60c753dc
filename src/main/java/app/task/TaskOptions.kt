/*
 * Carries one persistence flag, read back through isPersistent().
 */
package app.task

class TaskOptions(private val persistent: Boolean) {
    fun isPersistent() = persistent
}
