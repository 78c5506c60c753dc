package app.task

import common.ResultHolder

/** A task's action, the holder of its TaskOptions and its id. */
class TaskState(val action: Runnable, val holder: ResultHolder?, private val id: String?) {
    /**
     * May be null; TaskRegistry.byId accepts a null key.
     */
    fun id() = id
}
