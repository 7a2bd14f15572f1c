package callback

/**
 * What runs on the main thread when a content job has finished: [invoke] after it stored its
 * rows, [onFailure] when it could not (by default nothing more happens).
 */
fun interface ContextHolder {
    operator fun invoke()

    fun onFailure() {}
}
