package app.task

/** Entries pending and completed; each completed entry is handed to listener. */
class TaskRegistry(private val listener: (TaskEntry) -> Unit) {
    val pending = HashSet<TaskEntry>()
    val completed = HashSet<TaskEntry>()
    /**
     * Keys may be null because a TaskState id may be null.
     */
    val byId = HashMap<String?, TaskEntry>()

    fun dispatch(entry: TaskEntry) = listener(entry)
}
