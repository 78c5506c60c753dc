/*
 * Starts with a null state and builds its TaskRunnable from the registry and itself.
 */
package app.task

class TaskEntry(registry: TaskRegistry) {
    var state: TaskState? = null
    val callback = TaskRunnable(registry, this)
}
