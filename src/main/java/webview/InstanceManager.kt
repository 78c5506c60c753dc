package webview

/** Instances registered under the identifiers that the Dart side assigns. */
class InstanceManager {
    private val instances = HashMap<Long, Any>()

    fun addInstance(identifier: Long, instance: Any) {
        // A second add with the same identifier throws IllegalArgumentException and keeps the
        // first instance.
        require(identifier !in instances) { "Identifier has already been added: $identifier" }
        instances[identifier] = instance
    }

    fun getInstance(identifier: Long): Any? = instances[identifier]
}
