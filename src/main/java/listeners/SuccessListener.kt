package listeners

fun interface SuccessListener {
    fun onSuccess(any: Any?)
}
